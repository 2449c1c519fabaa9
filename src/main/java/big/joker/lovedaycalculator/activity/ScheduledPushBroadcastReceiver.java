/*
 * Turns a scheduled anniversary broadcast into a notification. The notification has vibration,
 * light and sound, and opens BaseActivity when tapped. The "title" extra is put into the days_push
 * text in place of %s, and the delivery is reported through AppUtils.trackEvent. Every anniversary
 * notification uses id 98, so a newer one replaces the previous one.
 */
package big.joker.lovedaycalculator.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import big.joker.lovedaycalculator.utils.AppUtils;

import big.joker.lovedaycalculator.R;

@SuppressLint("WrongConstant")
public class ScheduledPushBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 등록된 인텐트와 일치하면
		if (intent != null && intent.getAction().equals("big.joker.lovedaycalculator.ANNIVERSARY"))
		{
			final String title = intent.getStringExtra("title");

			final NotificationManager noti = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			// The pattern waits 0 ms, vibrates 100 ms, pauses 220 ms, then vibrates 120 ms.
			final long[] vibrate = {0, 100, 220, 120};

			if (Build.VERSION.SDK_INT >= 26) {
				final NotificationChannel channel;
				// High importance lets the notification pop up; on API 26 and above the channel
				// settings replace the builder's own lights, vibration and sound.
				final int importance = NotificationManager.IMPORTANCE_HIGH;
				final String name = "SCHEDULED_LOCAL_PUSH_ID";
				channel = new NotificationChannel(name,
						name,
						importance);
				channel.setLightColor(0xffdf00);
				channel.setVibrationPattern(vibrate);

				noti.createNotificationChannel(channel);
			}

			Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, "SCHEDULED_LOCAL_PUSH_ID") : new Notification.Builder(context);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 98,
					new Intent(context, BaseActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// The "title" extra must be present, because String.replace throws on a null
			// replacement.
			final String str = context.getText(R.string.days_push).toString().replace("%s", title);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_noti_small)
					.setContentTitle(context.getText(R.string.app_name))
					.setLights(0xffdf00, 500, 4000)
					.setTicker(str)
					.setAutoCancel(true)
					.setContentText(str)
					.setContentIntent(contentIntent);
			builder.setVibrate(vibrate);
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			noti.notify(98, builder.build());

			// A tracking failure is only printed, so the notification above is already posted
			// either way.
			try {

				AppUtils.trackEvent("PUSH", "ANNIVERSARY", title);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
