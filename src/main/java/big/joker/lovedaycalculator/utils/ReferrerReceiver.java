/*
 * Passes every broadcast, with the same context and intent, to a newly created Google Analytics
 * CampaignTrackingReceiver.
 */
package big.joker.lovedaycalculator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        receiver.onReceive(context, intent);
    }
}
