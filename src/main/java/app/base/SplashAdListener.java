package app.base;

import android.util.Log;

import big.joker.lovedaycalculator.activity.Splash_Screen_Activity;

public class SplashAdListener extends e.d.b.a.a.c_2 {
    public SplashAdListener(Splash_Screen_Activity activity) {
    }

    public void c() {
    }

    /**
     * Only load success and load failure are logged; the other callbacks are left empty.
     */
    public void C() {
        Log.e("TAG Admob", "The interstitial loaded.");
    }

    public void s(int errorCode) {
        Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
    }

    public void z() {
    }

    public void E() {
    }
}
