/*
 * Moves the hosting LockScreenPagerActivity's pager to page 1 on click. The cast throws
 * ClassCastException if the fragment sits in any other activity.
 */
package app.days.ui;

import android.view.View;

import big.joker.lovedaycalculator.activity.LockScreenPagerActivity;

public class PagerSwitchClickListener implements View.OnClickListener {
    public final LockScreenFragment fragment;

    public PagerSwitchClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ((LockScreenPagerActivity) this.fragment.getActivity()).pager.setCurrentItem(1);
    }
}
