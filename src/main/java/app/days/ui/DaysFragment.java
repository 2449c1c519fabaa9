/*
 * Shows one date-sorted list of anniversaries, highlights the nearest one and sets reminders for
 * the coming month. loadEntries drives it all: a background task fills the shared items list with
 * generated entries, and the UI-thread step then adds entries stored in a MapDB file. That step
 * builds DaysAdapter, scrolls near the highlight and sets or cancels alarms. Every add step
 * updates nearestDays and nearestKey as it goes, and getView reads them later. The adapter puts an
 * ad row after every five entry rows.
 */
package app.days.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.AnniversaryAddActivity;
import big.joker.lovedaycalculator.activity.ScheduledPushBroadcastReceiver;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import model.AnniversaryItem;
import ui.widgets.AppSettings;
import common.error.util.ErrorHandler;
import shared.util.DayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.mapdb.BTreeMap;
import org.mapdb.DB;
import org.mapdb.DBMaker;

@SuppressLint("WrongConstant")
public class DaysFragment extends Fragment {

	public FloatingActionButton addButton;
	public ListView listView;
	/**
	 * nearestUnset, nearestDays and nearestKey pick the row to highlight; 999999 is larger than
	 * any day count the generated entries reach.
	 */
	public boolean nearestUnset = true;
	public int nearestDays = 999999;
	public String nearestKey = null;
	/**
	 * Set by getCount to the number of ad rows mixed into the list.
	 */
	public int headerCount = 0;
	/**
	 * Filled first on the background thread and then on the UI thread in loadEntries; the adapter
	 * sorts and holds this same list.
	 */
	public ArrayList<AnniversaryItem> items;
	public DaysAdapter adapter;
	/**
	 * These row views are reassigned on every getView call, so they only refer to the most
	 * recently built row.
	 */
	public View itemView;
	public TextView titleText;
	public TextView subtitleText;
	public TextView rightText;
	public View dividerView;
	public ImageView upcomingView;
	public ImageView arrowView;
	public AdView adView;
	/**
	 * Holds every AdView getView creates, so onDestroy can release them all.
	 */
	public ArrayList<AdView> adViews = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_days, container, false);
		RelativeLayout  root = (RelativeLayout) view.findViewById(R.id.days_root);
		listView = (ListView) view.findViewById(R.id.days_list);
		addButton = (FloatingActionButton) view.findViewById(R.id.days_fab);
		// Attaching to the list makes the button hide and show as the list scrolls.
		addButton.attachToListView(listView);
		int fabColor = AppSettings.getInstance().themeColor;
		addButton.setColorNormal(fabColor);
		addButton.setColorPressed(fabColor);
		addButton.setColorRipple(fabColor);
		listView.setOnItemClickListener(new ItemClickListener(this));
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				startActivity(new Intent(getActivity(), AnniversaryAddActivity.class));
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// loadEntries needs listView to exist, because its UI-thread step sets the adapter and
		// selection on it.
		loadEntries();
		addButton.postDelayed(new Runnable() {
			@Override public void run() { addButton.show(); }
		}, 500L);
		return view;
	}

	@Override public void onDestroy() { // Destroy the AdViews.
		for (AdView view : adViews) { view.destroy(); } super.onDestroy(); }
	@Override public void onResume() { super.onResume(); }
	
	/**
	 * Adds 182 milestones, days 100 through 18200 in steps of 100, and nothing when no start date
	 * is set. startDays is the day count since startDate, one less with startWithZero. Each
	 * milestone lands dateCount - startDays - 1 days from today. Example: with startDate 10 days
	 * ago and no zero start, startDays is 10 and day 100 falls 100 - 10 - 1 = 89 days from today.
	 */
	public void addDayCountEntries() {
		DateTime startDate = AppSettings.getInstance().startDate;
		if (startDate != null) {
			DateTime currentDate = new DateTime().withTime(0, 0, 0, 0);
			boolean countFromZero = AppSettings.getInstance().startWithZero;
			Days sinceStart = Days.daysBetween(startDate, currentDate);
			int startDays = countFromZero ? sinceStart.getDays() - 1 : sinceStart.getDays();
			for (int dateCount = 100; dateCount <= 18200; dateCount += 100) {
				AnniversaryItem item = new AnniversaryItem();
				item.key = "anniv_days_" + dateCount;
				item.title = String.valueOf(dateCount) + getString(R.string.day);
				item.date = currentDate.plusDays(dateCount - startDays - 1);
				item.custom = false;
				int inDays = Days.daysBetween(currentDate, item.date).getDays();
				// A past entry, including one dated today at midnight, gets daysPassed. Only an
				// entry dated today claims the highlight, and it sets nearestDays to 0, so no
				// future entry (inDays at least 1) can take over. Future entries compete by
				// smallest inDays, and a tie keeps the earlier one.
				if (item.date.isBeforeNow()) {
					item.daysPassed = Math.abs(Days.daysBetween(item.date, currentDate).getDays());
					if (item.date.toString("yyyy-MM-dd").equals(currentDate.toString("yyyy-MM-dd")) && nearestUnset) {	nearestDays = inDays; nearestKey = item.key; nearestUnset = false; }
				} else { if (nearestDays > inDays) {nearestDays = inDays; nearestKey = item.key;} item.daysLeft = DayUtils.daysUntil(item); }
				items.add(item);
			}
		}
	}

	/**
	 * Adds anniversaries one through 100 years after startDate, with the year number in the
	 * title's %s, using the same highlight rules as addDayCountEntries.
	 */
	public void addYearEntries() {
		DateTime startDate = AppSettings.getInstance().startDate;
		if (startDate != null) {
			DateTime currentDate = new DateTime().withTime(0, 0, 0, 0);
			for (int year = 1; year <= 100; ++year) {
				AnniversaryItem item = new AnniversaryItem();
				item.key = "anniv_years_" + year;
				item.date = startDate.plusYears(year); item.title = getText(R.string.anniv_year).toString().replace("%s", String.valueOf(year)); item.custom = false; int inDays = Days.daysBetween(currentDate, item.date).getDays();
				if (item.date.isBeforeNow()) { item.daysPassed = Math.abs(Days.daysBetween(item.date, currentDate).getDays());
					if (item.date.toString("yyyy-MM-dd").equals(currentDate.toString("yyyy-MM-dd")) && nearestUnset) { nearestDays = inDays; nearestKey = item.key; nearestUnset = false; }
				} else { if (nearestDays > inDays) { nearestDays = inDays; nearestKey = item.key; } item.daysLeft = DayUtils.daysUntil(item); }
				items.add(item);
			}
		}
	}

	/**
	 * Each call returns a new fragment, so a recreated activity does not reuse the old one.
	 */
	public static DaysFragment newInstance(int sectionNumber) {
		DaysFragment fragment = new DaysFragment(); Bundle args = new Bundle(); args.putInt("section_number", sectionNumber); fragment.setArguments(args);
		return fragment; }

	/**
	 * Shows the add button again whenever the fragment becomes visible; any exception from that
	 * goes to ErrorHandler.rethrow.
	 */
	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try { addButton.show(); }
			catch (Exception ex) { ErrorHandler.rethrow(ex); throw null; }
		}
	}

	/**
	 * The key is "couple_" plus the date's milliseconds cast to int. today must be a midnight
	 * DateTime so the differences count whole days.
	 */
	public final void addEntry(DateTime today, DateTime date, String title) {
		AnniversaryItem item = new AnniversaryItem();
		item.key = "couple_" + (int) date.getMillis();
		item.date = date; item.title = title; item.custom = false; int inDays = Days.daysBetween(today, date).getDays();
		if (item.date.isBeforeNow()) { item.daysPassed = Math.abs(Days.daysBetween(item.date, today).getDays());
			if (item.date.toString("yyyy-MM-dd").equals(today.toString("yyyy-MM-dd")) && nearestUnset) { nearestDays = inDays; nearestKey = item.key; nearestUnset = false; }
		} else { if (nearestDays > inDays) { nearestDays = inDays; nearestKey = item.key; } item.daysLeft = DayUtils.daysUntil(item); }
		items.add(item);
	}

	/**
	 * For each fixed month and day, this year's date is added only while it is still after today,
	 * and next year's is always added. A date equal to today is not after today, so only its
	 * next-year entry appears.
	 */
	public void addFixedDayEntries() {
		DateTime today = new DateTime().withTime(0, 0, 0, 0);
		DateTime date;
		date = new DateTime().withMonthOfYear(2).withDayOfMonth(14).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_0214)); }
		addEntry(today, new DateTime().withMonthOfYear(2).withDayOfMonth(14).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_0214));
		date = new DateTime().withMonthOfYear(3).withDayOfMonth(14).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_0314)); }
		addEntry(today, new DateTime().withMonthOfYear(3).withDayOfMonth(14).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_0314));
		date = new DateTime().withMonthOfYear(5).withDayOfMonth(14).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) {	addEntry(today, date, getString(R.string.days_0514)); }
		addEntry(today, new DateTime().withMonthOfYear(5).withDayOfMonth(14).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_0514));
		date = new DateTime().withMonthOfYear(6).withDayOfMonth(14).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_0614)); }
		addEntry(today, new DateTime().withMonthOfYear(6).withDayOfMonth(14).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_0614));
		date = new DateTime().withMonthOfYear(10).withDayOfMonth(14).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_1014)); }
		addEntry(today, new DateTime().withMonthOfYear(10).withDayOfMonth(14).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_1014));
		date = new DateTime().withMonthOfYear(11).withDayOfMonth(11).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_1111)); }
		addEntry(today, new DateTime().withMonthOfYear(11).withDayOfMonth(11).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_1111));
		date = new DateTime().withMonthOfYear(12).withDayOfMonth(25).withTime(0, 0, 0, 0);
		if (date.isAfter(today)) { addEntry(today, date, getString(R.string.days_1225)); }
		addEntry(today, new DateTime().withMonthOfYear(12).withDayOfMonth(25).withTime(0, 0, 0, 0).plusYears(1), getString(R.string.days_1225));
	}

	/**
	 * Must run after onCreateView, since the post step uses listView and getActivity;
	 * DeleteConfirmListener calls it again after a removal.
	 */
	public void loadEntries() {
		// The highlight state is reset before each reload.
		nearestUnset = true; nearestDays = 999999; nearestKey = null; items = new ArrayList<>();
		new AsyncTask() {
			@Override public Object doInBackground(Object[] params) {
				// Each generator has its own try block, so a failure in one still lets the others
				// and the stored entries load. Fixed days are added only when the default language
				// is "ko".
				if (AppSettings.getInstance().show100) { try { addDayCountEntries(); } catch (Exception exception) { exception.printStackTrace(); } }
				if (AppSettings.getInstance().showYearly) { try { addYearEntries(); } catch (Exception exception) { exception.printStackTrace(); } }
				if (AppSettings.getInstance().anniversaryPublic) { if (Locale.getDefault().getLanguage().equals("ko")) { try { addFixedDayEntries(); } catch (Exception exception) { exception.printStackTrace(); } } }
				return null;
			}
			@Override public void onPostExecute(Object result) {
				// Stored entries are read here on the UI thread, after the background step has
				// filled items.
				DayUtils.prepareStorage();
				String databasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays/" + "lovedaysdb2";
				Log.println(7, "sb", databasePath + "--");
				// The file lovedays/lovedaysdb2 on external storage is opened for this read and
				// closed after the loop; closeOnJvmShutdown also closes it if the process exits
				// first.
				DBMaker dbMaker = DBMaker.newFileDB(new File(databasePath));
				dbMaker.closeOnJvmShutdown();
				DB database = dbMaker.make();
				BTreeMap anniversaryTable = database.getTreeMap("db_table_anniversary");
				DateTime current = new DateTime().withTime(0, 0, 0, 0);
				for (Map.Entry entry : (Iterable<Map.Entry>) anniversaryTable.entrySet()) {
					// Each map key goes to the DateTime constructor and each value is cast to
					// String as the title; the date is cut to midnight to match current.
					DateTime date = new DateTime(entry.getKey()).withTime(0, 0, 0, 0);
					String name = (String) entry.getValue();
					int inDays = Days.daysBetween(current, date).getDays();
					AnniversaryItem item = new AnniversaryItem();
					item.date = date.withTime(0, 0, 0, 0);
					item.title = name;
					// This date-based key is what getView compares with nearestKey to find the
					// highlighted row.
					item.key = "custom_" + date.toString();
					item.custom = true;
					if (item.date.isBeforeNow()) { item.daysPassed = Math.abs(Days.daysBetween(item.date, current).getDays());
						if (item.date.toString("yyyy-MM-dd").equals(current.toString("yyyy-MM-dd")) && nearestUnset) {
							nearestDays = inDays; nearestKey = item.key; nearestUnset = false; } }
					else { if (nearestDays > inDays) { nearestDays = inDays; nearestKey = item.key; } item.daysLeft = DayUtils.daysUntil(item); }
					items.add(item);
					// titles starting with "*" repeat every year
					if (name.startsWith("*")) {
						// Years one through 99 after the stored date are added, each under its own
						// date key and with the same highlight rules.
						for (int year = 1; year < 100; ++year) {
							AnniversaryItem repeatItem = new AnniversaryItem();
							repeatItem.date = date.plusYears(year).withTime(0, 0, 0, 0);
							repeatItem.title = name;
							repeatItem.key = "custom_" + repeatItem.date.toString();
							repeatItem.custom = true;
							int repeatInDays = Days.daysBetween(current, repeatItem.date).getDays();
							if (repeatItem.date.isBeforeNow()) {	repeatItem.daysPassed = Math.abs(Days.daysBetween(repeatItem.date, current).getDays());
								if (repeatItem.date.toString("yyyy-MM-dd").equals(current.toString("yyyy-MM-dd")) && nearestUnset) {	
									nearestDays = repeatInDays; nearestKey = repeatItem.key; nearestUnset = false; } }
							else { if (nearestDays > repeatInDays) { nearestDays = repeatInDays; nearestKey = repeatItem.key; } repeatItem.daysLeft = DayUtils.daysUntil(repeatItem); }
							items.add(repeatItem);
						}
					}
				}
				database.close();
				// The adapter constructor already sorts by date; the second sort uses
				// ItemComparator.
				adapter = new DaysAdapter(items); listView.setAdapter(adapter);
				// entries already refers to items, so this assignment keeps the same list.
				adapter.entries = items;
				// This second sort sets the final row order that the position search below relies
				// on.
				Collections.sort(adapter.entries, new ItemComparator(adapter));
				adapter.notifyDataSetChanged();
				// The search maps each list position to entry index - index / 6, the same mapping
				// getItem uses, so selectPos counts ad rows too; an entry at index 7 is found at
				// position 8.
				int selectPos = -1;
				String key = nearestKey;
				if (adapter.entries != null) { for (int index = 0; index < adapter.getCount(); index++) {
					if (adapter.entries.get(index - index / 6).key.equals(key)) { selectPos = index; break; }
				}}
				// Selecting one row earlier keeps the row above the highlight visible at the top.
				selectPos = selectPos - 1;
				listView.setSelection(selectPos);
				boolean alarmEnabled = AppSettings.getInstance().anniversaryAlarm2;
				DateTime now = new DateTime();
				// Each future entry within 43829 minutes of now gets a reminder. Its request code,
				// year plus day of year, ties the PendingIntent to that date, and
				// FLAG_UPDATE_CURRENT replaces the title extra of an existing one with the same
				// code. When reminders are off, that PendingIntent is cancelled instead.
				for (int index = 0; index < items.size(); ++index) {
					AnniversaryItem item = items.get(index);
					if (item.date.isAfter(now)) {
						long diffMins = (item.date.getMillis() - now.getMillis()) / 1000L / 60L;
						long maxMins = 43829L; // roughly a month
						if (diffMins < maxMins) {
							try {
								AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
								Intent notificationIntent = new Intent(getActivity(), ScheduledPushBroadcastReceiver.class);
								notificationIntent.setAction("big.joker.lovedaycalculator.ANNIVERSARY");
								notificationIntent.putExtra("title", item.title);
								PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), item.date.getYear() + item.date.getDayOfYear(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								// The alarm fires at the item's midnight and wakes the device.
								if (alarmEnabled) { alarmManager.set(AlarmManager.RTC_WAKEUP, item.date.withTime(0, 0, 0, 0).getMillis(), pendingIntent); }
								else { alarmManager.cancel(pendingIntent); } } catch (Exception exception) { exception.printStackTrace(); ErrorHandler.rethrow(exception); throw null; }
						}
					}
				}
			}
		}.execute(new Void[0]);
	}

	/**
	 * Turns entries into rows, with ad rows at positions 6, 12, 18 and so on. The constructor
	 * sorts the passed list in place by date, so the caller's list is reordered as well.
	 */
	public class DaysAdapter extends BaseAdapter {
		public ArrayList<AnniversaryItem> entries;
		public DaysAdapter(ArrayList<AnniversaryItem> entries_) {
			entries = entries_;
			Collections.sort(entries, new Comparator() {
				@Override public int compare(Object o1, Object o2) {
					AnniversaryItem item1 = (AnniversaryItem) o1;
					AnniversaryItem item2 = (AnniversaryItem) o2;
					return item1.date.compareTo(item2.date);
				}
			});
		}

		// every sixth row is an ad
		@Override public int getCount() {
			// (size - 2) / 5 ad rows are added and stored in headerCount; 12 entries give 2 ad
			// rows and 14 rows, with ads at 6 and 12 and position 13 mapping to entry 11.
			if (entries.size() > 0) { headerCount = (entries.size() - 2) / 5; return entries.size() + headerCount; }
			else return entries.size();
		}

		@Override public Object getItem(int position) {
			// Position p maps to entry p - p / 6, dropping one index for each ad row before it.
			if (entries != null) { return entries.get(position - (position / 6)); }
			else return null;
		}

		@Override public long getItemId(int position) { return 0L; }
		
		/**
		 * A new view is inflated on every call; convertView is not reused.
		 */
		@Override public View getView(int position, View convertView, ViewGroup v3) {
			itemView = convertView;
			// Position 0 is always an entry row; each later multiple of six holds a banner.
			if (position > 0 && (position % 6) == 0) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
				itemView = inflater.inflate(R.layout.ad_view_list, null);
				// A new AdView is created for each ad row; adViews keeps them all for onDestroy.
				adView = new AdView(getContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
				adViews.add(adView);
            	((LinearLayout) itemView.findViewById(R.id.banner_container)).addView(adView);
            	adView.loadAd();
			}
			else {
				itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_days, null); titleText = (TextView) itemView.findViewById(R.id.listitem_title); subtitleText = (TextView) itemView.findViewById(R.id.listitem_subtitle); rightText = (TextView) itemView.findViewById(R.id.listitem_right); dividerView = itemView.findViewById(R.id.listitem_divider); upcomingView = (ImageView) itemView.findViewById(R.id.listitem_upcoming); arrowView = (ImageView) itemView.findViewById(R.id.listitem_arrow);
				final AnniversaryItem item = entries.get(position - (position / 6));
				titleText.setText(item.title);
				String subtitle = "" + item.date.toString(DayUtils.dateFormatter());
				subtitleText.setText(subtitle);
				// The divider is hidden on the last row.
				if (position == (getCount() - 1)) {	dividerView.setVisibility(View.GONE); } else { dividerView.setVisibility(View.VISIBLE); }
				// Past entries are drawn at half opacity. A positive daysPassed shows D+N;
				// otherwise daysLeft decides, and zero shows D-Day.
				float alpha = 1.0F;
				if (item.daysPassed > 0) { rightText.setText("D+" + item.daysPassed); alpha = 0.5F; }
				else if (item.daysLeft == 0) { rightText.setText("D-Day"); }
				else { rightText.setText((item.daysLeft > 0 ? "D+" : "D-") + String.valueOf(Math.abs(item.daysLeft))); }
				titleText.setAlpha(alpha); subtitleText.setAlpha(alpha); rightText.setAlpha(alpha);
				// The row whose key equals nearestKey gets the marker, the arrow and bold text.
				// Every other row resets these, since each row is styled on its own call.
				if (nearestKey != null && item.key.equals(nearestKey)) {
					upcomingView.setVisibility(View.VISIBLE); arrowView.setVisibility(View.VISIBLE); titleText.setTypeface(null, Typeface.BOLD); subtitleText.setTypeface(null, Typeface.BOLD); rightText.setTypeface(null, Typeface.BOLD); }
				else { upcomingView.setVisibility(View.GONE); arrowView.setVisibility(View.GONE); titleText.setTypeface(null, Typeface.NORMAL); subtitleText.setTypeface(null, Typeface.NORMAL); rightText.setTypeface(null, Typeface.NORMAL); }
			}
			return itemView;
		}
	}
}
