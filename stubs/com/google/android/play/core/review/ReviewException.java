/*
 * Stand-in for Play In-App Review's ReviewException (not served here): a failure with its error
 * code, e.g. -1 PLAY_STORE_NOT_FOUND.
 */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public static final int PLAY_STORE_NOT_FOUND = -1;
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
