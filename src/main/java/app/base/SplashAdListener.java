/*
 * An AdMob listener for the splash interstitial that only logs success, or failure with its error
 * code, at error level. Its constructor ignores the activity, and every other callback is empty.
 */
package app.base;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import big.joker.lovedaycalculator.activity.Splash_Screen_Activity;

public class SplashAdListener extends AdListener {
    public SplashAdListener(Splash_Screen_Activity activity) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
        Log.e("TAG Admob", "The interstitial loaded.");
    }

    public void onAdFailedToLoad(int errorCode) {
        Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
