/*
 * Defines a list adapter for education items that starts empty and shows the fixed text "Test" in
 * every row it draws.
 */
package com.meldeto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

public class VideonpdfAdapter extends ArrayAdapter<String>{

	private final Activity context;
	

	public VideonpdfAdapter(Context context, int resource) {
		// No objects are passed to ArrayAdapter, so the count stays zero until items are added
		// through ArrayAdapter's own methods.
		super(context, R.layout.list_education_material);
		
		// The context must be an Activity, or this cast throws ClassCastException.
		this.context = (Activity) context;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.closelocationcard, null, true);

		final TextView name = (TextView) rowView
				.findViewById(R.id.txt_list_education_name);
		final ImageView view1 = (ImageView) rowView
				.findViewById(R.id.img_list_education_thumbnail);

		name.setText("Test");
		return rowView;
	}

}
