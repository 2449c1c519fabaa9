/*
 * Receives item selections from the menus MainFragment builds and acts on that fragment: picture
 * change or removal, nickname and center text editing, start date choice, wallpaper screen and
 * sharing. Profile actions use fragment.isLeftSide, set by the profile tap that opened the menu.
 * Image picks finish in MainFragment.onActivityResult and date picks in DateSetListener. Sharing
 * continues through ImageLoadListener and then ShareRunnable.
 */
package app.days.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MenuItem;
import android.view.View;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.WallpaperActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.joda.time.DateTime;

import util.common.view.helpers.CommonUtils;

import java.io.File;
import java.util.Objects;

public class MenuListener implements e.e.a.e_2 {

    // Host
    public final MainFragment fragment;

    public MenuListener(MainFragment main) {
        fragment = main;
    }

    /**
     * Dispatches on the selected item's id; any id not listed is ignored.
     */
    @Override
    public void b(e.e.a.a_2 sheet, MenuItem item, Object object) {
        switch (item.getItemId()) {
            case R.id.menu_main_profile_change:
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 118 is the one that MainFragment.onActivityResult turns into a
                // crop.
                fragment.startActivityForResult(pickIntent, 118);
                break;

            case R.id.menu_main_profile_remove:
                // A null path clears the stored picture for the tapped side, and the view falls
                // back to the default portrait.
                AppSettings.getInstance().setProfilePath(null, fragment.isLeftSide);

                if (fragment.isLeftSide) {
                    fragment.profileLeftImage.setImageResource(R.drawable.img_portrait_default);
                } else {
                    fragment.profileRightImage.setImageResource(R.drawable.img_portrait_default);
                }

                fragment.startLockScreenService();
                break;

            case R.id.menu_main_nickname:
                // Throws NullPointerException when hostActivity is unset, before the nickname
                // input opens.
                Objects.requireNonNull((BaseActivity) MainFragment.hostActivity);
                // Nickname edits clear isEditingText, which keeps them apart from the center text
                // edits below.
                fragment.isEditingText = false;

                if (fragment.isLeftSide) {
                    fragment.openTextInput(AppSettings.getInstance().leftNickname, fragment.getString(R.string.main_nickname_please), true);
                } else {
                    fragment.openTextInput(AppSettings.getInstance().rightNickname, fragment.getString(R.string.main_nickname_please), true);
                }

                break;

            case R.id.menu_main_date:
                DateTime theDay = new DateTime();

                if (AppSettings.getInstance().startDate != null) {
                    theDay = AppSettings.getInstance().startDate;
                }

                // Seeded with the saved start date, or today when none is set. Joda months start
                // at 1 and the picker's at 0, hence the minus one.
                DatePickerDialog datePicker = new DatePickerDialog(fragment.getActivity(),
                        new DateSetListener(this),
                        theDay.getYear(), theDay.getMonthOfYear() - 1, theDay.getDayOfMonth());
                datePicker.show();
                break;

            case R.id.menu_main_text_above:
                // isAboveSelected tells which of the two center texts the input is for.
                fragment.isEditingText = true;
                fragment.isAboveSelected = true;
                fragment.openTextInput(AppSettings.getInstance().centerTextAbove, fragment.getString(R.string.main_text_please), false);
                break;

            case R.id.menu_main_text_below:
                fragment.isEditingText = true;
                fragment.isAboveSelected = false;
                fragment.openTextInput(AppSettings.getInstance().centerTextBelow, fragment.getString(R.string.main_text_please), false);
                break;

            case R.id.menu_main_wallpaper:
                fragment.startActivity(new Intent(fragment.getActivity(), WallpaperActivity.class));
                fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // Sharing first loads the current background into the shareBackground view. That
            // load's success callback later captures the screen.
            case R.id.menu_main_share:
                ImageLoadListener mainImageListener = new ImageLoadListener(this);

                if (fragment.mainLayout != null) {
                    fragment.shareBackground.setVisibility(View.VISIBLE);

                    int presetId = AppSettings.getInstance().bgPresetId;
                    String bgPath = AppSettings.getInstance().backgroundPath;

                    // A non-zero preset id is loaded as a drawable resource. Otherwise the custom
                    // file is used, or wallpaper_01 when no path is stored.
                    if (presetId != 0) {
                        // Request lower resolution bitmap
                        Point windowSize = CommonUtils.getScreenSize(fragment.getActivity().getWindowManager().getDefaultDisplay());
                        int width = windowSize.x;
                        int height = windowSize.y;

                        RequestCreator request;
                        if (presetId == 0) {
                            request = Picasso.get().load(R.drawable.wallpaper_01);
                        } else {
                            request = Picasso.get().load(presetId);
                        }
                        // Half the screen size keeps the bitmap small: a 1080 by 1920 screen loads
                        // at 540 by 960, then is centre-cropped to fill the view.
                        request.resize(width / 2, height / 2);
                        request.centerCrop();
                        request.into(fragment.shareBackground, mainImageListener);
                    } else {
                        // Request lower resolution bitmap
                        Point windowSize = CommonUtils.getScreenSize(fragment.getActivity().getWindowManager().getDefaultDisplay());
                        int width = windowSize.x;
                        int height = windowSize.y;

                        RequestCreator request;
                        if (bgPath == null || bgPath.isEmpty()) {
                            request = Picasso.get().load(R.drawable.wallpaper_01);
                        } else {
                            request = Picasso.get().load(new File(bgPath));
                        }
                        request.resize(width / 2, height / 2);
                        request.centerCrop();
                        request.into(fragment.shareBackground, mainImageListener);
                    }
                }

                break;
        }
    }

    /**
     * The other two callbacks of e.e.a.e_2 are left empty.
     */
    @Override
    public void a(e.e.a.a_2 sheet, Object o) {
    }

    @Override
    public void c(e.e.a.a_2 sheet, Object o, int i) {
    }
}
