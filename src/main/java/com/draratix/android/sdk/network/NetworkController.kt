/*
 * Performs a blocking HttpURLConnection GET inside withContext and turns every outcome into a
 * NetworkResult rather than letting an IOException escape. A non-2xx status keeps its code and
 * reason phrase. A connection or read error becomes code -1 with the exception message. Both
 * outcomes are logged through DraraTixLog.e. The connection is disconnected in the inner finally
 * on both the success and the error-status path.
 */
package com.draratix.android.sdk.network

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class NetworkController {
    /**
     * HTTP GET; a 2xx body is a Success, anything else a Failure. Runs on the IO dispatcher.
     */
    suspend fun get(url: String, request: NetworkRequest): NetworkResult = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Both timeouts take the same value, so with the default of 10 000 ms a request
                // may wait about 10 s to connect and again up to 10 s for each read.
                connection.connectTimeout = request.timeoutMillis
                connection.readTimeout = request.timeoutMillis
                // Reading responseCode sends the request; a connection failure throws IOException
                // here, which the outer catch turns into code -1.
                val code = connection.responseCode
                if (code in 200..299) {
                    NetworkResult.Success(connection.inputStream.bufferedReader().use { it.readText() })
                } else {
                    DraraTixLog.e("GET $url failed with code $code")
                    NetworkResult.Failure(code, connection.responseMessage)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            DraraTixLog.e("GET $url failed - ${e.localizedMessage}")
            NetworkResult.Failure(-1, e.localizedMessage)
        }
    }
}
