/*
 * Builds the settings screen from R.xml.preferences and gives each preference a change listener.
 * Most listeners copy the value into the AppSettings singleton and then refresh views or start
 * LockScreenService. The static instance is set on each creation. Several listeners cast the
 * static activity field to BaseActivity, so it must be set before any of them runs. The theme
 * color opens its own picker dialog rather than the preference's own UI, and sends the picked
 * color through the same listener path.
 */
package app.days.ui;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import androidx.preference.PreferenceFragmentCompat;

import app.base.ContentRefreshable;
import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.CheckBoxPreference;
import h.b.a.a.b_2;
import ui.widgets.AppSettings;

public class SettingsFragment extends PreferenceFragmentCompat {

    public static SettingsFragment instance;
    public static ContentRefreshable activity;

    /**
     * Loads the preferences and gives each its listener. The ticker's two options are listed only
     * while the ticker is on.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        instance = this;
        setPreferencesFromResource(R.xml.preferences, rootKey);
        findPreference("pref_anniv_show_100").setOnPreferenceChangeListener(new Show100Listener(this));
        findPreference("pref_anniv_show_yearly").setOnPreferenceChangeListener(new ShowYearlyListener(this));
        findPreference("pref_anniv_public").setOnPreferenceChangeListener(new PublicAnniversaryListener(this));
        findPreference("pref_start_with0").setOnPreferenceChangeListener(new StartWithZeroListener(this));
        findPreference("pref_lockscreen_sticky_onoff").setOnPreferenceChangeListener(new StickyLockListener(this));
        findPreference("pref_phone").setOnPreferenceChangeListener(new PhoneListener(this));
        findPreference("pref_ad_on").setOnPreferenceChangeListener(new AdOptionListener(this));
        // The lock screen toggle gets the lock screen category and the sticky checkbox, so it can
        // add or remove that checkbox on older systems.
        findPreference("pref_lockscreen_onoff").setOnPreferenceChangeListener(new LockScreenToggleListener(this,
                findPreference("pref_category_lockscreen"), findPreference("pref_lockscreen_sticky_onoff")));

        PreferenceCategory tickerCategory = findPreference("pref_category_ticker");
        CheckBoxPreference tickerNickname = findPreference("pref_ticker_nickname");
        CheckBoxPreference tickerBackground = findPreference("pref_ticker_background");
        tickerNickname.setOnPreferenceChangeListener(new LockScreenRestartListener(this));
        tickerBackground.setOnPreferenceChangeListener(new LockScreenRestartListener(this));
        // Arguments go in the order nickname, category, background, matching the
        // TickerToggleListener constructor.
        findPreference("pref_ticker_onoff").setOnPreferenceChangeListener(new TickerToggleListener(this, tickerNickname, tickerCategory, tickerBackground));
        // At creation the two options follow the saved ticker state; later toggles add or remove
        // them through TickerToggleListener.
        if (!AppSettings.getInstance().tickerOn) {
            tickerCategory.removePreference(tickerNickname);
            tickerCategory.removePreference(tickerBackground);
        }

        final Preference themeColor = findPreference("pref_color_theme");
        themeColor.setOnPreferenceChangeListener(new ThemeColorListener(this));
        themeColor.setOnPreferenceClickListener(preference -> {
            // The picker opens on the current theme color.
            b_2 colorPicker = new b_2(getActivity(), AppSettings.getInstance().themeColor);
            colorPicker.m = color -> {
                // callChangeListener runs ThemeColorListener first, and the color is written to
                // the preferences only when that returns true.
                if (themeColor.callChangeListener(color)) {
                    AppSettings.prefs.edit().putInt("pref_color_theme", color).apply();
                }
            };
            colorPicker.show();
            return true;
        });
    }
}
