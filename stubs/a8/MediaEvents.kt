/*
 * Stands in for the OM SDK's media events (a8.b_2) and VAST properties (a8.d). b_2.a(session)
 * needs a session (IllegalArgumentException) whose media events are owned natively
 * (IllegalStateException); c(duration) signals start, b() a click; the player's state events go
 * through a.e.c(name). All are recorded on the session, which must be started and unfinished.
 */
package a8

class b_2 private constructor(@JvmField val a: z7.l_2) {
    fun c(duration: Float) {
        require(duration > 0) { "Invalid Media duration" }
        d8.d.b(a)
        a.record("media start duration=$duration")
    }

    fun b() {
        d8.d.b(a)
        a.record("media adUserInteraction click")
    }

    companion object {
        fun a(session: omid.AdSession?): b_2 {
            d8.d.a("AdSession is null", session)
            check(session!!.configuration.mediaEventsOwner == omid.Owner.NATIVE) { "Media events are not owned natively" }
            return b_2(session as z7.l_2)
        }
    }
}

data class d(val isSkippable: Boolean, val skipOffset: Float?)
