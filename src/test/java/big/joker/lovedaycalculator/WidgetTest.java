/*
 * Tests the 1x1 and 4x1 home-screen widget providers and their configure screens under
 * Robolectric. setUp stores a met date 9 days back, a left nickname, a text above, and widget
 * colours in default preferences. ShadowAppWidgetManager creates each widget by running its
 * provider and inflating the RemoteViews, so texts and colours can be read back. The configure
 * tests drive the colour picker dialog through pick, then check the saved preferences, the
 * activity result and the update broadcast.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import big.joker.lovedaycalculator.appwidget.AppWidget1x1DefaultConfigure;
import big.joker.lovedaycalculator.appwidget.AppWidget4x1DefaultConfigure;
import big.joker.lovedaycalculator.appwidget.DefaultAppWidget1x1;
import big.joker.lovedaycalculator.appwidget.DefaultAppWidget4x1;
import h.b.a.a.b_2;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    Application app;
    /**
     * Shadow of the app's AppWidgetManager, used to create widgets and to get the views their
     * providers built.
     */
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Clears the singletons before each test, so settings cached by an earlier test cannot
        // hide the values stored below.
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The 4x1 background colour has alpha 0x80, so the tests can prove the alpha survives into
        // the widget; commit makes the values visible before any provider runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_date_met", new DateTime().minusDays(9).toString("yyyy-MM-dd"))
                .putString("pref_profile_nickname_l", "Minji").putString("pref_center_text_above", "Love")
                .putInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_TEXT", 0xFF112233).putInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_DIGIT", 0xFF445566)
                .putInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_TEXT", 0xFF778899).putInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_BG", 0x80AABBCC)
                .commit();
    }

    static TextView text(View widget, int id) {
        return widget.findViewById(id);
    }

    @Test
    public void widget1x1DrawsCountAndTextsInTheSavedColours() {
        // 9 days back gives "10", the same plus-one as 99 giving 100 in StartAppTest; the count
        // takes the DIGIT colour.
        View widget = widgets.getViewFor(widgets.createWidget(DefaultAppWidget1x1.class, R.layout.appwidget_default_1x1));
        assertEquals("10", text(widget, R.id.appwidget_count).getText().toString());
        assertEquals(0xFF445566, text(widget, R.id.appwidget_count).getCurrentTextColor());
        assertEquals("Love", text(widget, R.id.appwidget_text_above).getText().toString());
        // The text below has no text stored, yet it still takes the saved TEXT colour.
        assertEquals(0xFF112233, text(widget, R.id.appwidget_text_below).getCurrentTextColor());
    }

    @Test
    public void widget4x1DrawsCountNicknamesAndTheSavedColours() {
        View widget = widgets.getViewFor(widgets.createWidget(DefaultAppWidget4x1.class, R.layout.appwidget_default_4x1));
        assertEquals("10", text(widget, R.id.appwidget_count).getText().toString());
        assertEquals("Minji", text(widget, R.id.appwidget_nickanme_l).getText().toString());
        // Only the left nickname is stored, but the right one must still take the 4x1 TEXT colour.
        assertEquals(0xFF778899, text(widget, R.id.appwidget_nickanme_r).getCurrentTextColor());
        // The background colour reaches the ImageView as an SRC_ATOP colour filter; the filters
        // compare equal only when colour and mode both match, alpha 0x80 included.
        assertEquals(new PorterDuffColorFilter(0x80AABBCC, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) widget.findViewById(R.id.background)).getColorFilter());
    }

    /**
     * Clicking the swatch must leave the picker as the latest dialog; the hex typed in is applied
     * on OK, and the colour is then read from picker.h. Six digits come back opaque (CC0000 gives
     * 0xFFCC0000), while eight keep their own alpha (40123456 gives 0x40123456).
     */
    int pick(View swatch, String hex) {
        swatch.performClick();
        b_2 picker = (b_2) ShadowDialog.getLatestDialog();
        picker.hexValue.setText(hex);
        picker.okButton.performClick();
        return picker.h.getColor();
    }

    /**
     * Broadcasts build up over the whole test, so this is true if any APPWIDGET_UPDATE since setUp
     * named the given provider class as its component.
     */
    boolean broadcastTo(Class<?> provider) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())
                && provider.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void configure1x1SavesThePickedColourAndCancelPlacesNothing() {
        // Widget id 7 must come back unchanged in the result intent after saving.
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AppWidget1x1DefaultConfigure screen = Robolectric.buildActivity(AppWidget1x1DefaultConfigure.class, configure).setup().get();
        assertEquals(0xFFCC0000, pick(screen.digitColorView, "CC0000"));
        // Picking updates the preview count at once, before anything is saved.
        assertEquals(0xFFCC0000, screen.count_text.getCurrentTextColor());
        screen.saveBtn.performClick();
        assertEquals(0xFFCC0000, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_DIGIT", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(broadcastTo(DefaultAppWidget1x1.class));

        // A fresh screen with the same intent: picking a text colour and then cancelling must
        // leave the TEXT colour at its setUp value, 0xFF112233.
        screen = Robolectric.buildActivity(AppWidget1x1DefaultConfigure.class, configure).setup().get();
        pick(screen.textColorView, "00CC00");
        screen.cancelBtn.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0xFF112233, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_TEXT", 0));
    }

    @Test
    public void configure4x1SavesATranslucentBackgroundAndCancelPlacesNothing() {
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8);
        AppWidget4x1DefaultConfigure screen = Robolectric.buildActivity(AppWidget4x1DefaultConfigure.class, configure).setup().get();
        // An eight-digit hex keeps alpha 0x40, and the background is saved with that alpha.
        assertEquals(0x40123456, pick(screen.bgColorView, "40123456"));
        assertEquals(0xFF00AA00, pick(screen.heartColorView, "00AA00"));
        screen.saveBtn.performClick();
        assertEquals(0x40123456, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_BG", 0));
        assertEquals(0xFF00AA00, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_HEART", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(broadcastTo(DefaultAppWidget4x1.class));

        screen = Robolectric.buildActivity(AppWidget4x1DefaultConfigure.class, configure).setup().get();
        // Cancelling without picking must still report RESULT_CANCELED.
        screen.cancelBtn.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
