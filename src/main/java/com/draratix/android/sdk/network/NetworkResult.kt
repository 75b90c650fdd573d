package com.draratix.android.sdk.network

sealed class NetworkResult {
    /**
     * value holds the full response body.
     */
    data class Success(val value: String) : NetworkResult()
    /**
     * responseCode is -1 when no response arrived (connection or read error).
     */
    data class Failure(val responseCode: Int, val message: String?) : NetworkResult()
}
