/*
 * Starts an OM session for an HTML ad shown in a WebView, with creative and impression types left
 * to the page's JavaScript. The session settings come from the JSON string given at construction.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.JsonUtils
import omid.AdSession
import omid.AdSessionConfiguration
import omid.AdSessionContext
import omid.CreativeType
import omid.ImpressionType
import omid.Owner
import omid.Partner
import org.json.JSONException
import org.json.JSONObject

internal class JsAdSession(
    private val omPartner: Partner,
    private val sessionData: String
) : OmAdSession {

    private var session: AdSession? = null

    @Throws(JSONException::class)
    override fun startSession(adView: View) {
        val sessionData = JSONObject(sessionData)
        // getBoolean throws JSONException when forVideo is missing or not a boolean; the exception
        // leaves this method, as its @Throws declares.
        val isForVideo = sessionData.getBoolean("forVideo")
        val customReferenceData = JsonUtils.optString("customData", sessionData)
        val impressionOwner = Owner.JAVASCRIPT
        // For example {"forVideo":true} gives JAVASCRIPT for both owners, while false gives NONE
        // for video events.
        val videoEventsOwner = if (isForVideo) Owner.JAVASCRIPT else Owner.NONE

        // Throws ClassCastException if the view is not a WebView.
        val webView = adView as WebView
        try {
            session = AdSession.createAdSession(
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.DEFINED_BY_JAVASCRIPT,
                    ImpressionType.DEFINED_BY_JAVASCRIPT,
                    impressionOwner,
                    videoEventsOwner
                ),
                AdSessionContext.createHtmlAdSessionContext(
                    omPartner,
                    webView,
                    null,
                    customReferenceData
                )
            )
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${ex.localizedMessage}")
        }

        attachAdView(adView)
        getSession()?.start()
    }

    override fun clearSession() {
        session = null
    }

    override fun getSession(): AdSession? = session
}
