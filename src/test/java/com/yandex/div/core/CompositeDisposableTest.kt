/*
 * Checks that closing a CompositeDisposable closes each added disposable once and in the order
 * added, even when close runs twice, and that it then rejects any add.
 */
package com.yandex.div.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompositeDisposableTest {

    @Test
    fun closesEachOnceThenRefusesAdds() {
        val closed = mutableListOf<String>()
        val composite = CompositeDisposable()
        composite.addDisposable { closed += "a" }
        composite.addDisposable(Disposable.EMPTY)
        composite.addDisposable { closed += "b" }
        composite.close()
        // A second close must not run the lambdas again, or the list would hold "a" and "b" twice.
        composite.close()
        assertEquals(listOf("a", "b"), closed)
        assertThrows(IllegalArgumentException::class.java) { composite.addDisposable { } }
    }
}
