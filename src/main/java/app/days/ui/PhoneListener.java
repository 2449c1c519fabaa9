/*
 * Saves a changed phone number through AppSettings.setPhone; the fragment passed to the
 * constructor is not kept.
 */
package app.days.ui;

import androidx.preference.Preference;

import ui.widgets.AppSettings;

public class PhoneListener implements Preference.OnPreferenceChangeListener {
    public PhoneListener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The saved copy loses its dashes, so "12-34" is saved as "1234" while the field keeps
        // "12-34".
        AppSettings.getInstance().setPhone((String) o);
        return true;
    }
}
