/* Stand-in for AppLovin MAX's error (the stand-in loads fill, so none is made here). */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
