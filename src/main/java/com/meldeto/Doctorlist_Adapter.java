/*
 * Shows a doctor list in which each row carries a doctor name and a timing string taken from
 * parallel arrays at the row's position. The name array given to ArrayAdapter sets the row count.
 */
package com.meldeto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

public class Doctorlist_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] doctorName, docId, doctorTiming;

	/**
	 * Argument order is id, name, timing; timing must be at least as long as name.
	 */
	public Doctorlist_Adapter(Activity context, String[] docId,
			String[] doctorName, String[] doctorTiming) {
		super(context, R.layout.doctorlist_adapter, doctorName);
		this.context = context;
		this.docId = docId;
		this.doctorName = doctorName;
		this.doctorTiming = doctorTiming;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.doctorlist_adapter, null,
				true);

		final TextView txtdoctorname = (TextView) rowView
				.findViewById(R.id.txt_doctorlist_adapter_doctorname);
		final TextView doctortime = (TextView) rowView
				.findViewById(R.id.txt_doctorlist_adapter_doctortiming);

		// Each row inflates a fresh view and fills both text views by position.
		txtdoctorname.setText(doctorName[position]);
		doctortime.setText(doctorTiming[position]);

		return rowView;
	}

}
