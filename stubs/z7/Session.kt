/*
 * Stands in for the OM SDK's obfuscated session classes, under the names OmAdSessionManager uses:
 * l_2 the session (an omid.AdSession; `e` publishes a media event by name), d the native session
 * context, e_2 the context type, k_2 a verification script resource, and a_2 the ad events:
 * a(session) makes them (IllegalArgumentException without a session), c(properties) signals
 * loaded and b() the impression, each recorded on a started, unfinished session
 * (IllegalStateException otherwise).
 */
package z7

import omid.AdSession
import omid.AdSessionConfiguration
import omid.AdSessionContext
import omid.Partner
import java.net.URL

class l_2(configuration: AdSessionConfiguration, context: AdSessionContext) : AdSession(configuration, context) {
    @JvmField val e = Publisher()

    inner class Publisher {
        fun c(name: String) = record("media $name")
    }
}

class d(
    partner: Partner, webView: android.webkit.WebView?, omidJs: String?,
    resources: List<k_2>, customReferenceData: String?, type: e_2
) : AdSessionContext(partner, webView, omidJs, resources, customReferenceData, type)

enum class e_2 { HTML, NATIVE }

data class k_2(val vendorKey: String?, val resourceUrl: URL, val verificationParameters: String?)

class a_2 private constructor(private val session: AdSession) {
    fun c(properties: a8.d) {
        d8.d.b(session)
        session.record("loaded $properties")
    }

    fun b() {
        d8.d.b(session)
        session.record("impression")
    }

    companion object {
        fun a(session: AdSession?): a_2 {
            d8.d.a("AdSession is null", session)
            return a_2(session!!)
        }
    }
}
