package shared.util;

import android.os.Environment;

import model.AnniversaryItem;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.File;

public class DayUtils {

    /**
     * Whole days from the item's date to today: 0 on the day itself and negative while it is
     * still ahead, so -3 reads as D-3.
     */
    public static int daysUntil(AnniversaryItem item) {
        // Both ends are cut to midnight, so the hour does not count: an item at 23:00 yesterday is
        // 1 day away at 01:00 today.
        return Days.daysBetween(item.date.withTime(0, 0, 0, 0), new DateTime().withTime(0, 0, 0, 0)).getDays();
    }

    /**
     * Makes sure the app's folder on external storage exists before files are written there.
     */
    public static void prepareStorage() {
        // Does nothing when the folder already exists; the result is not checked.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays").mkdirs();
    }

    /** Date format of the days list subtitles. */
    public static DateTimeFormatter dateFormatter() {
        // MM and dd are zero-padded; E is the short weekday name in the default locale.
        return DateTimeFormat.forPattern("yyyy.MM.dd (E)");
    }
}
