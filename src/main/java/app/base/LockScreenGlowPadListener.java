/*
 * Handles the glow-pad callbacks for LockScreenActivity, and only c has a body; it branches on the
 * target index. Target 0 closes the lock screen with a fade. Target 1 opens the camera, trying the
 * secure still-image action (the one usable over the lock screen) before the plain one. Target 2
 * dials the number stored in AppSettings, or opens PhoneNumberInputActivity when none is stored.
 * Any other index does nothing.
 */
package app.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.LockScreenActivity;
import big.joker.lovedaycalculator.activity.PhoneNumberInputActivity;

import net.frakbot.glowpadbackport.GlowPadView;

import util.common.view.helpers.CommonUtils;

public class LockScreenGlowPadListener implements GlowPadView.f_2 {
    public final LockScreenActivity activity;

    public LockScreenGlowPadListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    public void a(View view, int target) {
    }

    public void b() {
    }

    public void c(View view, int target) {
        if (target == 0) {
            this.activity.finish();
            // Called right after finish so the fade pair becomes the exit transition of the
            // closing activity.
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            if (target == 1) {
                Intent secureCamera = new Intent("android.media.action.STILL_IMAGE_CAMERA_SECURE");

                try {
                    this.activity.startActivity(secureCamera);
                } catch (Exception e) {
                    this.activity.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
                }
            } else if (target == 2) {
                String phone = AppSettings.getInstance().phone;
                // A null number and an empty number both lead to the input screen instead of a
                // call.
                if (phone != null && !phone.isEmpty()) {
                    StringBuilder telUri = CommonUtils.concat("tel:", phone);
                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse(telUri.toString()));
                    // 0 equals PackageManager.PERMISSION_GRANTED, so the call starts only when
                    // CALL_PHONE is already held.
                    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE") == 0) {
                        this.activity.startActivity(callIntent);
                        Toast.makeText(this.activity, this.activity.getString(R.string.action_call), Toast.LENGTH_LONG).show();
                        // Returning here skips the permission request below.
                        return;
                    }

                    LockScreenActivity requester = this.activity;
                    String[] permissions = new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"};
                    // Let the activity validate the request code before asking for the permissions.
                    if (requester instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                        requester.validateRequestPermissionsRequestCode(0);
                    }

                    // Asks for both permissions with request code 0. The result goes to the
                    // activity's permission callback, and no call is started on this path.
                    requester.requestPermissions(permissions, 0);
                } else {
                    this.activity.startActivity(new Intent(this.activity, PhoneNumberInputActivity.class));
                }
            }

        }
    }

    public void d(View view, int target) {
    }

    public void e(View view, int target) {
    }
}
