/*
 * Handles the glow-pad callbacks for LockScreenFragment. Method a turns paging on in the hosting
 * LockScreenPagerActivity, and e turns it off. Method c branches on the target index: 0 finishes
 * the activity with no animation, 1 opens the still-image camera, and 2 dials the stored number or
 * opens PhoneNumberInputActivity. Both the a/e cast and the later calls assume a
 * LockScreenPagerActivity host; any other activity throws ClassCastException.
 */
package app.days.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.LockScreenPagerActivity;
import big.joker.lovedaycalculator.activity.PhoneNumberInputActivity;

import net.frakbot.glowpadbackport.GlowPadView;

import util.common.view.helpers.CommonUtils;

public class LockScreenFragmentGlowPadListener implements GlowPadView.f_2 {
    public final LockScreenFragment fragment;

    public LockScreenFragmentGlowPadListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    public void a(View view, int target) {
        ((LockScreenPagerActivity)this.fragment.getActivity()).pager.setPagingEnabled(true);
    }

    public void b() {
    }

    public void c(View view, int target) {
        if (target == 0) {
            this.fragment.getActivity().finish();
            // The none animations, applied right after finish, make the activity close without a
            // visible transition.
            this.fragment.getActivity().overridePendingTransition(R.anim.none, R.anim.none);
        } else {
            if (target == 1) {
                Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                this.fragment.startActivity(cameraIntent);
            } else if (target == 2) {
                String phone = AppSettings.getInstance().phone;
                // A null number and an empty number both go to the input screen.
                if (phone != null && !phone.isEmpty()) {
                    StringBuilder telUri = CommonUtils.concat("tel:", phone);
                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse(telUri.toString()));
                    this.fragment.startActivity(callIntent);
                } else {
                    LockScreenFragment owner = this.fragment;
                    owner.startActivity(new Intent(owner.getActivity(), PhoneNumberInputActivity.class));
                }
            } else {
                // Unknown targets return here, so only targets 1 and 2 reach the glow-pad call
                // below.
                return;
            }

            // Runs after the camera, call or input screen is started. Target 0 never gets here.
            this.fragment.glowPad.i(true);
        }
    }

    public void d(View view, int target) {
    }

    public void e(View view, int target) {
        ((LockScreenPagerActivity)this.fragment.getActivity()).pager.setPagingEnabled(false);
    }
}
