/*
 * Saves the date picked in the dialog that MenuListener opens as the start date in AppSettings. It
 * then writes the new day count into the fragment's date text and animates its progress circle.
 * Last, it asks the host activity to refresh the days and the lock screen.
 */
package app.days.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.activity.BaseActivity;

import org.joda.time.DateTime;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    // Host
    public final MenuListener menuListener;

    public DateSetListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DateTime theDay = new DateTime();
        // DatePicker months start at 0 and Joda months at 1, so picking March arrives as 2 and is
        // stored as month 3. The time is set to midnight.
        DateTime r = theDay.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth).withTime(0, 0, 0, 0);
        AppSettings.getInstance().setStartDate(r);

        int dayCount = AppSettings.getInstance().getDayCount();

        menuListener.fragment.dateText.setText(String.valueOf(dayCount));

        if (dayCount > 0) {
            menuListener.fragment.progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float currentValue = dayCount % 100 != 0 ? dayCount % 100 : (dayCount == 0 ? 0 : 100);
                    menuListener.fragment.progressView.setValueAnimated(currentValue);
                }
            }, 200);
        }

        ((BaseActivity) MainFragment.hostActivity).refreshDaysAndLockScreen();
    }
}
