/*
 * Orders AnniversaryItem objects by ascending date through the date's own compareTo. The
 * constructor ignores the adapter. Other object types throw ClassCastException.
 */
package app.days.ui;

import java.util.Comparator;

import model.AnniversaryItem;

public class ItemComparator implements Comparator {
    public ItemComparator(DaysFragment.DaysAdapter daysAdapter) {
    }

    public int compare(Object item1, Object item2) {
        AnniversaryItem a = (AnniversaryItem) item1;
        AnniversaryItem b = (AnniversaryItem) item2;
        return a.date.compareTo(b.date);
    }
}
