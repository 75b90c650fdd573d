/*
 * Adds two printing disposables and Disposable.EMPTY to a CompositeDisposable, closes it twice,
 * and then tries one more add. If that add throws IllegalArgumentException, its message is
 * printed. The printed lines show how many times each disposable is closed and how an add after
 * close is handled.
 */
package com.yandex.div.core

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DivKit's CompositeDisposable: closes what it holds, then refuses more.
 * Run with: mvn -q test -Dtest=DivKitExample
 */
@RunWith(RobolectricTestRunner::class)
class DivKitExample {

    @Test
    fun run() {
        val composite = CompositeDisposable()
        composite.addDisposable { println("closed: image loader") }
        composite.addDisposable(Disposable.EMPTY)
        composite.addDisposable { println("closed: variable observer") }
        println("close():")
        composite.close()
        println("close() again:")
        composite.close()
        try {
            composite.addDisposable { println("never closed") }
        } catch (e: IllegalArgumentException) {
            println("add after close: IllegalArgumentException: ${e.message}")
        }
    }
}
