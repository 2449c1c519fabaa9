/*
 * Wraps a call to the static Splash_Screen_Activity.showAdThenStart for the held activity, so that
 * step can be scheduled as a Runnable.
 */
package app.base;

import big.joker.lovedaycalculator.activity.Splash_Screen_Activity;

public class SplashRunnable implements Runnable {
    public final Splash_Screen_Activity activity;

    public SplashRunnable(Splash_Screen_Activity activity) {
        this.activity = activity;
    }

    public void run() {
        Splash_Screen_Activity.showAdThenStart(this.activity);
    }
}
