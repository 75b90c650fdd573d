/*
 * Returns the Open Measurement JavaScript as text. It reads a copy cached under the app cache
 * directory when one exists, and otherwise downloads it from omSdkUrl and caches it. A null result
 * means the download failed.
 */
package com.draratix.android.sdk.om

import android.content.Context
import com.draratix.android.sdk.network.NetworkRequest
import com.draratix.android.sdk.network.NetworkResult
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.withContext
import java.io.File

internal class FetchOmSdkJsLibrary(
    private val context: Context,
    private val controller: DefaultOpenMeasurementController,
    private val omSdkUrl: String
) {
    suspend operator fun invoke(): String? {
        // Takes the last path segment of the URL, e.g. a URL ending in /omsdk-v1.js gives
        // omsdk-v1.js; a URL with no slash is used whole.
        val fileName = omSdkUrl.substringAfterLast("/")
        // Use the cached copy when one was stored earlier
        val cachedFile = withContext(controller.ioDispatcher) {
            File("${context.cacheDir.absolutePath}/draratix_omsdk/$fileName")
        }
        // A cached file is returned as it is, with no network call and no freshness check.
        if (cachedFile.exists()) {
            return cachedFile.readText()
        }

        // Call network endpoint
        return when (val result = controller.networkController.get(omSdkUrl, NetworkRequest())) {
            is NetworkResult.Success -> {
                try {
                    // Replace the cache directory content with the downloaded script
                    withContext(controller.ioDispatcher) {
                        val dir = File("${context.cacheDir.absolutePath}/draratix_omsdk/")
                        if (dir.exists()) {
                            // Removing the whole directory drops scripts cached under any earlier
                            // file name, leaving only the new one.
                            val success = dir.deleteRecursively()
                            DraraTixLog.d("Cleaning cache directory successful = $success")
                        }
                        dir.mkdir()
                        File(dir, fileName).writeText(result.value)
                    }
                } catch (e: Exception) {
                    DraraTixLog.e("Unable to store Open Measurement JS")
                }
                result.value
            }
            else -> {
                DraraTixLog.e("Error with network call to fetch OM SDK js library. $omSdkUrl")
                null
            }
        }
    }
}
