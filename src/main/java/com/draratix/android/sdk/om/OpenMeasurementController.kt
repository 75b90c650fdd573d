package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.tracking.AdTracker
import omid.FriendlyObstructionPurpose

/**
 * Open Measurement for one ad at a time: a session is started for a WebView (JS) or a VideoView
 * (native), fed through its tracker, and finished when the ad goes away.
 */
interface OpenMeasurementController {
    fun startJsSession(webView: WebView, sessionData: String)
    /**
     * Returns whether a session started; the tests expect false while one is open or when no OM JS
     * was fetched.
     */
    fun startNativeSession(adView: VideoView, vastAd: VastAd, customData: String): Boolean
    /**
     * Tracker events sent after this are not reported.
     */
    fun finishSession()
    /**
     * duration is in seconds, for example 12f gives "duration=12.0".
     */
    fun getTracker(duration: Float): AdTracker
    fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        description: String?
    )
    fun removeFriendlyObstruction(friendlyObstruction: View)
    fun clearFriendlyObstructions()
}
