/*
 * Hosts the three tab fragments over a wallpaper image and routes results back into them. onCreate
 * wires static back-references into MainFragment and SettingsFragment, builds a pager over fixed
 * fragment instances and loads the wallpaper. Other screens bring it back with a new intent
 * carrying "text" or "refresh_wallpaper", which onNewIntent applies. onRestart and
 * refreshDaysAndLockScreen rebuild the days list through the same daysFragment instance.
 */
package big.joker.lovedaycalculator.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.base.ContentRefreshable;
import app.base.TabPageListener;
import app.days.ui.DaysFragment;
import app.days.ui.MainFragment;
import app.days.ui.SettingsFragment;
import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.CustomViewPager;
import big.joker.lovedaycalculator.utils.AppUtils;
import ui.widgets.AppSettings;
import util.common.view.helpers.CommonUtils;

import java.io.File;

/**
 * The main screen: the main, days and settings tabs over the wallpaper. Screens that return here
 * start it again, so their results arrive in onNewIntent.
 */
public class BaseActivity extends AppCompatActivity implements ContentRefreshable {

    public CustomViewPager pager;
    public TabLayout tabs;
    public ImageView overlay;
    public ImageView background;
    public MainFragment mainFragment;
    public DaysFragment daysFragment;
    public SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before setContentView and before the pager creates the fragments, so the
        // fragments can reach this activity as soon as they start.
        MainFragment.hostActivity = this;
        SettingsFragment.activity = this;
        setContentView(R.layout.activity_base);
        background = findViewById(R.id.background);
        overlay = findViewById(R.id.overlay);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

        mainFragment = new MainFragment();
        daysFragment = new DaysFragment();
        settingsFragment = new SettingsFragment();
        final Fragment[] pages = {mainFragment, daysFragment, settingsFragment};
        final int[] titles = {R.string.tab_main, R.string.tab_days, R.string.tab_settings};
        // A limit of 2 keeps all three pages alive. daysFragment and mainFragment therefore keep
        // their views while another tab is shown, and the refresh methods can call into them.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Always hands out the instances built above, so the fields of this activity are
                // the same objects the pager shows.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(new TabPageListener(this));
        refreshWallpaper();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see these extras rather than
        // the launch intent.
        setIntent(intent);
        String text = intent.getStringExtra("text");
        if (text != null) {
            // The flags on mainFragment decide where the returned text goes: the centre text above
            // or below while text is being edited, otherwise the left or right nickname. Either
            // way it is saved to AppSettings and shown at once.
            if (mainFragment.isEditingText) {
                AppSettings.getInstance().setCenterText(text, mainFragment.isAboveSelected);
                (mainFragment.isAboveSelected ? mainFragment.textAboveView : mainFragment.textBelowView).setText(text);
            } else {
                AppSettings.getInstance().setNickname(text, mainFragment.isLeftSide);
                (mainFragment.isLeftSide ? mainFragment.nicknameLeftText : mainFragment.nicknameRightText).setText(text);
            }
        }
        if (intent.getBooleanExtra("refresh_wallpaper", false)) {
            refreshWallpaper();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // An anniversary may have been added or edited in the meantime.
        daysFragment.loadEntries();
    }

    /**
     * Shows the preset wallpaper, or else the user's own picture, behind the pages.
     */
    public void refreshWallpaper() {
        AppSettings settings = AppSettings.getInstance();
        RequestCreator request;
        // A preset id above 0 wins over a custom picture path. With neither, the method returns
        // and the current background stays.
        if (settings.bgPresetId > 0) {
            request = CommonUtils.loadImage(background, View.VISIBLE, settings.bgPresetId);
        } else if (settings.backgroundPath != null && !settings.backgroundPath.isEmpty()) {
            background.setVisibility(View.VISIBLE);
            request = Picasso.get().load(new File(settings.backgroundPath));
        } else {
            return;
        }
        Point size = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
        // Decodes at half the screen size on each side, so 1080 x 1920 becomes 540 x 960, which
        // saves memory for a background; Picasso needs a resize before centerCrop.
        request.resize(size.x / 2, size.y / 2);
        request.centerCrop();
        request.into(background);
    }

    /**
     * Rebuilds the days list, restarts the lock screen service, which redraws its count, and
     * redraws the widgets.
     */
    public void refreshDaysAndLockScreen() {
        daysFragment.loadEntries();
        startService(new Intent(this, LockScreenService.class));
        AppUtils.updateWidgets(this);
    }
}
