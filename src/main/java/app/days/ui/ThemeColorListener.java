/*
 * Applies a new theme color. It stores the color in AppSettings, paints the main fragment's heart
 * layout and the days list's add button with it, then starts LockScreenService. The picker in
 * SettingsFragment reaches this through callChangeListener and saves the color only after this
 * returns true.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;

import ui.widgets.AppSettings;

public class ThemeColorListener implements Preference.OnPreferenceChangeListener {
    public ThemeColorListener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        Integer colorId = (Integer) o;
        AppSettings.getInstance().themeColor = colorId;
        BaseActivity activity = (BaseActivity) SettingsFragment.activity;
        colorId.intValue();
        activity.getClass();
        // Read back from AppSettings, so it equals the value stored just above.
        int color = AppSettings.getInstance().themeColor;
        activity.mainFragment.heartLayout.setBackgroundColor(color);
        DaysFragment daysFragment = activity.daysFragment;
        // The same color is used for the normal, pressed and ripple states.
        daysFragment.addButton.setColorNormal(color);
        daysFragment.addButton.setColorPressed(color);
        daysFragment.addButton.setColorRipple(color);
        activity.startService(new Intent(activity, LockScreenService.class));
        return true;
    }
}
