/*
 * Collects an insulin amount, a slot, a date and a time. The date and time start at the current
 * moment; touching their fields opens managed picker dialogs whose callbacks update both the shown
 * text and reformattedclickStr, which is the date that is actually stored. The user id comes from
 * the authentication preferences that sign-in writes.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for logging one insulin dose. It writes a single Addlog row of Type "Insulin" and then
 * closes.
 */
@SuppressLint("SimpleDateFormat")
public class DiabetesLSMeasure_Insuline_Activity extends Activity implements OnClickListener {

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	EditText edt_insulin, edt, edttime;
	Spinner slot;
	/**
	 * reformattedclickStr is the yyyy-MM-dd date saved to the row, kept apart from the dd-MM-yyyy
	 * or d-M-yyyy text shown in edt.
	 */
	String _id, reformattedclickStr;
	private int mYear, mMonth, mDay, mHour, mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasure_insuline);

		edt_insulin = (EditText) findViewById(R.id.edt_insulin);
		slot = (Spinner) findViewById(R.id.spinner_slot_insulin);
		edt = (EditText) findViewById(R.id.edt_insuline_selectdate);
		edttime = (EditText) findViewById(R.id.edt_insuline_selecttime);
		((Button) findViewById(R.id.btn_insuline_add)).setOnClickListener(this);
		// Read with an empty default, so a device that never signed in stores rows under an empty
		// UserId.
		_id = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getString("_id", "");

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		edt.setText(new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
		reformattedclickStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Zero-padded 24-hour text such as 09:05, which is the exact form written to the Time
		// column.
		edttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));

		edt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				// Returning false lets the touch carry on to the field; showDialog builds each
				// dialog only once through onCreateDialog and reuses it on later touches.
				return false;
			}
		});
		edttime.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(TIME_DIALOG_ID);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_insuline_add) {
			// Only emptiness is checked; the amount is stored exactly as typed.
			if (edt_insulin.getText().toString().length() == 0) {
				edt_insulin.setError("Enter Insulin ");
			} else {
				InsertIntoDataBase();
				finish();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					// DatePicker months are 0-based: picking 5 March 2024 gives monthOfYear 2,
					// which shows as 5-3-2024 and is stored as 2024-03-05.
					edt.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
					Calendar selected = Calendar.getInstance();
					selected.set(mYear, mMonth, mDay);
					reformattedclickStr = new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime());
				}
			}, mYear, mMonth, mDay);
		}
		if (id == TIME_DIALOG_ID) {
			return new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int min) {
					mHour = hourOfDay;
					mMinute = min;
					edttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));
				}
			}, mHour, mMinute, false);
		}
		return null;
	}

	private void InsertIntoDataBase() {
		AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
		SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("UserId", _id);
		values.put("Date", reformattedclickStr);
		values.put("Time", edttime.getText().toString());
		values.put("Slot", slot.getSelectedItem().toString());
		// Insulin rows put the amount in Reading1, leave Reading2 and Remarks empty, and start
		// with LogUploaded set to NO.
		values.put("Type", "Insulin");
		values.put("Reading1", edt_insulin.getText().toString());
		values.put("Reading2", "");
		values.put("Remarks", "");
		values.put("LogUploaded", "NO");
		values.put("DataFrom", "LOG");
		sqliteDatabase.insert("Addlog", null, values);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();
	}
}
