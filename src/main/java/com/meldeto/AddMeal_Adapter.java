/*
 * Shows meal entries as list rows, built from four parallel string arrays indexed by row position.
 * The constructor hands the detail array to ArrayAdapter, so its length sets the row count. Each
 * getView call inflates a fresh row and copies the four values at that position into its text
 * views.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

public class AddMeal_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] mealdetail, mealdate, mealtime, mealquantity;

	/**
	 * Callers pass the time array before the date array, the reverse of the field order.
	 */
	public AddMeal_Adapter(Activity context, String[] mealdetail,
			String[] mealtime, String[] mealdate, String[] mealquantity) {
		super(context, R.layout.activity_addmeal_adapter, mealdetail);
		this.context = context;
		this.mealdetail = mealdetail;
		this.mealdate = mealdate;
		this.mealtime = mealtime;
		this.mealquantity = mealquantity;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.activity_addmeal_adapter,
				null, true);

		TextView txt_mealdetail = (TextView) rowView
				.findViewById(R.id.txt_addmealadapter_mealdetail);

		TextView txt_mealdate = (TextView) rowView
				.findViewById(R.id.txt_addmealadapter_mealdate);

		TextView txt_mealtime = (TextView) rowView
				.findViewById(R.id.txt_addmealadapter_mealtime);

		TextView txt_mealquanttity = (TextView) rowView
				.findViewById(R.id.txt_addmealadapter_mealQuantity);

		// Any exception while filling the row, such as an array shorter than the detail array, is
		// printed, and the partly filled row is still returned.
		try {
			txt_mealquanttity.setText(mealquantity[position]);
			txt_mealdetail.setText(mealdetail[position]);
			txt_mealdate.setText(mealdate[position]);
			txt_mealtime.setText(mealtime[position]);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowView;
	}
}
