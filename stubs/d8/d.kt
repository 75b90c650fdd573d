/*
 * Stands in for the OM SDK's checks (d8.d): a(message, value) throws IllegalArgumentException
 * when value is null; b(session) throws IllegalStateException unless the session has started
 * and is not finished.
 */
package d8

object d {
    fun a(message: String, value: Any?) {
        if (value == null) throw IllegalArgumentException(message)
    }

    fun b(session: omid.AdSession) {
        check(session.started) { "AdSession is not started" }
        check(!session.finished) { "AdSession is finished" }
    }
}
