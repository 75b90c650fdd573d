package com.draratix.android.sdk.tracking

/**
 * A tracker for video ads: the AdTracker events reported while a video plays.
 */
interface VideoEventTracker : AdTracker
