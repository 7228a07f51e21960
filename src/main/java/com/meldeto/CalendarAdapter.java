/*
 * refreshDays rebuilds the 42 cell dates and getView renders them, greying days outside the shown
 * month and showing an icon on days passed to setItems. The cell strings live in the static
 * dayString list, so every instance shares and rebuilds the same grid. refreshDays also clears the
 * marked days, so setItems has to be called after each refresh.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The month grid: six weeks of days from Sunday, the leading days of the month before and the
 * trailing days of the month after included. dayString holds the yyyy-MM-dd of each cell.
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int CELLS = 42;

	public static List<String> dayString = new ArrayList<String>();

	private final Context mContext;
	private final GregorianCalendar month;
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private ArrayList<String> items = new ArrayList<String>();
	private View previousView;

	public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
		mContext = c;
		// The caller's calendar is kept, not copied, so moving it to another month and then
		// calling refreshDays redraws that month.
		month = monthCalendar;
		refreshDays();
	}

	// The days that have entries, as yyyy-MM-dd.
	public void setItems(ArrayList<String> items) {
		this.items = new ArrayList<String>(items);
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
		}
		TextView dayView = (TextView) v.findViewById(R.id.date);
		ImageView iconView = (ImageView) v.findViewById(R.id.date_icon);
		String day = dayString.get(position);
		// The day number follows the 8-character yyyy-MM- prefix; parseInt drops a leading zero,
		// so 05 shows as 5.
		dayView.setText(String.valueOf(Integer.parseInt(day.substring(8))));
		// Compares the yyyy-MM- prefix only: on a March 2024 grid, 2024-03-05 is black and
		// 2024-02-25 is grey.
		boolean inMonth = day.startsWith(df.format(month.getTime()).substring(0, 8));
		dayView.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
		v.setBackgroundResource(R.drawable.calendar_cell);
		iconView.setVisibility(items.contains(day) ? View.VISIBLE : View.INVISIBLE);
		return v;
	}

	/**
	 * Keeps one cell highlighted: the previously selected view gets the plain background back
	 * before this one is marked.
	 */
	public View setSelected(View view) {
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.calendar_cell);
		}
		previousView = view;
		view.setBackgroundResource(R.drawable.calendar_cel_selectl);
		return view;
	}

	// Rebuilds the cells for the month the calendar now shows.
	public void refreshDays() {
		items.clear();
		dayString.clear();
		GregorianCalendar cell = (GregorianCalendar) month.clone();
		cell.set(Calendar.DAY_OF_MONTH, 1);
		// Moves back to the Sunday on or before the 1st: a 1st on a Wednesday (DAY_OF_WEEK 4)
		// moves by 1 - 4 = -3 days, and a 1st on a Sunday moves by 0.
		cell.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cell.get(Calendar.DAY_OF_WEEK));
		for (int n = 0; n < CELLS; n++) {
			dayString.add(df.format(cell.getTime()));
			cell.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
