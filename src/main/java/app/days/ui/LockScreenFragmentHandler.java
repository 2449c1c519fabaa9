/*
 * A Handler that keeps nothing from its fragment argument and ignores every message.
 */
package app.days.ui;

import android.os.Handler;
import android.os.Message;

public class LockScreenFragmentHandler extends Handler {
    public LockScreenFragmentHandler(LockScreenFragment fragment) {
    }

    public void handleMessage(Message msg) {
    }
}
