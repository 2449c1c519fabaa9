/*
 * A click handler that opens BaseActivity and then finishes the lock-screen activity, so going
 * back from BaseActivity does not land on the lock screen again.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenActivity;

public class LockScreenUnlockListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public LockScreenUnlockListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, BaseActivity.class));
        this.activity.finish();
    }
}
