/*
 * Forwards the playback events of one ad to an Open Measurement media-events object, with one
 * method per event. Most events go through the same two calls and pass a fixed event name string,
 * while click and start call their own methods. Every method logs the event first and catches the
 * exceptions it expects, so a failed report does not reach the player.
 */
package com.draratix.android.sdk.om

import com.draratix.android.sdk.tracking.VideoEventTracker
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * OmAdSessionManager.getTracker builds one only when its video events exist, and the duration
 * stays fixed for the tracker's lifetime.
 */
internal class OmVideoEventTracker(
    private val mediaEvents: a8.b_2,
    private val duration: Float
) : VideoEventTracker {

    override suspend fun onComplete() {
        DraraTixLog.d("onComplete")
        // Only IllegalStateException is caught here and in the other named-event methods below;
        // any other exception propagates to the suspend caller.
        try {
            d8.d.b(mediaEvents.a)
            // The string is the event name sent; the other named-event methods differ only in this
            // string and their log text.
            mediaEvents.a.e.c("complete")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video complete with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onSkip() {
        DraraTixLog.d("onSkip")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("skipped")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video skipped with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onMidpoint() {
        DraraTixLog.d("onMidPoint")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("midpoint")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video midpoint with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onFirstQuartile() {
        DraraTixLog.d("onFirstQuartile")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("firstQuartile")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video firstQuartile with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onResume() {
        DraraTixLog.d("onResume")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("resume")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video resume with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onThirdQuartile() {
        DraraTixLog.d("onThirdQuartile")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("thirdQuartile")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video thirdQuartile with error msg - ${exception.localizedMessage}")
        }
    }

    /**
     * Pause and resume are sent as plain named events, so nothing here checks that a resume
     * follows a pause.
     */
    override suspend fun onPause() {
        DraraTixLog.d("onPause")
        try {
            d8.d.b(mediaEvents.a)
            mediaEvents.a.e.c("pause")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video pause with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onClick() {
        DraraTixLog.d("onClick")
        try {
            // Click uses a separate call with no arguments and, unlike the named events, also
            // catches IllegalArgumentException.
            mediaEvents.b()
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${exception.localizedMessage}")
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${exception.localizedMessage}")
        }
    }

    override suspend fun onStart() {
        DraraTixLog.d("onStart")
        try {
            // Start carries the duration given when the tracker was built, so a tracker made
            // with one duration always reports that duration.
            mediaEvents.c(duration)
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video start with error msg - ${exception.localizedMessage}")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error notifying video start with error msg - ${exception.localizedMessage}")
        }
    }
}
