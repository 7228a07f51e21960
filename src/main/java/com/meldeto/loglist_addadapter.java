/*
 * Shows log records from a list of string-keyed maps as rows of quantity with unit, type, status,
 * shortened date, time and source. getCount and getItem read the caller's list directly, and
 * getItemId returns 1 for every row. getView inflates a new row, fills its text views and attaches
 * a holder carrying the record's raw values as strings.
 */
package com.meldeto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

import java.util.ArrayList;
import java.util.HashMap;

public class loglist_addadapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list object itself, so later
	 * changes to that list are what the adapter reads.
	 */
	ArrayList<HashMap<String, Object>> medicationlist = new ArrayList<HashMap<String, Object>>();
	Context context;
	LayoutInflater inflater;
	int displaycounter = 0;
	private Activity activity;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String calltype1,unknown;

	public loglist_addadapter(Context pContext,
			ArrayList<HashMap<String, Object>> medicationlist1) {

		context = pContext;
		medicationlist = medicationlist1;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Holds a row's text views and its record fields as strings; toString joins them into one
	 * labelled line.
	 */
	public static class ViewHolder {
		public String type;
		public String time;
		public String date;
		public String quantity;
		public String status;
		public String datafrom;
		public String userid;
		public String uniqueid;
		TextView txtquantity, txttype, txttime, txtstatus, txtdate,	txtdatafrom;

		@Override
		public String toString() {

			return "[UserID]" + userid + " [UniqueID]" + uniqueid	+ " [type]" + type + " [time]" + time + " [date]" + date
					+ " [quantity]" + quantity + " [status]" + status
					+ "[datafrom]" + datafrom;
		}

	}

	@Override
	public int getCount() {
		return medicationlist.size();
	}

	@Override
	public Object getItem(int position) {
		return medicationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 1, so item ids cannot tell rows apart.
		return 1;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

		// the row is always inflated anew; recycled views are not reused
		View vi = null;
		HashMap<String, Object> hashMap = medicationlist.get(pPosition);

		ViewHolder holder;

		if (vi == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout
			// parameters without adding it to the parent.
			vi = inflater.inflate(R.layout.activity_lsmeasurelogadapter, pParent, false);
			holder = new ViewHolder();

			holder.txtquantity = (TextView) vi.findViewById(R.id.txtquantity);
			holder.txttype = (TextView) vi.findViewById(R.id.txttype);
			holder.txttime = (TextView) vi.findViewById(R.id.txttime);
			holder.txtstatus = (TextView) vi.findViewById(R.id.txtstatus);
			holder.txtdate = (TextView) vi.findViewById(R.id.txtdate);
			holder.txtdatafrom = (TextView) vi.findViewById(R.id.txtdatafrom);

			// The map must hold a non-null type, since toString is called on it. BG gets mg/dL, BP
			// mmHg and PR bits/sec. Any other type shows the bare quantity, and a missing quantity
			// shows as "null".
			if (hashMap.get("type").toString().equalsIgnoreCase("BG")) {
				holder.txtquantity.setText(hashMap.get("quantity")+" mg/dL");
			}
			else if (hashMap.get("type").toString().equalsIgnoreCase("BP")) {
				holder.txtquantity.setText(hashMap.get("quantity")+" mmHg");
			}
			else if (hashMap.get("type").toString().equalsIgnoreCase("PR")) {
				holder.txtquantity.setText(hashMap.get("quantity")+" bits/sec");
			}
			else{
				holder.txtquantity.setText("" + hashMap.get("quantity"));
			}
			
			holder.txttype.setText("" + hashMap.get("type"));
			holder.txtstatus.setText("" + hashMap.get("status"));
			
			// The date must be non-null and split on "-" into at least three parts, or indexing
			// throws. For "x-y-z" the row shows "z-y", dropping the first part.
			String data=hashMap.get("date").toString();
			String datesplit[]= data.split("-");
			Log.d("datepslit 0", ""+datesplit[1]);
			Log.d("datepslit 1", ""+datesplit[2]);
			holder.txtdate.setText("" + datesplit[2]+"-"+datesplit[1]);
			holder.txttime.setText("" + hashMap.get("time"));
			// Rows whose map carries no datafrom (the month view) show nothing there.
			holder.txtdatafrom.setText(hashMap.get("datafrom") == null ? "" : "" + hashMap.get("datafrom"));

			// The holder is attached to the row so that code holding the view can read the record
			// back through getTag.
			vi.setTag(holder);

		} else {

			holder = (ViewHolder) vi.getTag();

		}

		// These fields are filled from the map through string concatenation, so a missing key
		// becomes the text "null". For datafrom this differs from the row, which shows an empty
		// string in that case.
		holder.userid = "" + hashMap.get("UserID");
		holder.uniqueid = "" + hashMap.get("UniqueID");
		holder.type = "" + hashMap.get("type");
		holder.time = "" + hashMap.get("time");
		holder.date = "" + hashMap.get("date");
		holder.quantity = "" + hashMap.get("quantity");
		holder.status = "" + hashMap.get("status");
		holder.datafrom = "" + hashMap.get("datafrom");

		return vi;
	}
}
