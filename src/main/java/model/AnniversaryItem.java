package model;

import java.io.Serializable;

import org.joda.time.DateTime;

public class AnniversaryItem implements Comparable, Serializable {
    public int colorId;
    public DateTime date;
    public String note;
    public int sortKey;
    public String title;
    public boolean visible = true;
    /** Unique id of the entry; the days list highlights the nearest one by it. */
    public String key;
    /** Made by the user, so it can be edited or removed. */
    public boolean custom;
    public int daysPassed;
    public int daysLeft;

    /**
     * Sorts in descending sortKey order. An item with key 5 comes before an item with key 2.
     */
    @Override
    public int compareTo(Object object) {
        return ((AnniversaryItem) object).sortKey - sortKey;
    }
}
