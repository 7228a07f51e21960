/*
 * Builds the navigation drawer rows from parallel label and icon arrays and makes each row
 * navigate when tapped. Each getView call inflates a row, reads the stored user id from the
 * authentication preferences and attaches a click listener that branches on the row's label. Most
 * branches start another screen with the id as an extra and finish the current activity. Logout
 * also overwrites the stored status and id before returning to the first screen.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.lsmeasure.ClinicLocator;
import com.zenrinor.lsmeasure.DiabetesLSMeasureActivity;
import com.zenrinor.lsmeasure.DiabetesLSMeasureAddLogActivity;
import com.zenrinor.lsmeasure.DiabetesLSMeasureInfoActivity;
import com.zenrinor.lsmeasure.DiabetesLSMeasureLogActivity;
import com.zenrinor.lsmeasure.DiabetesLSMeasureReports;
import com.zenrinor.lsmeasure.DiabetesLSMeasureSettingsActivity;
import com.zenrinor.lsmeasure.Packages;
import com.zenrinor.lsmeasure.R;

import java.util.Calendar;

public class NavDrawer_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] name;
	private final int[] icon;
	/**
	 * Icon entries are drawable resource ids; the icon array must be at least as long as name.
	 */
	public NavDrawer_Adapter(Activity context, String[] name, int[] icon) {
		super(context, R.layout.drawer_list_item, name);
		this.context = context;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.drawer_list_item, null, true);
		// The id is read once per row when it is built, so a click uses the value stored at that
		// time; it is empty when no id is stored.
		SharedPreferences auth_pref = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		final String _id = auth_pref.getString("_id", "");
		RelativeLayout panel_drawerlistitem=(RelativeLayout)rowView.findViewById(R.id.panel_drawerlistitem);

		final ImageView imageView = (ImageView) rowView
				.findViewById(R.id.img_drawer_listIcon);

		imageView.setImageResource(icon[position]);

		final TextView listitem = (TextView) rowView
				.findViewById(R.id.txt_drawer_item);

		listitem.setText(name[position]);
		// The listener is on the whole row panel, so a tap anywhere in the row triggers it.
		panel_drawerlistitem.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// Labels are compared with ==, which compares references, so a branch matches only
				// when the array entry is the same String instance as the literal, as happens when
				// both come from compile-time constants.
				if (name[position] == "Profile") {

					Intent i = new Intent(context,
							DiabetesLSMeasureInfoActivity.class);
					i.putExtra("_id", _id);
					context.startActivity(i);
					// Finishing the current activity keeps it off the back stack, so Back from the
					// new screen does not return here.
					context.finish();

				} else if (name[position] == "Log Book") {

					Intent i = new Intent(context,
							DiabetesLSMeasureLogActivity.class);
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Add Log") {

					Intent i = new Intent(context,
							DiabetesLSMeasureAddLogActivity.class);
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Graph") {
					// no action for this item
				} else if (name[position] == "Medical Reminder") {
					try {
						// From API 19 the event-insert intent on the calendar events URI is used;
						// older devices get an edit intent with the calendar event MIME type. This
						// branch does not finish the activity, so the user comes back here
						// afterwards.
						if (Build.VERSION.SDK_INT >= 19) {

							Intent intent = new Intent(Intent.ACTION_INSERT)
									.setData(CalendarContract.Events.CONTENT_URI);
							context.startActivity(intent);
						} else {

							Calendar cal = Calendar.getInstance();
							Intent intent = new Intent(Intent.ACTION_EDIT);
							intent.setType("vnd.android.cursor.item/event");
							context.startActivity(intent);
						}
					}

					catch (Exception e) {
						// startActivity throws when no installed app handles the intent, and that
						// case lands here and shows a dismissible message instead.
						AlertDialog alertDialog = new AlertDialog.Builder(
								context).create();
						alertDialog
								.setMessage("Your device doesn't support reminder.");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						alertDialog.show();
					}

				} else if (name[position] == "Clinic Locator") {
					Intent i = new Intent(context, ClinicLocator.class);
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Complete Report") {

					Intent i = new Intent(new Intent(context,
							DiabetesLSMeasureReports.class));
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Packages") {

					Intent i = new Intent(new Intent(context,
							Packages.class));
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Settings") {

					Intent i = new Intent(new Intent(context,
							DiabetesLSMeasureSettingsActivity.class));
					i.putExtra("_id", _id);
					context.startActivity(i);
					context.finish();

				} else if (name[position] == "Logout") {
					Intent i = new Intent(context,
							DiabetesLSMeasureActivity.class);
					SharedPreferences pref = context.getSharedPreferences(
							"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("Authentication_Status", "Loggedout");
					editor.putString("_id", null);
					editor.apply();

					context.startActivity(i);
					context.finish();

				}

			}
		});

		return rowView;
	}
}
