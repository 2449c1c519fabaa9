/*
 * Runs as a foreground service that keeps a status-bar notification up and puts LockScreenActivity
 * in front when the screen turns off. AppSettings flags choose which notification is shown: the
 * custom day-count layout or a plain minimal one. The service registers two receivers in code.
 * PhoneStateReceiver writes the inCall flag and ScreenReceiver reads it, so the lock screen is not
 * launched during a ringing or active call. onStartCommand returns START_STICKY and registers the
 * receivers again when the system restarts the service with a null intent.
 */
package big.joker.lovedaycalculator.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import big.joker.lovedaycalculator.utils.AppUtils;

import big.joker.lovedaycalculator.R;
import ui.widgets.AppSettings;
import ui.widgets.CircleTransformation;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

@SuppressLint("WrongConstant")
public class LockScreenService extends Service {
    /**
     * Registered in onCreate for screen-on and screen-off broadcasts. onStartCommand checks it for
     * null before registering again, and onDestroy unregisters it.
     */
    public BroadcastReceiver screenReceiver;
    public BroadcastReceiver phoneStateReceiver;
    public NotificationManager notificationManager;
    /**
     * Set while a call is ringing or off-hook and cleared when the line goes idle. While it is
     * true, ScreenReceiver does nothing: no notification refresh and no lock screen.
     */
    public boolean inCall = false;
    public SharedPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so bind requests get no interface.
        return null;
    }

    @Override
    public void onCreate() {
        // Both lookups come before the receivers are registered, because a broadcast handled later
        // may build a notification that needs notificationManager and preferences.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_SCREEN_ON);
        filter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        // Receivers registered in code live only as long as this service, which is why onDestroy
        // must unregister them.
        registerReceiver(screenReceiver, filter);
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
        if (phoneStateReceiver != null)
            unregisterReceiver(phoneStateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flags are read again on each start, so a settings change takes effect on the next
        // startService call.
        final boolean lockscreen = AppSettings.getInstance().lockScreenOn;
        final boolean sticky = AppSettings.getInstance().lockScreenSticky;
        final boolean ticker = AppSettings.getInstance().tickerOn;

        // Ticker mode wins over everything else. Otherwise a sticky lock screen, or any enabled
        // lock screen on API 26 and above, gets the minimal notification. For example, with the
        // lock screen on, sticky off and API 25, the service drops out of the foreground and
        // removes its notification.
        if(ticker) {
            showStickyNotification(AppSettings.getInstance().themeColor);
        }
        else {
            if (lockscreen && sticky)
                showDefaultNotification();
            else if ((lockscreen && Build.VERSION.SDK_INT >= 26))
                showDefaultNotification();
            else
                stopForeground(true);
        }

        // Restarted by the system without an intent: register the receivers again, unless
        // onCreate already did
        if (intent == null && screenReceiver == null) {
            final IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_SCREEN_ON);
            filter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
            phoneStateReceiver = new PhoneStateReceiver();
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }

        // START_STICKY makes the system recreate the service after killing it and call this method
        // with a null intent, which the block above handles.
        return START_STICKY;
    }

    public void showDefaultNotification() {

        // Lowest-importance channel, so the notification stays as quiet as the platform allows.
        // Creating it again on every call reuses the same id.
        final String channelId = "LOVEDAYS_NOTI_CHANNEL_DEFAULT";
        if (Build.VERSION.SDK_INT >= 26) {
            final CharSequence name = channelId;
            final int importance = NotificationManager.IMPORTANCE_MIN;
            final NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(channel);
        }
        final Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        // Request code 1 keeps this PendingIntent apart from the one with code 0 in
        // showStickyNotification, even though both open BaseActivity.
        final PendingIntent contentIntent = PendingIntent.getActivity(LockScreenService.this, 1,
                new Intent(this, BaseActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        final String str = getText(R.string.pref_lockscreen_sticky_onoff_summary).toString();
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.ic_noti_small)
                .setContentTitle(getText(R.string.app_name))
                .setTicker(str)
                .setAutoCancel(true)
                .setContentText(str)
                .setContentIntent(contentIntent)
                .setPriority(-2);

        // Notification id 3 is separate from id 2, which the ticker notification uses.
        startForeground(3, builder.setContentIntent(contentIntent).build());
    }

    /**
     * Show a notification while this service is running.
     */
    public void showStickyNotification(int color) {

        // The custom layout; each setting below is applied to this RemoteViews before the
        // notification is built.
        final RemoteViews remoteUI = new RemoteViews(getPackageName(), R.layout.layout_sticky);

        final int size = AppUtils.dpToPx(48);

        final String leftProfile = AppSettings.getInstance().leftProfilePath;
        final String rightProfile = AppSettings.getInstance().rightProfilePath;
        final String leftNickName = AppSettings.getInstance().leftNickname;
        final String rightNickName = AppSettings.getInstance().rightNickname;
        final boolean showNickName = preferences.getBoolean("pref_ticker_nickname", false);

        // With the preference on, a nickname is shown only when it is non-empty; an empty one
        // leaves the view at whatever visibility the layout gives it.
        if(showNickName) {
            if(leftNickName != null && !leftNickName.isEmpty()) {
                remoteUI.setViewVisibility(R.id.sticky_nickanme_l, View.VISIBLE);
                remoteUI.setTextViewText(R.id.sticky_nickanme_l, leftNickName);
            }
            if(rightNickName != null && !rightNickName.isEmpty()) {
                remoteUI.setViewVisibility(R.id.sticky_nickanme_r, View.VISIBLE);
                remoteUI.setTextViewText(R.id.sticky_nickanme_r, rightNickName);
            }
        }
        else {
            remoteUI.setViewVisibility(R.id.sticky_nickanme_l, View.GONE);
            remoteUI.setViewVisibility(R.id.sticky_nickanme_r, View.GONE);
        }

        // A theme color of 0 leaves the heart with the layout's own tint.
        if(color != 0)
            remoteUI.setInt(R.id.sticky_heart_layout, "setColorFilter", color);

        boolean showBackground = preferences.getBoolean("pref_ticker_background", false);
        // The "background" preference being on makes the root transparent; off gives a white
        // background.
        if(showBackground)
            remoteUI.setInt(R.id.root, "setBackgroundResource", R.color.transparent);
        else
            remoteUI.setInt(R.id.root, "setBackgroundResource", R.color.white);


        // The count is computed again on each call, so every screen on or off event refreshes the
        // displayed day number.
        final int day = AppSettings.getInstance().getDayCount();
        final String text = String.valueOf(day);
        remoteUI.setTextViewText(R.id.sticky_count, text);

        final Intent mngIntent = new Intent(this, BaseActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mngIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Low importance: the notification appears without sound, unlike the minimal channel's
        // even lower level.
        final int importance = NotificationManager.IMPORTANCE_LOW;
        final NotificationChannel channel;
        final String channelId = "LOVEDAYS_NOTI_CHANNEL_CUSTOM";
        if (Build.VERSION.SDK_INT >= 26) {
            channel = new NotificationChannel(channelId, channelId, importance);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, channelId) : new Notification.Builder(this))
                .setSmallIcon(R.drawable.ic_noti_small)
                .setAutoCancel(true)
                .setContent(remoteUI)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .build();

        // Picasso loads the profile image asynchronously, then updates the notification posted
        // under id 2. That id must match the startForeground call below, or the image would land
        // in a different notification. A null path falls back to the default portrait.
        if (leftProfile != null) {
            final RequestCreator creator = Picasso.get().load(new File(leftProfile));
            creator.resize(size,size);
            creator.transform(new CircleTransformation());
            creator.centerCrop();
            creator.into(remoteUI, R.id.sticky_profile_l, 2, notification);
        }
        else
            remoteUI.setImageViewResource(R.id.sticky_profile_l, R.drawable.img_portrait_default);
        if (rightProfile != null) {
            final RequestCreator creator = Picasso.get().load(new File(rightProfile));
            creator.resize(size,size);
            creator.transform(new CircleTransformation());
            creator.centerCrop();
            creator.into(remoteUI, R.id.sticky_profile_r, 2, notification);
        }
        else {
            remoteUI.setImageViewResource(R.id.sticky_profile_r, R.drawable.img_portrait_default);
        }
        // The notification is posted under id 2 and the service becomes foreground.
        startForeground(2, notification);
    }

    /**
     * Handles both screen-on and screen-off. The notification is refreshed on each event when the
     * lock screen is enabled and no call is active, but only a screen-off launches the lock
     * screen.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final boolean lockscreen = AppSettings.getInstance().lockScreenOn;
            final boolean sticky = AppSettings.getInstance().lockScreenSticky;
            final boolean ticker = AppSettings.getInstance().tickerOn;
            if(lockscreen && !inCall) {
                if(ticker)
                    showStickyNotification(AppSettings.getInstance().themeColor);
                else {
                    // With the ticker off and sticky off, the notification is left as it is.
                    if (sticky)
                        showDefaultNotification();
                }
                String action = intent.getAction();
                if(action != null && (action.equals(android.content.Intent.ACTION_SCREEN_OFF))) {
                    try {
                        // LockScreenActivity is opened by sending a PendingIntent. Any failure is
                        // only printed, so the service keeps running.
                        PendingIntent.getActivity(context, 0, new Intent(context, LockScreenActivity.class), 0).send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(action != null && (action.equals(android.content.Intent.ACTION_SCREEN_ON))) {

                }
            }
        }
    }

    /**
     * Tracks call state in inCall. Off-hook and ringing both count as a call; only idle ends it.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                    // A broadcast without the state extra makes extra null. The comparison below
                    // then throws inside the try, and the exception is only printed, leaving
                    // inCall unchanged.
                    final String extra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    if (extra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) { // call
                        inCall = true;
                    }
                    else if (extra.equals(TelephonyManager.EXTRA_STATE_RINGING)) { // call
                        inCall = true;
                    }
                    else if (extra.equals(TelephonyManager.EXTRA_STATE_IDLE)) { // end
                        inCall = false;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
