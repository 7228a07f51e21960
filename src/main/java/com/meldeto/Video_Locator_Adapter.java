/*
 * Shows video entries as list rows with a bold title, built from parallel name, url and icon
 * arrays. The url array given to ArrayAdapter sets the row count, while the title comes from name
 * at the same position.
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

public class Video_Locator_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] name, url, icon;

	public Video_Locator_Adapter(Activity context, String[] name,
			String[] url, String[] icon) {
		// The name array must be at least as long as url, since getView reads it by position.
		super(context, R.layout.video_adapter, url);
		this.context = context;
		this.name = name;
		this.url = url;
		this.icon = icon;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.video_adapter, null, true);
		
			ImageView view1 = (ImageView) rowView
					.findViewById(R.id.img_list_video_thumbnail);
			TextView name1 = (TextView) rowView
					.findViewById(R.id.txt_list_video_name);
			// Html.fromHtml parses the whole string, so any markup inside a name is rendered
			// rather than shown literally.
			name1.setText(Html.fromHtml("<B>" + name[position] + "</B>"));

		return rowView;
	}

}
