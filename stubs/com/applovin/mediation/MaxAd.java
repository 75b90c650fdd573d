/* Stand-in for AppLovin MAX's ad handed to listeners: it names its ad unit. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
