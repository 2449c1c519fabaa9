/*
 * Click handler for the lock screen notice button that MainFragment.setUserVisibleHint shows. It
 * hides the button, records that the notice was answered, moves the host activity's pager to page
 * 2 and shows a toast.
 */
package app.days.ui;

import android.view.View;
import android.widget.Toast;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.utils.AppUtils;

import common.error.util.ErrorHandler;

public class LockNoticeListener implements View.OnClickListener {

    // Host
    public final MainFragment fragment;

    public LockNoticeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noticeButton.setVisibility(View.GONE);
        // With this flag true, setUserVisibleHint no longer shows the notice.
        fragment.prefs.edit().putBoolean("pref_show_lockscreen_ask", true).apply();

        try {
            ((BaseActivity) fragment.getActivity()).pager.setCurrentItem(2);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.notice_lockscreen_toast), Toast.LENGTH_LONG).show();

            AppUtils.trackEvent("NOTICE", "CLICK", null);
        } catch (Exception ex) {
            ErrorHandler.rethrow(ex);
            throw null;
        }
    }
}
