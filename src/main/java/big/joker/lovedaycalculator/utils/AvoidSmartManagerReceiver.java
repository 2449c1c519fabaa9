/*
 * Each broadcast it receives schedules one launch of AvoidSmartManagerActivity after a random
 * delay of 0 to 2999 ms. Several broadcasts close together therefore start it several times.
 */
package big.joker.lovedaycalculator.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Random;

/**
 * Starts AvoidSmartManagerActivity after a random delay of up to three seconds.
 */

public class AvoidSmartManagerReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        new Handler().postDelayed(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                Intent activityIntent = new Intent(context, AvoidSmartManagerActivity.class);
                // The context here is not an Activity, so starting an activity from it without
                // FLAG_ACTIVITY_NEW_TASK would throw.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            }
        }, new Random().nextInt(3000));
    }
}
