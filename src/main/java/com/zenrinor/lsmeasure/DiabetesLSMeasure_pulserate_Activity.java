/*
 * Records one pulse-rate reading in the same Addlog table used by other measures, tagged with the
 * user id from shared preferences. onCreate fills the date and time fields with the current
 * moment. Touches on those fields open pickers whose listeners rewrite the shared date and time
 * fields, the displayed text and the yyyy-MM-dd date kept for storage. The add button requires a
 * non-empty value, then InsertIntoDataBase writes a PR row and the activity finishes.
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
public class DiabetesLSMeasure_pulserate_Activity extends Activity implements OnClickListener{
	Button btnpulserate;
	EditText edtdate,edttime,pulserate;

	/**
	 * Picker values shared by onCreate, onCreateDialog and both listeners. mMonth is zero-based,
	 * so December is 11.
	 */
	private int mYear, mMonth, mDay,mHour, mMinute;
	static final int DATE_DIALOG_ID = 0;
	Spinner slot;
	Context context;
	String _id;
	SQLiteDatabase sqliteDatabase;
	SimpleDateFormat sdf,sdfymd;
	/**
	 * The yyyy-MM-dd date that goes into the Date column; edtdate only shows the date to the user.
	 */
	String reformattedclickStr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasure_pulserate);


		pulserate = (EditText) findViewById(R.id.edt_pulserate);
		btnpulserate = (Button)findViewById(R.id.btn_pulserate_add);
		slot = (Spinner) findViewById(R.id.spinner_slot_pulserate);
		edtdate = (EditText) findViewById(R.id.edt_pulserate_selectdate);
		edttime = (EditText) findViewById(R.id.edt_pulserate_selecttime);
		btnpulserate.setOnClickListener(this);
		context = this;
		SharedPreferences UserId = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// Read once per screen and stored on every row; it is empty if no id was saved under that
		// key.
		_id = UserId.getString("_id", "");

		Calendar c = Calendar.getInstance(); 
		mYear = c.get(Calendar.YEAR); 
		mMonth = c.get(Calendar.MONTH); 
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		sdf=new SimpleDateFormat("dd-MM-yyyy");
		edtdate.setText(sdf.format(new Date()));

		SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Reformats today's dd-MM-yyyy text to yyyy-MM-dd, so a reading saved without touching
			// the date picker is stored under today.
			reformattedclickStr = newformat.format(oldformat.parse(edtdate.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Hour and minute are padded: 9:07 becomes "09:07", and this exact text is saved as Time.
		updateDisplaytime();
		edtdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes the touch on to the field as well. Each dialog is built
				// once via onCreateDialog and reused on later touches.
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
		case R.id.btn_pulserate_add:
			// An empty field gets an error mark and nothing is saved; other text, numeric or not,
			// is stored as entered.
			if (pulserate.getText().toString().length() == 0) {
				pulserate.setError("Enter Pulse Rate");
			}else {
				String select_slot = slot.getSelectedItem().toString();
				// The row is written first, then the screen closes with no further prompt.
				InsertIntoDataBase();
				finish();
			}
		
			break;
		default:
			break;
		}
	} 

	/**
	 * Usable in onTouch above because a static final constant is visible throughout the class;
	 * onCreateDialog matches it against the id passed to showDialog.
	 */
	static final int TIME_DIALOG_ID = 1;


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;  
		switch(id){ 
		case DATE_DIALOG_ID: {
			dialog =new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		case TIME_DIALOG_ID: {
			// false requests a 12-hour picker, yet hourOfDay comes back from 0 to 23, so Time is
			// saved in 24-hour form, for example 21:15.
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
		// The display is unpadded: day 7 with month index 0 appears as 7-1 followed by the year,
		// while the stored value becomes year-01-07.
		edtdate.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
		// keep the stored date in step with the picked one
		Calendar selected = Calendar.getInstance();
		selected.set(mYear, mMonth, mDay);
		// The Calendar still carries the current time of day, but the yyyy-MM-dd pattern keeps
		// only the date.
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
		// PR tags the row as pulse rate. The single reading goes in Reading1, and Reading2 and
		// Remarks stay empty.
		values.put("Type", "PR");
		values.put("Reading1", pulserate.getText().toString());
		values.put("Reading2", "");
		values.put("Remarks", "");
		// Rows begin marked as not uploaded and as coming from manual log entry.
		values.put("LogUploaded","NO");
		values.put("DataFrom","LOG");
		// Returns the new row id, or -1 when the insert fails; the result is logged before the
		// database and helper are closed.
		long ret=sqliteDatabase.insert("Addlog", null, values);


		Log.e("Pulse Rate","@-"+ret);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();

	}

}
