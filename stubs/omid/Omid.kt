/*
 * Stands in for the IAB Open Measurement SDK's public API (here package `omid`): activation, the
 * partner, the session configuration and context, and their enums. Omid.activate sets the
 * activation flag x7.a_2.a.a, which session creation checks (the real SDK's Omid.activate call).
 * Factories throw IllegalArgumentException for bad input, as the real SDK does.
 */
package omid

import android.content.Context
import android.util.Log
import android.webkit.WebView

object Omid {
    fun activate(context: Context) {
        x7.a_2.a.a = true
        Log.i("Omid", "activate ${context.packageName}")
    }
}

class Partner(val name: String, val version: String)

enum class CreativeType { DEFINED_BY_JAVASCRIPT, VIDEO }
enum class ImpressionType { DEFINED_BY_JAVASCRIPT, BEGIN_TO_RENDER }
enum class Owner { JAVASCRIPT, NATIVE, NONE }
enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType,
    val impressionType: ImpressionType,
    val impressionOwner: Owner,
    val mediaEventsOwner: Owner
) {
    override fun toString() = "$creativeType $impressionType impression=$impressionOwner media=$mediaEventsOwner"

    companion object {
        fun createAdSessionConfiguration(
            creativeType: CreativeType, impressionType: ImpressionType, impressionOwner: Owner, mediaEventsOwner: Owner
        ): AdSessionConfiguration {
            require(impressionOwner != Owner.NONE) { "Impression owner is none" }
            return AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner)
        }
    }
}

open class AdSessionContext(
    val partner: Partner,
    val webView: WebView?,
    val omidJsScriptContent: String?,
    val verificationScriptResources: List<z7.k_2>,
    val customReferenceData: String?,
    val type: z7.e_2
) {
    override fun toString() = "$type partner=${partner.name} verifications=$verificationScriptResources custom=$customReferenceData"

    companion object {
        fun createHtmlAdSessionContext(
            partner: Partner, webView: WebView, contentUrl: String?, customReferenceData: String?
        ): AdSessionContext {
            require((customReferenceData?.length ?: 0) <= 256) { "CustomReferenceData is greater than 256 characters" }
            return AdSessionContext(partner, webView, null, emptyList(), customReferenceData, z7.e_2.HTML)
        }
    }
}
