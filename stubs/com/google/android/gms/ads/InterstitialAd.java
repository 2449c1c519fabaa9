// Stand-in for Google Mobile Ads' InterstitialAd (not served): it never has an ad. A load reports
// "no fill" (error 3) to the listener on the main looper, and the ad is never ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.d.b.a.g.a.dm2;

public class InterstitialAd {
    public final dm2 a = new dm2();
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Makes no request; the real one fetches an ad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** There is never an ad to show. */
    public void show() {
    }
}
