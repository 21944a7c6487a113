/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members the app
 * calls, and no ad is ever available.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
