/* Stand-in for AppLovin MAX's error (loads fill; a show with a finishing activity fails with one). */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
