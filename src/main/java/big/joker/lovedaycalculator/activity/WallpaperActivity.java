/*
 * Lets the user pick the app background: either one of the bundled wallpapers shown in a grid, or
 * a gallery picture cropped with uCrop. A choice is written both to the AppSettings singleton
 * fields and to its shared preferences under "pref_bg_preset_id" and "pref_bg_path". BaseActivity
 * is then started with "refresh_wallpaper" set. The gallery route is a chain of two activity
 * results: request 118 returns the picked image, which launches the crop screen. Its REQUEST_CROP
 * result stores the cropped file path and clears the preset id to 0 so the picture takes effect.
 */
package big.joker.lovedaycalculator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.SquareImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import ui.widgets.AppSettings;
import util.common.view.helpers.CommonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import shared.util.DayUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class WallpaperActivity extends AppCompatActivity {

    public ImageView background;
    public GridView gridView;

    @Override
    public void onBackPressed () {
        startActivity(new Intent(WallpaperActivity.this, BaseActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        background = findViewById(R.id.background);

        int bgPresetId = AppSettings.getInstance().bgPresetId;
        String bgPath = AppSettings.getInstance().backgroundPath;

         // Show either the preset wallpaper or the user's own picture as background
         if (bgPresetId != 0) {
             if (bgPresetId > 0) {
                 Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                 int screenWidth = point.x;
                 int screenHeight = point.y;
                 final RequestCreator nrb = bgPresetId == 0
                         ? CommonUtils.loadImage(background, 0, R.drawable.bg_chat_default)
                         : CommonUtils.loadImage(background, 0, bgPresetId);
                 // Decodes at half the screen size, e.g. a 1080x2340 screen loads a 540x1170
                 // image, which centerCrop then scales to fill the view.
                 nrb.resize(screenWidth / 2, screenHeight / 2);
                 nrb.centerCrop();
                 nrb.into(background, null);
             }
         } else if (bgPath != null && !bgPath.isEmpty()) {
             File file = new File(bgPath);
             Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
             int screenWidth = point.x;
             int screenHeight = point.y;
             background.setVisibility(View.VISIBLE);
             final RequestCreator nrb = Picasso.get().load(Uri.fromFile(file));
             nrb.resize(screenWidth / 2, screenHeight / 2);
             nrb.centerCrop();
             nrb.into(background, null);
         }

        gridView = findViewById(R.id.wallpaper_grid);
        // The adapter decodes and scales every bundled wallpaper in its constructor, so that work
        // runs here on the main thread before the grid appears.
        gridView.setAdapter(new WallpaperAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the gallery button. Any other cell stores the drawable id the adapter
                // returns for that position.
                if (position > 0) {
                    int wallpaperResId = (int) parent.getItemAtPosition(position);
                    AppSettings.getInstance().bgPresetId = wallpaperResId;
                    // Both the in-memory setting and the preference are written so the running app
                    // and the next launch agree. apply() saves without blocking.
                    AppSettings.prefs.edit().putInt("pref_bg_preset_id", wallpaperResId).apply();

                    finish();
                    startActivity(new Intent(WallpaperActivity.this, BaseActivity.class).putExtra("refresh_wallpaper", true));
                } else {
                    /* Open photo gallery */
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // 118 is the request code that onActivityResult matches to start cropping the
                    // picked image.
                    startActivityForResult(intent, 118);
                }
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent leaves the settings unchanged and keeps this screen open.
        if (data != null) {
            // The crop result is checked first. A RESULT_ERROR from either request falls to the
            // next branch and only shows a toast.
            if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
                Uri result = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                if (result != null) {
                    AppSettings settings = AppSettings.getInstance();
                    String path = result.getPath();
                    AppSettings.prefs.edit().putString("pref_bg_path", path).apply();
                    settings.backgroundPath = path;
                    // Preset id 0 is what makes the background code use the stored path instead of
                    // a bundled wallpaper.
                    AppSettings.getInstance().bgPresetId = 0; // disable preset wallpaper
                    AppSettings.prefs.edit().putInt("pref_bg_preset_id", 0).apply();
                    startActivity(new Intent(WallpaperActivity.this, BaseActivity.class).putExtra("refresh_wallpaper", true));
                }
                // Finishes even when no output URI came back, in which case nothing was changed.
                finish();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
                Toast.makeText(WallpaperActivity.this, cropError.toString(), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 118) {
                Uri selectedImage = data.getData();
                Bundle b = new Bundle();
                b.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, getResources().getColor(R.color.theme));
                b.putString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR, getString(R.string.crop));
                // The cropped copy goes under a lovedays folder on external storage. Its name gets
                // the current time in milliseconds plus .jpg, so each crop writes a new file
                // instead of overwriting the last.
                DayUtils.prepareStorage();
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays/";
                StringBuilder stringBuilder = CommonUtils.createBuilder("wallpaper");
                stringBuilder.append(System.currentTimeMillis()).append(".jpg");
                Uri file = Uri.fromFile(new File(root, stringBuilder.toString()));

                Intent intent = new Intent();
                Bundle options = new Bundle();
                options.putParcelable(UCrop.EXTRA_INPUT_URI, selectedImage);
                options.putParcelable(UCrop.EXTRA_OUTPUT_URI, file);
                // The crop frame is fixed at a 9:16 portrait ratio, and the output is capped at
                // 1080 pixels in each direction.
                options.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 9);
                options.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 16);
                options.putInt(UCrop.EXTRA_MAX_SIZE_X, 1080);
                options.putInt(UCrop.EXTRA_MAX_SIZE_Y, 1080);
                // Toolbar colour and title are merged into the same extras bundle the crop
                // activity reads.
                options.putAll(b);
                intent.setClass(WallpaperActivity.this, UCropActivity.class);
                intent.putExtras(options);
                // The crop screen's answer comes back to onActivityResult under REQUEST_CROP and
                // is handled by the first branch.
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            }
        }
    }

    /**
     * Backs the grid with the bundled wallpaper ids. Position n shows thumbnail n, except that
     * position 0 is drawn as the gallery button.
     */
    public class WallpaperAdapter extends BaseAdapter {

        public int[] wallpaperIds = {
                R.drawable.wallpaper_01,
                R.drawable.wallpaper_02,
                R.drawable.wallpaper_03,
                R.drawable.wallpaper_04,
                R.drawable.wallpaper_05,
                R.drawable.wallpaper_06,
                R.drawable.wallpaper_07,
                R.drawable.wallpaper_08,
                R.drawable.wallpaper_09,
                R.drawable.wallpaper_10,
                R.drawable.wallpaper_11,
                R.drawable.wallpaper_12,
                R.drawable.wallpaper_13,
                R.drawable.wallpaper_14,
                R.drawable.wallpaper_15,
                R.drawable.wallpaper_16,
                R.drawable.wallpaper_17,
                R.drawable.wallpaper_18,
                R.drawable.wallpaper_19,
                R.drawable.wallpaper_20,
                R.drawable.wallpaper_21,
                R.drawable.wallpaper_23,
                R.drawable.wallpaper_24,
                R.drawable.wallpaper_25
        };

        /**
         * Filled once in the constructor with one thumbnail per id in the same order, so index i
         * matches wallpaperIds[i].
         */
        public ArrayList<Bitmap> bitmaps = new ArrayList<>();

        public WallpaperAdapter() {

            for (int id : wallpaperIds) {

                Bitmap b = BitmapFactory.decodeResource(getResources(), id);
                int bmpWidth = b.getWidth();
                int bmpHeight = b.getHeight();

                // Scales so the longer side becomes 240 while keeping the aspect ratio, with
                // integer division. For example, a 1080x1920 image gives factor 1920, width
                // 1080*240/1920 = 135 and height 240.
                int widthStk = 240;
                int heightStk = 240;
                int factor = bmpWidth > bmpHeight ? bmpWidth : bmpHeight;
                int toWidth = (bmpWidth * widthStk) / factor;
                int toHeight = (bmpHeight * heightStk) / factor;

                bitmaps.add(Bitmap.createScaledBitmap(b, toWidth, toHeight, true));

            }

        }

        @Override
        public int getCount () {
            return wallpaperIds.length;
        }

        @Override
        public Object getItem (int position) {
            // Returns the drawable id boxed as an Integer. The click handler casts it back to int.
            return wallpaperIds[position];
        }

        @Override
        public long getItemId (int position) {
            return 0;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {

            ViewHolder h;
            View v = convertView;

            // New cells are inflated and their child views cached in a ViewHolder tag. Recycled
            // cells reuse the cached views instead of searching again.
            if (convertView == null) {
                h = new ViewHolder();
                v = getLayoutInflater().inflate(R.layout.listitem_gallery, null);
                h.layout = v.findViewById(R.id.listitem_gallery);
                h.image = v.findViewById(R.id.listitem_image);
                v.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Both branches set the visibility of both views, because a recycled cell may last
            // have shown the other kind.
            if (position == 0) {
                /* Gallery option button */
                h.image.setVisibility(View.GONE);
                h.layout.setVisibility(View.VISIBLE);
            } else {
                /* Wallpaper thumb (default) */
                h.layout.setVisibility(View.GONE);
                h.image.setVisibility(View.VISIBLE);
                h.image.setImageBitmap(bitmaps.get(position));
            }

            return v;
        }

    }

    /**
     * Cached child views of one grid cell, stored as that cell's tag.
     */
    public class ViewHolder {
        public SquareImageView image;
        public LinearLayout layout;
    }

}
