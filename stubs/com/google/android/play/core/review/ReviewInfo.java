/*
 * Stand-in for Play In-App Review's ReviewInfo (not served here): the token a manager's
 * requestReviewFlow gives and its launchReviewFlow takes; it carries nothing.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
