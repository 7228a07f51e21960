/*
 * Records one pulse-rate reading for the user whose id is kept in shared preferences. onCreate
 * fills the date and time fields with the current moment. Touching either field opens a date or
 * time picker, and its listener updates the shared year-to-minute fields, the visible text and the
 * stored yyyy-MM-dd date. Pressing the add button checks that a value was typed;
 * InsertIntoDataBase then writes one Addlog row of type BG from those fields and the activity
 * closes.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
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
import java.util.Locale;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DiabetesLSMeasure_bloodglucose_Activity extends Activity implements OnClickListener{

	Button btn_glucose_add;
	EditText edt, edttime,edit_glucose_value;


	/**
	 * Picker state shared by onCreate, the two listeners and onCreateDialog. mMonth is zero-based
	 * as in Calendar, so January is 0.
	 */
	private int mYear, mMonth, mDay,mHour, mMinute;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which picker to build.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	Spinner slot;
	Context context;
	String _id;
	SQLiteDatabase sqliteDatabase;
	SimpleDateFormat sdf,sdfymd;
	/**
	 * The date in yyyy-MM-dd form that InsertIntoDataBase writes to the Date column; the text in
	 * edt is only for display.
	 */
	String reformattedclickStr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasure_bloodglucose);


		edit_glucose_value = (EditText) findViewById(R.id.edit_glucose_value);
		
		btn_glucose_add = (Button)findViewById(R.id.btn_glucose_add);
		slot = (Spinner) findViewById(R.id.spinner_slot_bloodglucose);
		edt = (EditText) findViewById(R.id.edt_bloodglucose_selectdate);
		edttime = (EditText) findViewById(R.id.edt_bloodglucose_selecttime);
		btn_glucose_add.setOnClickListener(this);
		context = this;
		SharedPreferences UserId = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// The user id is read once here and saved with each row; it is empty when nothing was
		// stored under that key.
		_id = UserId.getString("_id", "");

		Calendar c = Calendar.getInstance(); 
		mYear = c.get(Calendar.YEAR); 
		mMonth = c.get(Calendar.MONTH); 
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		sdf=new SimpleDateFormat("dd-MM-yyyy");
		edt.setText(sdf.format(new Date()));

		SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Turns today's dd-MM-yyyy text into yyyy-MM-dd, so saving without opening the picker
			// stores today's date.
			reformattedclickStr = newformat.format(oldformat.parse(edt.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Hour and minute are zero-padded: 9:05 shows as "09:05", and this text is what gets stored as
		// Time.
		updateDisplaytime();
		edt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch carry on to the field's own handling. showDialog
				// builds each dialog once through onCreateDialog and shows that same instance on
				// later touches.
				showDialog(DATE_DIALOG_ID);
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
		switch(v.getId()){ 
		case R.id.btn_glucose_add:
			// An empty value shows an error on the field and keeps the screen open; any non-empty
			// text is saved exactly as typed.
			if (edit_glucose_value.getText().toString().length() == 0) {
				edit_glucose_value.setError("Enter Blood Glucose ");
			}else {
				String select_slot = slot.getSelectedItem().toString();
				// On success the row is written and the screen closes at once, with no
				// confirmation step.
				InsertIntoDataBase();
				finish();
			}
			break; 
		default:
			break;
		}
	} 

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;  
		switch(id){ 
		case DATE_DIALOG_ID: {
			dialog =new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		case TIME_DIALOG_ID: {
			// The last argument false asks for a 12-hour clock, but onTimeSet still receives
			// hourOfDay from 0 to 23, so the saved Time stays in 24-hour form such as 14:30.
			dialog = new TimePickerDialog(this,mTimeSetListener, mHour, mMinute, false);
			break;
		}
		default:
			break;
		}
		return dialog;
	}


	private DatePickerDialog.OnDateSetListener mDateSetListener=new  DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			// monthOfYear arrives zero-based, the same form Calendar.set and the picker expect
			// back.
			mYear = year;
			mMonth =monthOfYear;
			mDay = dayOfMonth;			
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener=new  TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			mHour = hourOfDay;
			mMinute = min;			
			updateDisplaytime();
		}
	};

	private void updateDisplay() {
		// The shown text is not padded: day 5 with month index 2 shows as 5-3 followed by the
		// year, while the stored form below becomes year-03-05.
		edt.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
		// keep the stored date in step with the picked one
		Calendar selected = Calendar.getInstance();
		selected.set(mYear, mMonth, mDay);
		// Only year, month and day count here; the Calendar keeps the current time of day, but the
		// pattern drops it.
		reformattedclickStr = new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime());

	}

	private void updateDisplaytime() {
		edttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));

	}

	private void InsertIntoDataBase() {
		AndroidOpenDbHelper androidOpenDbHelperObj=new AndroidOpenDbHelper(this);
		SQLiteDatabase sqliteDatabase=androidOpenDbHelperObj.getWritableDatabase();
		ContentValues values=new ContentValues();

		values.put("UserId",_id);
		values.put("Date", reformattedclickStr);
		values.put("Time", edttime.getText().toString());
		values.put("Slot", slot.getSelectedItem().toString());
		// Type BG marks the row as blood glucose in the shared Addlog table. Reading2 and Remarks
		// are empty because this measure has one value.
		values.put("Type", "BG");
		values.put("Reading1", edit_glucose_value.getText().toString());
		values.put("Reading2", "");
		values.put("Remarks", "");
		// New rows start as not uploaded and are tagged as entered by hand through the log screen.
		values.put("LogUploaded","NO");
		values.put("DataFrom","LOG");
		// insert returns the new row id, or -1 if the row could not be written; the result is only
		// logged.
		long ret=sqliteDatabase.insert("Addlog", null, values);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();
		Log.e("Blood Glucose:--","@-"+ret);

	}
	
}
