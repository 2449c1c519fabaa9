/*
 * An Audience Network interstitial listener for Start_Activity_Big_Joker whose constructor keeps
 * no reference to the activity. All six callbacks are empty, so load, error, display, dismissal,
 * click and impression events have no effect.
 */
package app.base;

import big.joker.lovedaycalculator.activity.Start_Activity_Big_Joker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class StartInterstitialAdListener implements InterstitialAdListener {
    public StartInterstitialAdListener(Start_Activity_Big_Joker activity) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
