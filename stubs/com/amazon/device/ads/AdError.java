/* Stand-in for Amazon APS's bid error: a message (given when a request has no size). */
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
