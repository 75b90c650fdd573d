/*
 * Tests the open-measurement controller against a real loopback HTTP server, which answers any
 * path with "omsdk " plus the path and counts requests in hits. Each test builds a controller
 * through ready, which blocks until initialization finishes. It then checks either the fetched
 * script and its cache file, or the ordered lines logged under the AdSession tag. Those lines
 * record what the controller passed on: the session start with its configuration, loaded and
 * impression events, obstructions, media events and finish.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import android.widget.VideoView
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class OpenMeasurementTest {
    /**
     * The Robolectric application supplies the context and the cache directory that the cache
     * tests read files from.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Atomic because the server handles requests on its own thread while the test thread reads the
     * count.
     */
    private val hits = AtomicInteger()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Activates the measurement SDK before any controller is built in each test.
        Omid.activate(app)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context matches every path, so a test picks any file name and gets it echoed
        // back; /cached.js returns "omsdk /cached.js".
        server.createContext("/") { ex ->
            hits.incrementAndGet()
            val body = "omsdk ${ex.requestURI.path}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Builds a controller and blocks until InitializeOpenMeasurementCoroutine has run, so
     * omSdkJsContent is settled on return; url defaults to this test's server.
     */
    private fun ready(url: String = "http://127.0.0.1:${server.address.port}/omsdk.js") =
        DefaultOpenMeasurementController(
            Partner("Draratix", "1.0"), NetworkController(), ThreadAssert(), url, app,
            CoroutineScope(Dispatchers.Default), Dispatchers.IO
        ).also { runBlocking { InitializeOpenMeasurementCoroutine(it)() } }

    /**
     * Every ad lasts 30 000 ms, so tests vary only the skip offset and the verifications.
     */
    private fun vast(skipOffset: Long, vararg verifications: AdVerification) =
        VastAd(VideoConfig(skipOffset, 30_000), verifications.toList())

    /**
     * Messages logged under AdSession, in the order they were logged.
     */
    private fun events() = ShadowLog.getLogsForTag("AdSession").map { it.msg }

    @Test
    fun fetchesOmJsOnceThenReadsTheCache() {
        val url = "http://127.0.0.1:${server.address.port}/cached.js"
        // The first controller fetches over HTTP and writes the body to the cache directory under
        // the URL's file name.
        assertEquals("omsdk /cached.js", ready(url).omSdkJsContent)
        assertEquals("omsdk /cached.js", File(app.cacheDir, "draratix_omsdk/cached.js").readText())
        // A second controller for the same URL gets the same content while hits stays at 1, so the
        // content came from the cache file, not the server.
        assertEquals("omsdk /cached.js", ready(url).omSdkJsContent)
        assertEquals(1, hits.get())
    }

    @Test
    fun failedFetchLeavesNoCacheAndRefusesNativeSessions() {
        // Binds a loopback port and closes it at once, so the URL points at a port with nothing
        // listening and the fetch cannot connect.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val om = ready("http://127.0.0.1:$port/missing.js")
        // A failed fetch is expected to leave omSdkJsContent null, write no cache file, and make
        // startNativeSession return false without logging any AdSession event.
        assertNull(om.omSdkJsContent)
        assertFalse(File(app.cacheDir, "draratix_omsdk/missing.js").exists())
        assertFalse(om.startNativeSession(VideoView(app), vast(0), ""))
        assertTrue(events().isEmpty())
    }

    @Test
    fun nativeSessionCarriesVerificationsThenSignalsLoadedAndImpression() {
        val om = ready()
        val url = listOf(VerificationUrl("https://v.example/a.js"))
        // A null vendor key is not treated like the empty one: the expected start event keeps that
        // verification, with null parameters.
        assertTrue(om.startNativeSession(VideoView(app), vast(
            5_500,
            AdVerification("vendorA", "p=1", url),
            AdVerification("", "p=2", url), // no vendor key: dropped
            AdVerification(null, null, url)
        ), "ref"))
        om.addFriendlyObstruction(View(app), FriendlyObstructionPurpose.CLOSE_AD, "close")
        om.finishSession()
        // Expected order: the ad view's class, then the start event with the video creative,
        // native impression and media owners and the custom data, then loaded, impression, the
        // obstruction and finish. A skipOffset of 5 500 ms appears as 5.5, so milliseconds become
        // seconds.
        assertEquals(listOf(
            "adView VideoView",
            "start VIDEO BEGIN_TO_RENDER impression=NATIVE media=NATIVE; NATIVE partner=Draratix verifications=[" +
                "k_2(vendorKey=vendorA, resourceUrl=https://v.example/a.js, verificationParameters=p=1), " +
                "k_2(vendorKey=null, resourceUrl=https://v.example/a.js, verificationParameters=null)] custom=ref",
            "loaded d(isSkippable=true, skipOffset=5.5)",
            "impression",
            "addObstruction View CLOSE_AD",
            "finish"
        ), events())
    }

    @Test
    fun skippableOnlyWhenSkipOffsetIsSetAndBelowDuration() {
        val om = ready()
        // 5 999 ms is above 0 and below the 30 000 ms duration, so it gives skippable at 5.999. 0
        // means no skip, and 30 000 equals the duration, so neither of those gives an offset.
        for (offset in listOf(5_999L, 0L, 30_000L)) {
            // Each session is finished before the next starts, since a second start is refused
            // while one is open.
            om.startNativeSession(VideoView(app), vast(offset), "")
            om.finishSession()
        }
        assertEquals(listOf(
            "loaded d(isSkippable=true, skipOffset=5.999)",
            "loaded d(isSkippable=false, skipOffset=null)",
            "loaded d(isSkippable=false, skipOffset=null)"
        ), events().filter { it.startsWith("loaded") })
    }

    @Test
    fun jsSessionOnWebViewIsOwnedByJavaScriptAndSendsNoMediaEvents() {
        val om = ready()
        // Although forVideo is true, the expected start names DEFINED_BY_JAVASCRIPT owners and
        // HTML, and the tracker's onStart adds no media line.
        om.startJsSession(WebView(app), """{"forVideo":true,"customData":"js-ref"}""")
        runBlocking { om.getTracker(10f).onStart() }
        om.finishSession()
        assertEquals(listOf(
            "adView WebView",
            "start DEFINED_BY_JAVASCRIPT DEFINED_BY_JAVASCRIPT impression=JAVASCRIPT media=JAVASCRIPT; HTML partner=Draratix verifications=[] custom=js-ref",
            "finish"
        ), events())
    }

    @Test
    fun trackerSendsPlayerEventsAsMediaEventsUntilFinish() {
        val om = ready()
        om.startNativeSession(VideoView(app), vast(0), "")
        // The tracker is taken once and kept past finishSession, to check that it stops logging.
        val tracker = om.getTracker(12f)
        runBlocking {
            tracker.run {
                // Nine events in play order; per the expected list, click becomes
                // "adUserInteraction click" and skip becomes "skipped".
                onStart(); onFirstQuartile(); onMidpoint(); onPause(); onResume()
                onThirdQuartile(); onClick(); onSkip(); onComplete()
            }
        }
        om.finishSession()
        // Neither the kept tracker nor a fresh one taken after finish is expected to log anything,
        // so the list ends at finish.
        runBlocking { tracker.onComplete(); om.getTracker(12f).onComplete() }
        assertEquals(listOf(
            "media start duration=12.0", "media firstQuartile", "media midpoint", "media pause", "media resume",
            "media thirdQuartile", "media adUserInteraction click", "media skipped", "media complete", "finish"
        ), events().filter { it.startsWith("media") || it == "finish" })
    }

    @Test
    fun secondSessionIsRefusedUntilTheFirstFinishes() {
        val om = ready()
        assertTrue(om.startNativeSession(VideoView(app), vast(0), ""))
        // A second native start while the first is open returns false, and the JS start is ignored
        // as well, so only one start line is logged.
        assertFalse(om.startNativeSession(VideoView(app), vast(0), ""))
        om.startJsSession(WebView(app), """{"forVideo":false}""")
        assertEquals(1, events().count { it.startsWith("start") })
        om.finishSession()
        // After finishSession a new session is accepted, which brings the start count to 2.
        assertTrue(om.startNativeSession(VideoView(app), vast(0), ""))
        assertEquals(2, events().count { it.startsWith("start") })
    }
}
