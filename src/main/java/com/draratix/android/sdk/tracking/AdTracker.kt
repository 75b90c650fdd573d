package com.draratix.android.sdk.tracking

/**
 * Player events of an ad; each does nothing unless a tracker overrides it.
 */
interface AdTracker {
    /**
     * The bodies are empty, so a tracker overrides only the events it reports. Callers need a
     * coroutine.
     */
    suspend fun onStart() {}
    suspend fun onFirstQuartile() {}
    suspend fun onMidpoint() {}
    suspend fun onThirdQuartile() {}
    suspend fun onComplete() {}
    suspend fun onPause() {}
    suspend fun onResume() {}
    suspend fun onSkip() {}
    suspend fun onClick() {}
}
