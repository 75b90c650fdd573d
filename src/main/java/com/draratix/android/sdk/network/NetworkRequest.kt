/*
 * Carries per-request options: timeoutMillis is applied to both connect and read, and defaults to
 * 10 000 ms.
 */
package com.draratix.android.sdk.network

data class NetworkRequest(
    val timeoutMillis: Int = 10_000
)
