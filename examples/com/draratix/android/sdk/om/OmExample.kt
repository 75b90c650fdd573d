/*
 * Runs the open-measurement flow end to end under Robolectric. A loopback HTTP server on a port
 * the OS picks serves a fixed script body, and the controller is built against that URL and
 * initialized to completion. A native video session and then a WebView session are each started
 * and finished in turn. Last, the lines logged under the AdSession tag are printed. The server is
 * stopped in finally, so its port is released even when a step throws.
 */
package com.draratix.android.sdk.om

import android.widget.ImageButton
import android.widget.VideoView
import android.webkit.WebView
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.AdVerification
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.model.vast.VerificationUrl
import com.draratix.android.sdk.model.vast.VideoConfig
import com.draratix.android.sdk.network.NetworkController
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import omid.FriendlyObstructionPurpose
import omid.Omid
import omid.Partner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress

/**
 * The ad SDK's part of Open Measurement: fetch the OM JS from a loopback server, measure a native
 * video ad and an HTML ad, and print what the OM SDK stand-in received.
 * Run: mvn -q test -Dtest=OmExample
 */
@RunWith(RobolectricTestRunner::class)
class OmExample {
    @Test
    fun measureAds() {
        // Port 0 lets the OS choose a free port, which the controller's URL reads back from
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/omsdk-v1.js") { exchange ->
            val body = "/* OM SDK JS */".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            Omid.activate(context)
            val controller = DefaultOpenMeasurementController(
                Partner("Draratix", "1.0"), NetworkController(), ThreadAssert(),
                "http://127.0.0.1:${server.address.port}/omsdk-v1.js", context,
                CoroutineScope(Dispatchers.Default), Dispatchers.IO
            )
            // runBlocking waits for initialization, so omSdkJsContent is settled before it is
            // printed and before any session starts.
            runBlocking { InitializeOpenMeasurementCoroutine(controller)() }
            println("OM JS: ${controller.omSdkJsContent}")

            // A skipOffset of 5 000 ms is above zero and below the 30 000 ms duration, which is
            // the case the tests expect to be reported as skippable.
            val vastAd = VastAd(
                VideoConfig(skipOffset = 5_000, duration = 30_000),
                listOf(AdVerification("vendor", "params", listOf(VerificationUrl("https://verify.example/v.js"))))
            )
            println("native session started: ${controller.startNativeSession(VideoView(context), vastAd, "custom")}")
            controller.addFriendlyObstruction(ImageButton(context), FriendlyObstructionPurpose.CLOSE_AD, "close")
            // The tracker events are suspend functions, so they run inside runBlocking; getTracker
            // takes a Float duration, here 30 for the 30 000 ms video.
            runBlocking {
                controller.getTracker(30f).run { onStart(); onFirstQuartile(); onMidpoint(); onThirdQuartile(); onComplete() }
            }
            controller.finishSession()

            // The session data is a JSON string, and the tests expect its customData value to
            // appear in the logged start event.
            controller.startJsSession(WebView(context), """{"forVideo":false,"customData":"html"}""")
            controller.finishSession()

            ShadowLog.getLogsForTag("AdSession").forEach { println("AdSession: ${it.msg}") }
        } finally {
            server.stop(0)
        }
    }
}
