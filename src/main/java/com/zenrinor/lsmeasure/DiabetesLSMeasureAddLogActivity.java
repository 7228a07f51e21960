/*
 * Records one health-log entry per save in a local SQLite table, then tries to upload every
 * pending row for the user. The form opens with today's date and the current time, and pickers can
 * change both. A save first looks for a matching earlier row; if none is found it inserts one row
 * per filled field plus a StressMeter row, all marked LogUploaded 'NO'. After a successful insert
 * a background task posts each 'NO' row to the server and marks it uploaded when the server
 * answers with status "1". The user id received in the starting intent travels with every screen
 * change.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Picker fields, the stored date string and the user id are shared between the pickers, the save
 * path and the upload task.
 */
public class DiabetesLSMeasureAddLogActivity extends Activity {

	/**
	 * Used as the context for the dialogs, the database helper and the network check.
	 */
	final Context context = this;
	Spinner reading_spinner, slot_spinner; 
	EditText todaysdate,currenttime,editbg,editmeal,editexercise,editcomment,pulserate;
	EditText editlowbp,edithighbp;
	LinearLayout llbg,llbp;
	/**
	 * Picker state: month is zero-based as in Calendar; hour is 0 to 23.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	Spinner editsm;
	Calendar calender1 = Calendar.getInstance();


	/**
	 * Date in yyyy-MM-dd form written to the Date column and used as the Date argument of the
	 * duplicate check.
	 */
	String reformattedclickStr;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Rebuilt on each save; the read handle is closed before the write handle is opened.
	 */
	AndroidOpenDbHelper androidOpenDbHelperObj;
	SQLiteDatabase sqliteDatabase;
	/**
	 * Holds only the id returned by the most recent insert call that assigns it; -1 means that
	 * insert failed.
	 */
	long affectedColumnId;
	/**
	 * User id from the intent extras, stored in UserId and passed on to every screen this one
	 * opens.
	 */
	String _id;
	/**
	 * Last JSON reply from the upload call, replaced for each row.
	 */
	JSONObject mainObj;

