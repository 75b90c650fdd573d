/*
 * Stands in for the OM SDK's AdSession. createAdSession throws IllegalStateException before
 * Omid.activate and otherwise gives a z7.l_2. A session keeps, in order, what it is told (start,
 * the ad view, obstructions, the events sent through z7.a_2 and a8.b_2, finish) in `events` and
 * logs each with android.util.Log under tag "AdSession". Start and finish count once each.
 */
package omid

import android.util.Log
import android.view.View

open class AdSession(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    val events = mutableListOf<String>()
    var started = false
        private set
    var finished = false
        private set

    fun record(event: String) {
        events += event
        Log.i("AdSession", event)
    }

    fun start() {
        if (started) return
        started = true
        record("start $configuration; $context")
    }

    fun finish() {
        if (finished) return
        finished = true
        record("finish")
    }

    fun registerAdView(adView: View) = record("adView ${adView.javaClass.simpleName}")

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose) =
        record("addObstruction ${view.javaClass.simpleName} $purpose")

    fun removeFriendlyObstruction(view: View) = record("removeObstruction ${view.javaClass.simpleName}")

    fun removeAllFriendlyObstructions() = record("removeAllObstructions")

    companion object {
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext): AdSession {
            check(x7.a_2.a.a) { "Method called before OM SDK activation" }
            return z7.l_2(configuration, context)
        }
    }
}
