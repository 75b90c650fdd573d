/* Stand-in for AppLovin MAX's rewarded listener: the ad listener plus the reward. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
