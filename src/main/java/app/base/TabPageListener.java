package app.base;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps BaseActivity's pager in step with the selected tab and sets the overlay image. Tab 1
 * clears the overlay to transparent at once. Tabs 0 and 2 fade the overlay in with a
 * semi-transparent black. Any other position is ignored.
 */
public class TabPageListener implements TabLayout.OnTabSelectedListener {
    public final BaseActivity activity;

    public TabPageListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public void onTabSelected(TabLayout.Tab tab) {
        switch(tab.getPosition()) {
            case 0:
                // The pager is moved only when it is not already on that page, so selecting the
                // tab that matches the current page leaves the pager alone.
                if (this.activity.pager.getCurrentItem() != 0) {
                    this.activity.pager.setCurrentItem(0);
                }
                break;
            case 1:
                if (this.activity.pager.getCurrentItem() != 1) {
                    this.activity.pager.setCurrentItem(1);
                }

                this.activity.overlay.setImageResource(R.color.transparent);
                // Returning instead of breaking skips the fade-in below, so tab 1 ends with a
                // transparent overlay.
                return;
            case 2:
                if (this.activity.pager.getCurrentItem() != 2) {
                    this.activity.pager.setCurrentItem(2);
                }
                break;
            default:
                return;
        }

        // Reached only for tabs 0 and 2. The animation starts first and the image is set right
        // after, on the same view.
        Animation fadeIn = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in);
        this.activity.overlay.startAnimation(fadeIn);
        this.activity.overlay.setImageResource(R.color.black_transparent);
    }
}
