/*
 * Shared contract for the OM session types. An implementation creates the library session in
 * startSession and exposes it through getSession and clearSession. The default methods do all
 * their work on that session and do nothing while it is null.
 */
package com.draratix.android.sdk.om

import android.view.View
import com.draratix.android.sdk.tracking.AdTracker
import com.draratix.android.sdk.tracking.VideoEventTracker
import com.draratix.android.sdk.utility.DraraTixLog
import omid.AdSession
import omid.FriendlyObstructionPurpose
import org.json.JSONException

internal interface OmAdSession {
    @Throws(JSONException::class)
    fun startSession(adView: View)
    fun finishSession() {
        // Finishes before clearing, since clearSession drops the only reference used to reach the
        // session.
        getSession()?.finish()
        clearSession()
    }
    fun getTracker(duration: Float): AdTracker {
        return NoOpSessionTracker()
    }

    fun removeFriendlyObstruction(friendlyObstruction: View) {
        try {
            getSession()?.removeFriendlyObstruction(friendlyObstruction)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose
    ) {
        try {
            getSession()?.addFriendlyObstruction(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Unlike add and remove, errors here are not caught; the controller catches
     * IllegalArgumentException around this call.
     */
    fun clearFriendlyObstructions() {
        getSession()?.removeAllFriendlyObstructions()
    }

    fun attachAdView(adView: View) {
        getSession()?.registerAdView(adView)
    }

    fun getSession(): AdSession?
    fun clearSession()

    /**
     * Declares no members; because it is returned as an AdTracker, VideoEventTracker must extend
     * AdTracker.
     */
    class NoOpSessionTracker : VideoEventTracker
}
