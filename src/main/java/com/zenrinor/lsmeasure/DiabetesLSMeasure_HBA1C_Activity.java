/*
 * Records one HbA1c value, with date, time and slot, as a row of type "HBA1C" in the local Addlog
 * table. It uses the same flow as the blood pressure screen: onCreate loads the login id, fills
 * the date and time with the current moment and opens a picker when either field is touched. The
 * picker listeners keep mYear to mMinute, the displayed text and the stored yyyy-MM-dd date in
 * step. The add button saves only when the value field is non-empty, then closes the screen.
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

public class DiabetesLSMeasure_HBA1C_Activity extends Activity implements
		View.OnClickListener {

	// HBA1C
	EditText edt_hba1c;

	Button btn_hba1c_add;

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
	 * The Date column value in yyyy-MM-dd form, which makes text sorting match date order in the
	 * tracking list.
	 */
	String reformattedclickStr;

	Context context;
	String _id;

	/**
	 * Ids passed to showDialog and turned into pickers by onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	/**
	 * Picker state seeded from the current time; mMonth counts from 0, as Calendar does.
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
		setContentView(R.layout.activity_lsmeasure_hba1c);

		// a1c
		edt_hba1c = (EditText) findViewById(R.id.edt_hba1c);

		btn_hba1c_add = (Button) findViewById(R.id.btn_hba1c_add);

		// Spinner
		slot = (Spinner) findViewById(R.id.spinner_slot_hba1c);

		// Date
		edtdate = (EditText) findViewById(R.id.edt_hba1c_selectdate);
		edttime = (EditText) findViewById(R.id.edt_hba1c_selecttime);

		btn_hba1c_add.setOnClickListener(this);
		context = this;

		// Login ID
		SharedPreferences userDetail = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", 0);
		// The login id written into the row; "" when the preferences hold none.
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
		try {
			// Formats today as dd-MM-yyyy, then parses it back into yyyy-MM-dd; a ParseException
			// is only logged and leaves the stored date null.
			reformattedclickStr = newformat.format(oldformat.parse(edtdate
					.getText().toString()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Zero-padded, so 9:05 shows and is stored as "09:05".
		updateDisplaytime();

		edtdate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Called for each touch event; the managed dialog is created once and reused, and
				// returning false leaves the touch to the field too.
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
		case R.id.btn_hba1c_add:
			// The only check is that the field is non-empty; its text is stored as is.
			if (edt_hba1c.getText().toString().length() == 0) {
				edt_hba1c.setError("Enter HBA1C ");
			} else {
				String HBA1CSlot = slot.getSelectedItem().toString();
				InsertIntoDataBase();
				// Closes the screen after the insert, whether or not the insert succeeded.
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
			// The picker uses a 12-hour layout, but hourOfDay still arrives as 0 to 23.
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
		// The display is unpadded, for example "5-3-" plus the year, while the stored string is
		// padded as the year plus "-03-05".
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
		contentValues.put("UserId", _id);
		contentValues.put("Date", reformattedclickStr);
		contentValues.put("Time", edttime.getText().toString());
		contentValues.put("Slot", slot.getSelectedItem().toString());
		// "HBA1C" is the Type the tracking screen filters on; because it is not "BP", only
		// Reading1 is shown there.
		contentValues.put("Type", "HBA1C");
		contentValues.put("Reading1",
				edt_hba1c.getText().toString());
		// HbA1c has one value, so the second reading is stored as empty text.
		contentValues.put("Reading2", "");
		contentValues.put("Remarks", "");
		contentValues.put("LogUploaded", "NO");
		contentValues.put("DataFrom", "LOG");
		// insert returns the new row id, or -1 on failure; the value is only logged.
		long affectedColumnId = sqliteDatabase.insert("Addlog", null,
				contentValues);
		Log.e("HBA1C:--", "@-" + affectedColumnId);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();
	}

}
