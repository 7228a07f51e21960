/*
 * Shows tracked health readings as list rows of an icon and formatted text, built from parallel
 * reading and date arrays. The date array given to ArrayAdapter sets the row count. The Type
 * string, fixed for the whole adapter, picks the icon and the unit for every row.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

public class DetailTracking_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] date, reading;
	private final String Type;

	public DetailTracking_Adapter(Activity context, String[] reading, String[] date, String Type) {
		// Constructor arguments come as reading then date, and the reading array must be at least
		// as long as date.
		super(context, R.layout.activity_detailtracking_adapter, date);
		this.context = context;
		this.reading = reading;
		this.date = date;
		this.Type = Type;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.activity_detailtracking_adapter, null, true);

		TextView detailtrackingvalue = (TextView) rowView.findViewById(R.id.detail_trackingvalue);
		ImageView displayImage = (ImageView) rowView.findViewById(R.id.detail_trackingImage);

		// Type is matched case-insensitively, so "bg" and "BG" behave the same. For reading "120"
		// the row shows bold "120 mg/dl" with the date on the next line. A Type matching none of
		// the four branches leaves the row's icon and text as the layout defines them.
		if (Type.equalsIgnoreCase("BG")) {
			displayImage.setImageResource(R.drawable.my_blood_glucose);
			// Html.fromHtml treats the trailing newline as whitespace, so the line break comes
			// from the Br tag alone.
			detailtrackingvalue.setText(Html.fromHtml("<B>" + reading[position] + " mg/dl </B><Br/>\n" + date[position]));
		} else if (Type.equalsIgnoreCase("BP")) {
			displayImage.setImageResource(R.drawable.my_blood_pressure);
			detailtrackingvalue.setText(Html.fromHtml("<B>" + reading[position] + " mmHg </B><Br/>" + date[position]));
		} else if (Type.equalsIgnoreCase("Insulin")) {
			displayImage.setImageResource(R.drawable.my_insulin);
			detailtrackingvalue.setText(Html.fromHtml("<B>" + reading[position] + " ml </B><Br/>" + date[position]));
		} else if (Type.equalsIgnoreCase("HBA1C")) {
			displayImage.setImageResource(R.drawable.my_hbac);
			// HBA1C readings are shown with no unit.
			detailtrackingvalue.setText(Html.fromHtml("<B>" + reading[position] + "</B><Br/>" + date[position]));
		}

		return rowView;
	}
}