	String username="",passwordres="",emailaddress="",mobilenumber="",
			dateofbirth="",city="",age="",weightgetintent="",
			heightgetintent="",bloodgroupgetintent="",gender=""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_log);
		todaysdate = (EditText)findViewById(R.id.editstartdate);
		currenttime = (EditText)findViewById(R.id.edittime);
		reading_spinner = (Spinner)findViewById(R.id.reading_spinner);
		slot_spinner = (Spinner)findViewById(R.id.slot_spinner);
		editsm = (Spinner)findViewById(R.id.editsm);
		editbg = (EditText)findViewById(R.id.editbg);
		editlowbp = (EditText)findViewById(R.id.editlowbp);
		edithighbp = (EditText)findViewById(R.id.edithighbp);
		editmeal = (EditText)findViewById(R.id.editmeal);
		editexercise = (EditText)findViewById(R.id.editexercise);
		editcomment = (EditText)findViewById(R.id.editcomment);
		pulserate = (EditText)findViewById(R.id.edt_addlog_pulserate);
		llbg= (LinearLayout)findViewById(R.id.llbg);
		llbp=(LinearLayout)findViewById(R.id.llbp);
		final Bundle extras = getIntent().getExtras();
		_id = extras.getString("_id");

		// Get the current date and time
		final Calendar c = Calendar.getInstance();
		// These seed the pickers the first time each is opened.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// dd-MM-yyyy matches the text updateDisplay writes after a pick.
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		String currentDateandTime = sdf.format(new Date());
		todaysdate.setText(currentDateandTime);

		SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");

		Date d;
		try {
			// This parses text that was just formatted, so it only converts dd-MM-yyyy to
			// yyyy-MM-dd. A date picked later sets reformattedclickStr again in updateDisplay.
			d = oldformat.parse(todaysdate.getText().toString());
			reformattedclickStr = newformat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}


		// Hour and minute are zero-padded, so 9:05 shows as "09:05". This exact text is stored
		// in Time, matched by the duplicate check, and sorted as text by the upload query.
		updateDisplaytime();

		todaysdate.setOnTouchListener(new View.OnTouchListener() { 
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// showDialog(int) builds each dialog through onCreateDialog only once per id and
				// reuses it afterwards, so later opens show the dialog's own last value; returning
				// false leaves the touch to the field's normal handling.
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});

		currenttime.setOnTouchListener(new View.OnTouchListener() { 
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(TIME_DIALOG_ID);
				return false;
			}
		}); 


	}

	@Override
	protected Dialog onCreateDialog(int id) { 
		// Ids other than the two picker ids give null, so no dialog is built for them.
		switch (id) { 
		case DATE_DIALOG_ID: 
			return new DatePickerDialog(this, 
					mDateSetListener, 
					mYear, mMonth, mDay); 
		case TIME_DIALOG_ID:
			// false selects the 12-hour picker; the listener still receives hourOfDay from 0 to
			// 23.
			return new TimePickerDialog(this, 
					mTimeSetListener, 
					mHour, mMinute, false);

		} 
		return null; 
	}


	// updates the date we display in the TextView 
	private void updateDisplay() { 
		// The shown text is not zero-padded while the stored string is: day 5 with month index 2
		// shows as "5-3-yyyy" and stores "yyyy-03-05".
		todaysdate.setText(new StringBuilder()          
				.append(mDay).append("-") 
				.append(mMonth+1).append("-") 
				.append(mYear)); 
		// Keep the stored date in step with the picked one
		reformattedclickStr = String.format(Locale.US, "%04d-%02d-%02d",
				mYear, mMonth + 1, mDay);
	} 
	private void updateDisplaytime(){
		currenttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));

	}

	// the call back received when the user "sets" the date in the dialog 
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() { 

		public void onDateSet(DatePicker view, int year,  
				int monthOfYear, int dayOfMonth) { 
			// monthOfYear is zero-based; updateDisplay adds one when building both strings.
			mYear = year; 
			mMonth = monthOfYear; 
			mDay = dayOfMonth; 
			updateDisplay(); 
		} 
	}; 

	private int hourSelected;
	private int minuteSelected;
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			hourSelected = hourOfDay;
			minuteSelected = min;

			// Keeping mHour and mMinute in step lets updateDisplaytime write the picked time.
			mHour = hourOfDay;
			mMinute = min; 
			updateDisplaytime();
		}
	};

	/**
	 * Save action; both checks normally pass because onCreate fills the fields, so they only fail
	 * if the text was cleared.
	 */
	public void onClickAddLog(View v){

		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		if(todaysdate.getText().toString().length() == 0){
			todaysdate.requestFocus();
			todaysdate.setError( "Date is required!" );

		}
		else if(currenttime.getText().toString().length() == 0){
			currenttime.requestFocus();
			currenttime.setError( "Time is required!" );

		}
		else{
			DatabaseInsertion();

		}




	}
	/**
	 * Leaves the form for the drawer screen with the same user id, without saving.
	 */
	public void onClickDashboard(View v){
		Intent i=new Intent(getApplicationContext(),DiabetesLsMeasureDrawer.class);
		i.putExtra("_id", _id);
		startActivity(i);
		finish();
	}

	/**
	 * Overload taking text, used for both the duplicate and success messages.
	 */
	private void showDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAddLogActivity.this).create();
		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// OK restarts this screen with the same user id, so the user gets a fresh form set
				// to the current date and time.
				Intent i = new Intent(getApplicationContext(),DiabetesLSMeasureAddLogActivity.class);
				i.putExtra("_id", _id);
				startActivity(i);
				finish();


			}
		});
		alertDialog.show();

	}
	/**
	 * Written by the upload task, once per pending row, and read back when building its request.
	 */
	String logid,userid,date,time,type,slot,reading1,reading2,reading3,reading4,reading5,remarks; 
	String logiddup,useriddup,datedup,timedup,typedup,slotdup,reading1dup,reading2dup,reading3dup,reading4dup,reading5dup,remarksdup; 
	/**
	 * Key of the row the duplicate check searches for.
	 */
	String typeduplicate,reading1duplicate,reading2duplicate,reading3duplicate,remarksduplicate; 

	SimpleDateFormat sdf,sdfymd;
	/**
	 * The check looks for one row only; if it matches, nothing from this save is written.
	 */
	public void DatabaseInsertion(){
		String queryLog; 
		/*Check duplicate*/
		// The StressMeter row every save writes is the entry, unless a field below is filled;
		// then the last filled field's row is the one looked for.
		typeduplicate="StressMeter";
		// Spinner position plus one, so position 2 is stored as "3".
		reading1duplicate = String.valueOf(editsm.getSelectedItemPosition()+1);
		reading2duplicate = "";
		remarksduplicate = "";
		// Each filled field overrides the one before in the order BG, PR, BP, Meal, Exercise,
		// Comment; with BG 120 and pulse 72 both filled, the search is for the PR row with
		// Reading1 "72".
		if(editbg.getText().toString().length() != 0){

			typeduplicate = "BG";
			reading1duplicate = editbg.getText().toString();
		}
		Log.d("Before PR edittext", "taken");
		if(pulserate.getText().toString().length()!= 0){

			typeduplicate = "PR";
			reading1duplicate = pulserate.getText().toString();
		}

		// Blood pressure counts only when both low and high are filled.
		if(editlowbp.getText().toString().length() != 0 && edithighbp.getText().length() != 0){
			typeduplicate = "BP"; 
			reading1duplicate = editlowbp.getText().toString();
			reading2duplicate = edithighbp.getText().toString();
		}
		if(editmeal.getText().toString().length() != 0){

			typeduplicate = "Meal";
			// Text entries carry no readings, so both reading keys are reset to empty.
			reading1duplicate = reading2duplicate = "";
			remarksduplicate = editmeal.getText().toString();
		}
		if(editexercise.getText().toString().length() != 0){

			typeduplicate = "Exercise";
			reading1duplicate = reading2duplicate = "";
			remarksduplicate = editexercise.getText().toString();
		}
		if(editcomment.getText().toString().length() != 0){

			typeduplicate = "Comment";
			reading1duplicate = reading2duplicate = "";
			remarksduplicate = editcomment.getText().toString();
		}

		// Only this single type name is passed to the query below.
		String typeduplicateadd = typeduplicate;

		if(typeduplicate.length() > 1){
			typeduplicate = typeduplicate+","+typeduplicate;
		}


		// Non-StressMeter rows leave Reading3 null while the StressMeter row stores an empty
		// string; ifnull lets both match.
		queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE  UserId=? and Date=? and Time=? and Slot=? and Type=? and Reading1=? and Reading2=? and ifnull(Reading3,'')='' and Remarks=?";
		// Arguments follow the placeholder order: user, date, time, slot, type, Reading1,
		// Reading2, Remarks.
		String[] queryArgs = new String[]{String.valueOf(_id), String.valueOf(reformattedclickStr), currenttime.getText().toString(), slot_spinner.getSelectedItem().toString(), typeduplicateadd, String.valueOf(reading1duplicate), String.valueOf(reading2duplicate), String.valueOf(remarksduplicate)};

		androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
		sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();
		Cursor cursordup =sqliteDatabase.rawQuery(queryLog,queryArgs);
		int records = cursordup.getCount();
		cursordup.close();
		sqliteDatabase.close();
		// Any match stops the save; the message dialog's OK reloads the form.
		if(records>=1){
			showDialog("You have already entered this reading in the log!");
		}
		else{

			// Rows are inserted in the order BG, BP, PR, Meal, Exercise, Comment, each sharing the
			// same user, date, time and slot.
			sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
			if(editbg.getText().toString().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","BG");
				contentValues.put("Reading1", editbg.getText().toString());
				contentValues.put("Reading2", "");
				contentValues.put("Remarks", "");
				contentValues.put("LogUploaded", "NO");
				affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);
			}


			// With only one of the two values filled, no BP row is written.
			if(editlowbp.getText().toString().length() != 0 && edithighbp.getText().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","BP");
				contentValues.put("Reading1", editlowbp.getText().toString());
				contentValues.put("Reading2", edithighbp.getText().toString());
				contentValues.put("Remarks", "");
				contentValues.put("LogUploaded", "NO");
				affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);
			}

			if(pulserate.getText().toString().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","PR");
				contentValues.put("Reading1", pulserate.getText().toString());
				contentValues.put("Reading2", "");
				contentValues.put("Remarks", "");
				contentValues.put("LogUploaded", "NO");
				affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);
				Log.d("Before PR", "inserted");

			}

			if(editmeal.getText().toString().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","Meal");
				contentValues.put("Reading1", "");
				contentValues.put("Reading2", "");
				contentValues.put("Remarks", editmeal.getText().toString());
				contentValues.put("LogUploaded", "NO");
				affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);
			}

			if(editexercise.getText().toString().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","Exercise");
				contentValues.put("Reading1", "");
				contentValues.put("Reading2", "");
				contentValues.put("Remarks", editexercise.getText().toString());
				contentValues.put("LogUploaded", "NO");
				// This insert's id is not kept in affectedColumnId.
				sqliteDatabase.insert("Addlog", null, contentValues);
			}
			if(editcomment.getText().toString().length() != 0){
				ContentValues contentValues = new ContentValues();
				contentValues.put("UserId", _id);
				contentValues.put("Date", reformattedclickStr);
				contentValues.put("Time", currenttime.getText().toString());
				contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
				contentValues.put("Type","Comment");
				contentValues.put("Reading1", "");
				contentValues.put("Reading2", "");
				contentValues.put("Remarks", editcomment.getText().toString());
				contentValues.put("LogUploaded", "NO");
				affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);
			}


			// Written on every save, even when no other field is filled.
			ContentValues contentValues = new ContentValues();
			contentValues.put("UserId", _id);
			contentValues.put("Date", reformattedclickStr);
			contentValues.put("Time", currenttime.getText().toString());
			contentValues.put("Slot", slot_spinner.getSelectedItem().toString());
			contentValues.put("Type","StressMeter");
			// Stored from an int, unlike the text readings of the other rows.
			contentValues.put("Reading1", editsm.getSelectedItemPosition()+1);
			contentValues.put("Reading2", "");
			contentValues.put("Reading3", "");
			contentValues.put("Remarks", "");
			contentValues.put("LogUploaded", "NO");
			affectedColumnId=sqliteDatabase.insert("Addlog", null, contentValues);

			sqliteDatabase.close();
			// Only the StressMeter insert, which always runs last, decides whether the upload and
			// success message follow.
			if(affectedColumnId != -1){

				// The task runs after the write handle is closed and opens its own connection.
				new AddLogprocess().execute();
				showDialog("Log added successfully"); 
			}
		}




	}
	@Override
	public void onBackPressed() { 
		super.onBackPressed();
		finish();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks before leaving; Yes opens the dashboard and finishes this screen, No
		// only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder alertDialogBuilder = 
					new AlertDialog.Builder(context); 
			// Not cancelable, so the dialog closes only through one of its two buttons.
			alertDialogBuilder 
			.setTitle("Notification") 
			.setMessage("Back to Dashboard") 
			.setCancelable(false) 
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog,int id) { 
					Intent i = new Intent(getApplicationContext(),DiabetesLsMeasureDrawer.class);
					i.putExtra("_id", _id);
					startActivity(i);
					finish();

				} 
			}) 
			.setNegativeButton("No",new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog,int id) { 

					dialog.cancel(); 

				} 
			}); 
			AlertDialog alertDialog = alertDialogBuilder.create(); 


			alertDialog.show(); 

			return true;
		}
		// The back key shows the confirmation above instead of the default back handling; other
		// keys get the default handling.
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * Uploads every row of this user still marked 'NO', not only the rows of the save that started
	 * it, so rows left over from failed uploads are retried.
	 */
	class AddLogprocess extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			String queryLog; 
			try {
				// Without a connection nothing is read and every row keeps its 'NO' mark.
				if(haveNetworkConnection()){
					// The task's own helper, so closing it leaves the form's database open.
					AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
					SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();
					// Newest first; text ordering works because dates are yyyy-MM-dd and times are
					// zero-padded.
					queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? AND LogUploaded='NO' order by Date desc,Time desc";
					Cursor cursor =sqliteDatabase.rawQuery(queryLog,new String[]{String.valueOf(_id)});

					while(cursor.moveToNext()){
						// Values go into the activity's fields, overwritten for each row before
						// its request is built.
						logid =cursor.getString(cursor.getColumnIndex("_Id"));
						userid =cursor.getString(cursor.getColumnIndex("UserId"));
						date =cursor.getString(cursor.getColumnIndex("Date"));
						time =cursor.getString(cursor.getColumnIndex("Time"));
						type =cursor.getString(cursor.getColumnIndex("Type"));
						slot =cursor.getString(cursor.getColumnIndex("Slot"));
						reading1 =cursor.getString(cursor.getColumnIndex("Reading1"));
						reading2 =cursor.getString(cursor.getColumnIndex("Reading2"));
						reading3 =cursor.getString(cursor.getColumnIndex("Reading3"));
						reading4 =cursor.getString(cursor.getColumnIndex("Reading4"));
						reading5 =cursor.getString(cursor.getColumnIndex("Reading5"));
						remarks =cursor.getString(cursor.getColumnIndex("Remarks"));



						ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
						Data.add(new BasicNameValuePair("UserID", userid));
						Data.add(new BasicNameValuePair("MobileLogID", logid));
						Data.add(new BasicNameValuePair("LogDate", date));
						Data.add(new BasicNameValuePair("LogTime", time));
						Data.add(new BasicNameValuePair("Slot", slot));
						Data.add(new BasicNameValuePair("ReadingType", type));
						Data.add(new BasicNameValuePair("Reading1", reading1));
						Data.add(new BasicNameValuePair("Reading2", reading2));
						// Readings 3 to 5 are always sent as "0", whatever the row holds.
						Data.add(new BasicNameValuePair("Reading3", "0"));
						Data.add(new BasicNameValuePair("Reading4", "0"));
						Data.add(new BasicNameValuePair("Reading5", "0"));
						Data.add(new BasicNameValuePair("Remarks", remarks));
						Data.add(new BasicNameValuePair("tag", UserVariables.addlogtag));
						JsonParser jparser = new JsonParser();
						mainObj = jparser.getJsonFromUrl(UserVariables.addlogurl, Data);
						if (mainObj != null) {
							// Only status "1" marks the row; any other reply leaves it for the
							// next upload.
							if (mainObj.getString("status").equals("1")) {

								SQLiteDatabase sqliteDatabaselogdataid = androidOpenDbHelperObj.getWritableDatabase();
								ContentValues contentValueslogdata = new ContentValues();
								// Any value other than 'NO' drops the row from the pending query.
								contentValueslogdata.put("LogUploaded", "Yes");
								long l = sqliteDatabaselogdataid.update("Addlog", contentValueslogdata, "_Id=?", new String[]{String.valueOf(logid)});

							}



						}

					}
					// Runs only when the loop finishes without an exception.
					cursor.close();
					androidOpenDbHelperObj.close();
				}
			}
			catch (Exception e) {
				// upload errors are ignored; rows stay marked as not uploaded
			}
			return null;
		}
		/**
		 * Progress is never published, so this stays empty.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Void result) {
		}
		/**
		 * The connection test is delegated to ConnectionDetector with the activity context.
		 */
		private boolean haveNetworkConnection(){
			return new ConnectionDetector().isConnectingToInternet(context);

		}
	}

}
