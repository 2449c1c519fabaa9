package model;

import java.io.Serializable;

import k.a.a.b_2;

public class AnniversaryItem implements Comparable, Serializable {
    public int colorId;
    public b_2 date;
    public String note;
    public int sortKey;
    public String title;
    public boolean visible = true;

    /**
     * Sorts in descending sortKey order. An item with key 5 comes before an item with key 2.
     */
    @Override
    public int compareTo(Object object) {
        return ((AnniversaryItem) object).sortKey - sortKey;
    }
}
