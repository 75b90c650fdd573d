/*
 * Keeps at most one Open Measurement ad session for the SDK: either a JavaScript-driven session
 * for a WebView, or a native session for a VideoView built from a VAST ad. A native session can
 * start only after the OM script text is in omSdkJsContent, which
 * InitializeOpenMeasurementCoroutine loads. JS sessions do not need that script. Calls go start,
 * then trackers and obstruction changes, then finishSession, which empties the slot so another
 * start is accepted. Every call except getTracker first checks it is on the main thread.
 */
package com.draratix.android.sdk.om

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.tracking.AdTracker
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import omid.FriendlyObstructionPurpose
import omid.Partner
import org.json.JSONException

internal class DefaultOpenMeasurementController(
    internal val omPartner: Partner,
    val networkController: NetworkController,
    internal val threadAssert: ThreadAssert,
    internal val omSdkUrl: String,
    internal val context: Context,
    coroutineScope: CoroutineScope,
    internal val ioDispatcher: CoroutineDispatcher
) : OpenMeasurementController, CoroutineScope by coroutineScope {

    /**
     * Null until loaded; a null or empty value makes startNativeSession return false.
     */
    internal var omSdkJsContent: String? = null
    /**
     * The single active session; while it is non-null every further start call is refused.
     */
    private var session: OmAdSession? = null

    override fun startJsSession(webView: WebView, sessionData: String) {
        threadAssert.runningOnMainThread()

        if (session != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            return
        }

        try {
            val newSession = JsAdSession(omPartner, sessionData)
            // Stored before startSession runs, so if startSession throws, the field stays set and
            // later starts are refused until finishSession.
            session = newSession
            newSession.startSession(webView)
        } catch (e: JSONException) {
            DraraTixLog.d("Error starting js om ad session - ${e.localizedMessage}")
        }
    }

    override fun startNativeSession(
        adView: VideoView,
        vastAd: VastAd,
        customData: String
    ): Boolean {
        threadAssert.runningOnMainThread()

        if (session != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            return false
        }

        if (omSdkJsContent.isNullOrEmpty()) {
            DraraTixLog.d("OM JS does not exist or is empty")
            return false
        }

        try {
            // The !! cannot fail here because the null-or-empty check above already returned
            // early.
            val newSession = OmAdSessionManager(omPartner, omSdkJsContent!!,
                vastAd, customData, threadAssert)
            session = newSession
            newSession.startSession(adView)
            return true
        } catch (e: JSONException) {
            DraraTixLog.d("Error starting native om ad session - ${e.localizedMessage}")
        }
        return false
    }

    override fun finishSession() {
        threadAssert.runningOnMainThread()
        session?.finishSession()
        // Emptying the slot is what lets the next startJsSession or startNativeSession go ahead.
        session = null
    }

    override fun getTracker(duration: Float): AdTracker {
        // With no active session a NoOpTracker is returned, so callers always get a tracker to
        // call.
        return session?.getTracker(duration) ?: NoOpTracker()
    }

    /**
     * Declares no members, so every AdTracker call falls to the interface's own defaults.
     */
    private class NoOpTracker : AdTracker

    override fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        description: String?
    ) {
        threadAssert.runningOnMainThread()
        try {
            // Does nothing when no session is active; IllegalArgumentException from the session is
            // logged rather than thrown.
            session?.addFriendlyObstruction(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun removeFriendlyObstruction(friendlyObstruction: View) {
        threadAssert.runningOnMainThread()
        try {
            session?.removeFriendlyObstruction(friendlyObstruction)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun clearFriendlyObstructions() {
        threadAssert.runningOnMainThread()
        try {
            session?.clearFriendlyObstructions()
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing all friendly obstruction with error msg - ${e.localizedMessage}")
        }
    }
}
