/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members the app
 * calls, and no ad is ever available.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
