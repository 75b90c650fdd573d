/* Stand-in for AppLovin MAX's reward handed to onUserRewarded: no members are read. */
package com.applovin.mediation;

public class MaxReward {
}
