/*
 * Builds the tracking tab. It reads the stored user id from private preferences and fills four
 * text views with the latest blood glucose, blood pressure, insulin and HbA1c readings, rendered
 * as HTML. Each of those views then gets a click handler that opens a new database helper and
 * counts the Addlog rows of its own type. If rows exist, it starts the detail tracking activity
 * with that type as the "Type" extra; otherwise it shows an alert asking the user to add a log
 * first. The appointment image and the videos text only launch their own activities.
 */
package com.zenrinor.lsmeasure;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;

public class Tracking_tab extends Fragment{
	/**
	 * The reading views and the videos link are looked up in onCreateView, so they stay null until
	 * that method has run.
	 */
	TextView displaybloodglucose,displaybloodpressure,displayInsulin,displayHba1c,txt_tracking_videos;;
	/**
	 * androidOpenDbHelper serves the four latest-reading lookups at creation, while DBhelper is
	 * replaced by a new helper on every reading click.
	 */
	AndroidOpenDbHelper DBhelper,androidOpenDbHelper;
	/**
	 * User id passed to each latest-reading lookup; it is not used in the click-handler queries.
	 */
	String _id;
	ImageView appointment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tracking_tab, container,false);
		// The helper for the initial lookups is built on the application context, and the click
		// handlers build theirs on the activity.
		androidOpenDbHelper = new AndroidOpenDbHelper(getActivity().getApplicationContext());
		SharedPreferences myAuthprefs = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", getActivity().MODE_PRIVATE);
		// If the preferences hold no "_id" key, the empty-string default is used.
		_id = myAuthprefs.getString("_id", ""); //$NON-NLS-1$

		appointment = (ImageView)rootView.findViewById(R.id.img_fragment_appointment);
		txt_tracking_videos =(TextView)rootView.findViewById(R.id.txt_tracking_videos);
		displaybloodglucose=(TextView)rootView.findViewById(R.id.txt_tracking_bodyglucose);
		displaybloodpressure=(TextView)rootView.findViewById(R.id.txt_tracking_bloodpressure);
		displayInsulin=(TextView)rootView.findViewById(R.id.txt_tracking_insulintracker);
		displayHba1c=(TextView)rootView.findViewById(R.id.txt_tracking_Hba1c);
		
		// Each returned string is parsed with Html.fromHtml, so any markup in it is rendered
		// rather than shown literally. The keys BG, BP, Insulin and HBA1C match the Type values
		// queried and passed on by the click handlers below.
		displaybloodglucose.setText((Html.fromHtml(androidOpenDbHelper.getLatestReading(_id,"BG"))));	
		displaybloodpressure.setText(Html.fromHtml(androidOpenDbHelper.getLatestReading(_id,"BP")));
		displayInsulin.setText(Html.fromHtml(androidOpenDbHelper.getLatestReading(_id,"Insulin")));
		displayHba1c.setText(Html.fromHtml(androidOpenDbHelper.getLatestReading(_id,"HBA1C")));
		
		// Opens the glucose detail screen only when at least one BG row has been logged.
		displaybloodglucose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			//// If loop check entry are there or not in table(Addlog) for Value Blood Glucose
				
				DBhelper= new AndroidOpenDbHelper(getActivity());
				final SQLiteDatabase sqliteDatabase = DBhelper.getReadableDatabase();
				
				// The query sorts rows newest first, but only the row count is used here; it
				// counts every BG row in Addlog, whatever its user.
				String queryLog = "Select * FROM " +"Addlog WHERE Type='BG' order by Date desc,Time desc"; //$NON-NLS-1$
				Cursor cursor = sqliteDatabase.rawQuery(queryLog, null);
				Log.e("Blood Glucose","@-"+cursor.getCount()); //$NON-NLS-1$ //$NON-NLS-2$
				// For example, a count of 3 starts the detail activity, and a count of 0 falls
				// through to the alert.
				if(cursor.getCount()>0)
				{
					
				Intent bp = new Intent(getActivity(), DiabetesLSMeasure_DetailTracking.class);
				// The "Type" extra carries the same key that was queried, so the detail screen is
				// opened for the measurement that was tapped.
				bp.putExtra("Type", "BG"); //$NON-NLS-1$
				startActivity(bp);	
				cursor.close();
				sqliteDatabase.close();
				}
				else
				{
					// With no rows, no activity starts and only this alert appears.
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					 
					  alertDialog.setTitle("Alert");

					  alertDialog.setMessage("Please Enter Your Blood Glucose From Add Logs Tab");

					  // The OK button only cancels the dialog, leaving the user on this tab.
					  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {


					    dialog.cancel();

					   }
					  });
					  alertDialog.show();
				}
				// Closing after the if/else releases the cursor and database on the empty path as
				// well.
				cursor.close();
				sqliteDatabase.close();
			}
		});
		
		// Same flow as the glucose handler, with the key BP.
		displaybloodpressure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			//// If loop check entry are there or not in table(Addlog) for Value Blood Pressure
				
				DBhelper= new AndroidOpenDbHelper(getActivity());
				final SQLiteDatabase sqliteDatabase = DBhelper.getReadableDatabase();				
				// Must use the same Type literal as the extra below and the latest-reading lookup.
				String queryLog = "Select * FROM " +"Addlog WHERE Type='BP' order by Date desc,Time desc"; //$NON-NLS-1$ //$NON-NLS-2$
				Cursor cursor = sqliteDatabase.rawQuery(queryLog, null);
				Log.e("Blood Pressure","@-"+cursor.getCount()); //$NON-NLS-1$ //$NON-NLS-2$
				if(cursor.getCount()>0)
				{
					Intent bp = new Intent(getActivity(), DiabetesLSMeasure_DetailTracking.class);
					bp.putExtra("Type", "BP"); //$NON-NLS-1$
					
					startActivity(bp);
	
					cursor.close();
					sqliteDatabase.close();
				}
				else
				{
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					 
					  alertDialog.setTitle("Alert");

					  alertDialog.setMessage("Please Enter Your Blood Pressure From Add Logs Tab");

					  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {


					    dialog.cancel();

					   }
					  });
					  alertDialog.show();
				}
				cursor.close();
				sqliteDatabase.close();
			}
		});

		
		// Same flow as the glucose handler, with the key Insulin; the key's capitalisation must
		// match the stored Type value.
		displayInsulin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			//// If loop check entry are there or not in table(Addlog) for Value Insulin
				
				DBhelper= new AndroidOpenDbHelper(getActivity());
				final SQLiteDatabase sqliteDatabase = DBhelper.getReadableDatabase();				
				String queryLog = "Select * FROM " +"Addlog WHERE Type='Insulin' order by Date desc,Time desc";  //$NON-NLS-1$ //$NON-NLS-2$
				Cursor cursor = sqliteDatabase.rawQuery(queryLog, null);
				Log.e("Blood Insulin","@-"+cursor.getCount()); //$NON-NLS-1$ //$NON-NLS-2$
				if(cursor.getCount()>0)
				{
					
					
					Intent bp = new Intent(getActivity(), DiabetesLSMeasure_DetailTracking.class);
					bp.putExtra("Type", "Insulin"); //$NON-NLS-1$
					startActivity(bp);
	
					cursor.close();
					sqliteDatabase.close();
				}
				else
				{
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					 
					  alertDialog.setTitle("Alert");

					  alertDialog.setMessage("Please Enter Your Insulin From Add Logs Tab");

					  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {


					    dialog.cancel();

					   }
					  });
					  alertDialog.show();
				}
				cursor.close();
				sqliteDatabase.close();
			}
		});

		
		// Same flow as the glucose handler, with the key HBA1C.
		displayHba1c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			//// If loop check entry are there or not in table(Addlog) for Value HBA1C
				
				DBhelper= new AndroidOpenDbHelper(getActivity());
				final SQLiteDatabase sqliteDatabase = DBhelper.getReadableDatabase();				
				String queryLog = "Select * FROM " +"Addlog WHERE Type='HBA1C' order by Date desc,Time desc";  //$NON-NLS-1$ //$NON-NLS-2$
				Cursor cursor = sqliteDatabase.rawQuery(queryLog, null);
				Log.e("HBA1C","@-"+cursor.getCount()); //$NON-NLS-1$ //$NON-NLS-2$
				if(cursor.getCount()>0)
				{
					
				Intent bp = new Intent(getActivity(), DiabetesLSMeasure_DetailTracking.class);
				bp.putExtra("Type", "HBA1C"); //$NON-NLS-1$
				startActivity(bp);					
		
				cursor.close();
				sqliteDatabase.close();
				}
				else
				{
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					 
					  alertDialog.setTitle("Alert");

					  alertDialog.setMessage("Please Enter Your HBA1C From Add Logs Tab");

					  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {


					    dialog.cancel();

					   }
					  });
					  alertDialog.show();
				}
				cursor.close();
				sqliteDatabase.close();
			}
		});
		
		// Opens the appointment screen unconditionally, with no database check.
		appointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),DiabetesLSMeasureAppointmentActivity.class);
					
				startActivity(i);
				Log.e("Click ", "NEXT Activity"); //$NON-NLS-1$ //$NON-NLS-2$
				
			}
		});
		
		// Opens the education material screen unconditionally.
		txt_tracking_videos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),Education_material.class);
					
				startActivity(i);
				Log.e("Click ", "NEXT Activity"); //$NON-NLS-1$ //$NON-NLS-2$
				
			}
		});
		
		// The inflated layout is returned with all texts and listeners already attached, so the
		// tab shows its readings as soon as it is displayed.
		return rootView;
	}

}
