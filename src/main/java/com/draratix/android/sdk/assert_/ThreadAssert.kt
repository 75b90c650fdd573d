package com.draratix.android.sdk.assert_

import android.os.Looper

/**
 * Used to guard calls that touch views.
 */
class ThreadAssert {
    /**
     * Throws IllegalStateException when called off the main thread.
     */
    fun runningOnMainThread() {
        // With no looper on the thread, myLooper is null, so the check fails as well. The message
        // lambda is built only on failure.
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Expected the main thread but was ${Thread.currentThread().name}"
        }
    }
}
