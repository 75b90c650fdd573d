/*
 * Builds an Open Measurement video ad session for a VAST ad and hands out trackers for its
 * playback events. startSession drives the flow: it turns the ad's verifications into a session
 * context, creates the session, attaches the ad view, derives event objects from the session,
 * starts it, then reports load properties and an impression. The session and the two event objects
 * are kept in fields, so getTracker returns a live tracker only after startSession has created
 * them. Failures at each step are logged rather than thrown.
 */
package com.draratix.android.sdk.om

import android.text.TextUtils
import android.view.View
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.AdVerification
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.tracking.VideoEventTracker
import com.draratix.android.sdk.utility.DraraTixLog
import java.net.URL

internal class OmAdSessionManager(
    private val omPartner: omid.Partner,
    private val omJsContent: String,
    private val vastAd: VastAd,
    private val customReferenceData: String,
    private val threadAssert: ThreadAssert
) : OmAdSession {
    /**
     * Null until startSession creates a session, and null again after clearSession.
     */
    private var adSession: omid.AdSession? = null
    private var adEvents: z7.a_2? = null
    /**
     * Both event objects stay null if session creation or their own creation fails, and getTracker
     * then falls back to a no-op tracker.
     */
    private var videoEvents: a8.b_2? = null

    /**
     * Each URL of each verification becomes one entry, so a verification listing two URLs adds
     * two. A URL that fails to parse is logged and skipped, and so is a verification that has
     * parameters but a blank vendor key or blank parameters; the remaining entries still go in.
     */
    private fun buildAdSessionContext(
        vastAdVerificationList: ArrayList<AdVerification>
    ): z7.d? {
        // Without the OM SDK script there is no session context to build
        return if (omJsContent.isEmpty()) {
            null
        } else {
            val vastVerificationList = mutableListOf<z7.k_2>()
            vastAdVerificationList.forEach { adVerification ->
                adVerification.urls.forEach { url ->
                    try {
                        val verificationScriptResource = if (adVerification.verificationParameters != null) {
                            val vendorKey = adVerification.vendorKey
                            val resourceUrl = URL(url.url)
                            val verificationParameters = adVerification.verificationParameters
                            if (TextUtils.isEmpty(vendorKey)) {
                                throw IllegalArgumentException("VendorKey is null or empty")
                            }
                            if (TextUtils.isEmpty(verificationParameters)) {
                                throw IllegalArgumentException("VerificationParameters is null or empty")
                            }
                            z7.k_2(vendorKey, resourceUrl, verificationParameters)
                        } else {
                            // Without parameters, the vendor key and parameters are passed as null
                            // and only the URL has to parse.
                            z7.k_2(null, URL(url.url), null)
                        }
                        vastVerificationList.add(verificationScriptResource)
                    } catch (exception: Exception) {
                        DraraTixLog.e("Error converting vast AdVerification to OM VerificationScriptResource - ${exception.localizedMessage}")
                    }
                }
            }
            d8.d.a("Partner is null", omPartner)
            d8.d.a("OM SDK JS script content is null", omJsContent)
            // The limit is inclusive: 256 characters pass and 257 throw. The exception is not
            // caught here; it reaches startSession's handler, which logs it, so no session is
            // created.
            if (customReferenceData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            z7.d(
                omPartner,
                null,
                omJsContent,
                vastVerificationList,
                customReferenceData,
                z7.e_2.NATIVE
            )
        }
    }

    override fun startSession(adView: View) {
        val vastVerificationList = vastAd.verifications()

        try {
            val adSessionContext: z7.d? = buildAdSessionContext(vastVerificationList)
            if (adSessionContext != null) {
                val adSessionConfiguration: omid.AdSessionConfiguration =
                    omid.AdSessionConfiguration.createAdSessionConfiguration(
                        omid.CreativeType.VIDEO,
                        omid.ImpressionType.BEGIN_TO_RENDER,
                        omid.Owner.NATIVE,
                        omid.Owner.NATIVE
                    )
                // The check runs after the context and configuration are built but before the
                // session object is made, so a false flag means no session is assigned.
                if (!x7.a_2.a.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }
                adSession = z7.l_2(adSessionConfiguration, adSessionContext)
            } else {
                DraraTixLog.e("OM AdSessionContext is null.")
            }
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${exception.localizedMessage}")
        }
        // The view is attached whether or not a session exists, before the event objects are
        // derived and before the session starts.
        attachAdView(adView)
        // Event objects are created before the session is started below. If the first creation
        // throws, both stay null; if only the second throws, adEvents is set but videoEvents stays
        // null.
        adSession?.let {
            try {
                adEvents = z7.a_2.a(it)
                videoEvents = a8.b_2.a(adSession)
            } catch (exception: IllegalArgumentException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${exception.localizedMessage}")
            } catch (exception: IllegalStateException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${exception.localizedMessage}")
            }
        }
        // Start the ad session if one was created
        getSession()?.start()
        // notify session is loaded and ready for measurement
        try {
            adEvents?.let {
                val videoConfig = vastAd.videoConfig
                val videoOffset = videoConfig.skipOffset
                // A skip offset counts only when it is non-zero and shorter than the duration, in
                // milliseconds; for example 5500 becomes 5.5 seconds.
                val vastProperties = if (videoOffset != 0L && videoOffset < videoConfig.duration) {
                    // Skip offset in seconds
                    a8.d(true, videoOffset / 1000f)
                } else {
                    // A zero offset, or one that is not below the duration (such as 30000 against
                    // a duration of 30000), is reported as not skippable with no offset.
                    a8.d(false, null)
                }
                it.c(vastProperties)
            }
        } catch (exception: Exception) {
            DraraTixLog.e("Error signaling ad load event with error msg - ${exception.localizedMessage}")
        }
        try {
            // notify ad being viewable
            adEvents?.b()
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error signaling impression with error msg - ${exception.localizedMessage}")
        } catch (exception: IllegalStateException) {
            DraraTixLog.e("Error signaling impression with error msg - ${exception.localizedMessage}")
        }
    }

    /**
     * Each call builds a new tracker bound to the same videoEvents but carrying the duration
     * passed here. Before a successful startSession it yields OmAdSession.NoOpSessionTracker.
     */
    override fun getTracker(duration: Float): VideoEventTracker {
        return videoEvents?.let {
            OmVideoEventTracker(it, duration)
        } ?: OmAdSession.NoOpSessionTracker()
    }

    override fun finishSession() {
        super.finishSession()
    }

    override fun removeFriendlyObstruction(friendlyObstruction: View) {
        super.removeFriendlyObstruction(friendlyObstruction)
    }

    override fun addFriendlyObstruction(friendlyObstruction: View, purpose: omid.FriendlyObstructionPurpose) {
        super.addFriendlyObstruction(friendlyObstruction, purpose)
    }

    override fun clearFriendlyObstructions() {
        super.clearFriendlyObstructions()
    }

    /**
     * Drops only the session reference, so getSession returns null afterwards.
     */
    override fun clearSession() {
        adSession = null
    }

    override fun attachAdView(adView: View) {
        super.attachAdView(adView)
    }

    override fun getSession(): omid.AdSession? {
        return adSession
    }
}
