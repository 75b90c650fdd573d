/*
 * Stands in for the OM SDK's state holder (x7.a_2): a.a is the activation flag, false until
 * omid.Omid.activate sets it.
 */
package x7

object a_2 {
    @JvmField val a = State()

    class State {
        @JvmField var a = false
    }
}
