// Part of the Facebook Audience Network stand-in: every load reports "no fill" to its listener on
// the main looper, so no ad is ever shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFillAd {
    static void reportNoFill(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
