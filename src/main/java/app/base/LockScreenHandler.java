/*
 * A Handler that keeps nothing from its activity argument and silently drops every message it
 * receives.
 */
package app.base;

import android.os.Handler;
import android.os.Message;

import big.joker.lovedaycalculator.activity.LockScreenActivity;

public class LockScreenHandler extends Handler {
    public LockScreenHandler(LockScreenActivity activity) {
    }

    public void handleMessage(Message msg) {
    }
}
