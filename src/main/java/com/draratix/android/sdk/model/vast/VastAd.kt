package com.draratix.android.sdk.model.vast

/**
 * A parsed VAST ad: its video settings and the verification vendors that measure it.
 */
class VastAd(
    val videoConfig: VideoConfig,
    private val adVerifications: List<AdVerification> = emptyList()
) {
    /**
     * Returns a new list each call, so callers can change it without touching the ad's own list.
     */
    fun verifications(): ArrayList<AdVerification> = ArrayList(adVerifications)
}

/**
 * Times in milliseconds; a skipOffset of 0 means the ad cannot be skipped.
 */
data class VideoConfig(val skipOffset: Long, val duration: Long)
