/*
 * Records one blood pressure reading (systolic and diastolic), with date, time and slot, as a row
 * of type "BP" in the local Addlog table. onCreate loads the login id from shared preferences,
 * fills the date and time fields with the current moment and opens a picker when either field is
 * touched. The picker listeners update mYear to mMinute together with the displayed and stored
 * strings, so the values that get saved always match the last pick. The add button validates both
 * readings, inserts the row and closes the screen. The date is shown as day-month-year but stored
 * as yyyy-MM-dd in reformattedclickStr.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DiabetesLSMeasure_Bloodpressure_Activity extends Activity
		implements View.OnClickListener {

	EditText edit_bloodpressure_systolic_value,
			edit_bloodpressure_diastolic_value;

	Button btn_bloodpressure_add;

	// Date
	EditText edtdate;
	EditText edttime;

	// Slot
	Spinner slot;

	// SqliteDatabase
	SQLiteDatabase sqliteDatabase;

	// Date
	SimpleDateFormat sdf, sdfymd;
	/**
	 * The date as written to the Date column, in yyyy-MM-dd form, so that sorting the text sorts
	 * the rows by date, which the tracking list's "order by Date desc" relies on.
	 */
	String reformattedclickStr;

	Context context;
	String _id;

	/**
	 * Ids given to showDialog and mapped to a picker in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	/**
	 * Picker state, seeded from the current time; mMonth is zero-based, as Calendar returns it, so
	 * January is 0.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasure_bloodpresure);

		edit_bloodpressure_systolic_value = (EditText) findViewById(R.id.edit_bloodpressure_systolic_value);
		edit_bloodpressure_diastolic_value = (EditText) findViewById(R.id.edit_bloodpressure_diastolic_value);

		btn_bloodpressure_add = (Button) findViewById(R.id.btn_bloodpressure_add);

		// Spinner
		slot = (Spinner) findViewById(R.id.spinner_slot_Bloodpressure);

		// Date
		edtdate = (EditText) findViewById(R.id.edt_bloodpressure_selectdate);
		edttime = (EditText) findViewById(R.id.edt_bloodpressure_selecttime);

		btn_bloodpressure_add.setOnClickListener(this);
		context = this;

		// Login ID
		SharedPreferences userDetail = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", 0);
		// The login id written into every saved row; "" if the preferences hold none.
		_id = userDetail.getString("_id", "");

		// Date

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		sdf = new SimpleDateFormat("dd-MM-yyyy");

		String currentDateandTime = sdf.format(new Date());
		edtdate.setText(currentDateandTime);
		SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");
		String clickStr = edit_bloodpressure_systolic_value.getText()
				.toString();
		String clickMenuItemStr = edit_bloodpressure_diastolic_value.getText()
				.toString();

		try {
			// Formats today as dd-MM-yyyy and parses it back into yyyy-MM-dd; for example "05-03-"
			// plus the year becomes the year plus "-03-05". On a ParseException the error is only
			// logged and reformattedclickStr stays null.
			reformattedclickStr = newformat.format(oldformat.parse(edtdate
					.getText().toString()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Hour and minute are zero-padded, so 9:05 shows as "09:05", and the Time column
		// stores this text.
		updateDisplaytime();

		edtdate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Fires for every touch event, such as down and up; showDialog reuses the single
				// managed dialog, and returning false lets the field handle the touch as well.
				showDialog(DATE_DIALOG_ID);

				return false;
			}
		});

		edttime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				showDialog(TIME_DIALOG_ID);

				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_bloodpressure_add:

			// Both checks run, so both errors can show at once. A row is saved only when both
			// fields are non-empty: an empty systolic with a filled diastolic sets the first
			// error, then fails the else-if, so nothing is inserted.
			if (edit_bloodpressure_systolic_value.getText().toString().length() == 0) {
				edit_bloodpressure_systolic_value
						.setError("Enter Systolic Value");
			}
			if (edit_bloodpressure_diastolic_value.getText().toString()
					.length() == 0) {
				edit_bloodpressure_diastolic_value
						.setError("Enter Diastolic Value");
			} else if (edit_bloodpressure_systolic_value.getText().toString()
					.length() != 0) {
				String BloodpressureSlot = slot.getSelectedItem().toString();
				InsertIntoDataBase();
				// Closes the screen after the insert, whatever insert returned.
				finish();
			}

			break;

		default:
			break;
		}
	}

	// onClick() end

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case TIME_DIALOG_ID:
			// false gives a 12-hour picker, but the listener still receives hourOfDay from 0 to
			// 23, which updateDisplaytime formats as 24-hour text.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// The display is not padded, while the stored form is: mDay 5 and mMonth 2 show "5-3-"
		// plus the year and store the year plus "-03-05".
		edtdate.setText(new StringBuilder().append(mDay).append("-")
				.append(mMonth + 1).append("-").append(mYear));
		// Keep the stored date in step with the picked one
		reformattedclickStr = String.format(Locale.US, "%04d-%02d-%02d",
				mYear, mMonth + 1, mDay);
	}

	// time picker listener
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			mHour = hourOfDay;
			mMinute = min;
			updateDisplaytime();
		}
	};

	private void updateDisplaytime() {
		edttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));
	}

	private void InsertIntoDataBase() {
		AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(
				this);
		SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The readings are stored as the raw field text, with no numeric check beyond being
		// non-empty.
		contentValues.put("UserId", _id);
		contentValues.put("Date", reformattedclickStr);
		contentValues.put("Time", edttime.getText().toString());
		contentValues.put("Slot", slot.getSelectedItem().toString());
		// "BP" is the Type the tracking screen filters on, and the value that makes it join
		// Reading1 and Reading2 as systolic/diastolic.
		contentValues.put("Type", "BP");
		contentValues.put("Reading1", edit_bloodpressure_systolic_value
				.getText().toString());
		contentValues.put("Reading2", edit_bloodpressure_diastolic_value
				.getText().toString());
		contentValues.put("Remarks", "");
		// Fixed markers written on every row saved from this screen.
		contentValues.put("LogUploaded", "NO");
		contentValues.put("DataFrom", "LOG");
		// insert returns the new row id, or -1 on failure; the result is only logged.
		long affectedColumnId = sqliteDatabase.insert("Addlog", null,
				contentValues);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();
		Log.e("Blood Pressure", "@-" + affectedColumnId);
	}

}
