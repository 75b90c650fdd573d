package com.draratix.android.sdk.network

data class NetworkRequest(
    val headers: Map<String, String> = emptyMap(),
    val timeoutMillis: Int = 10_000
)
