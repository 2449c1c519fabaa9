/*
 * Shows the lock screen as the first page of a pager whose second page is an empty fragment.
 * Swiping to that page finishes the activity, which is how this variant unlocks.
 */
package big.joker.lovedaycalculator.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.days.ui.LockScreenFragment;
import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.CustomViewPager;

/**
 * The lock screen in pager form: page 0 is the lock screen and page 1 is empty; reaching page 1
 * unlocks.
 */
public class LockScreenPagerActivity extends FragmentActivity {

    public CustomViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen_pager);
        pager = findViewById(R.id.pager);
        final Fragment[] pages = {new LockScreenFragment(), new Fragment()};
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the off-screen page
        // is started but not resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the empty page, so finishing here makes a full swipe act as the
                // unlock gesture.
                if (position == 1) {
                    finish();
                }
            }
        });
    }
}
