package com.draratix.android.sdk.model.vast

/**
 * A VAST <Verification>: the vendor, its parameters and the script URLs to load.
 */
data class AdVerification(
    val vendorKey: String?,
    val verificationParameters: String?,
    val urls: List<VerificationUrl>
)

/**
 * One script URL, kept as the text it was given.
 */
data class VerificationUrl(val url: String)
