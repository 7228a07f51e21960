/*
 * Collects a meal name, with suggestions from the food_item array, plus a date and a time, stores
 * each addition in Addlog and reloads the list below after every insert. The pickers behave as on
 * the insulin screen: the field shows the picked date while reformattedclickStr holds the
 * yyyy-MM-dd value that is stored. showMeals reads back this user's Meal rows by UserId, so _id
 * has to be loaded before its first call in onCreate.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;
import com.meldeto.AddMeal_Adapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for logging meals. Each meal is an Addlog row of Type "Meal" with the meal in Remarks;
 * the user's meals are listed below the form.
 */
@SuppressLint("SimpleDateFormat")
public class DiabetesLSMeasure_Meal_Activity extends Activity implements OnClickListener {

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	AutoCompleteTextView meal;
	EditText edt, edttime;
	ListView mealList;
	String _id, reformattedclickStr;
	private int mYear, mMonth, mDay, mHour, mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasure_meal);

		meal = (AutoCompleteTextView) findViewById(R.id.txt_addmealactivity_autocompleteEditTextView);
		// The suggestions are optional; any text the user types is accepted as the meal.
		meal.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				getResources().getStringArray(R.array.food_item)));
		edt = (EditText) findViewById(R.id.edt_addmeal_selectdate);
		edttime = (EditText) findViewById(R.id.edt_addmeal_selecttime);
		mealList = (ListView) findViewById(R.id.list_addmealactivity_mealist);
		((Button) findViewById(R.id.btn_addmealactivity_add)).setOnClickListener(this);
		_id = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getString("_id", "");

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		edt.setText(new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
		reformattedclickStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		edttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));

		edt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		showMeals();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_addmealactivity_add) {
			// The text is trimmed before the check, so a meal made only of spaces is refused, and
			// the trimmed text is what Remarks stores.
			if (meal.getText().toString().trim().length() == 0) {
				meal.setError("Enter Meal ");
			} else {
				InsertIntoDataBase();
				// Clearing the field and reloading the list lets several meals be added in a row;
				// unlike the insulin screen, this one stays open.
				meal.setText("");
				showMeals();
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
					// The shown date has no padding, so 1 January 2024 reads 1-1-2024, while the
					// value formatted below is 2024-01-01.
					edt.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
					Calendar selected = Calendar.getInstance();
					selected.set(mYear, mMonth, mDay);
					// Calendar.set keeps the current hour and minute, but only the date part is
					// formatted, so they have no effect.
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
		// Meal rows leave Slot, Reading1 and Reading2 empty and put the meal text in Remarks,
		// which showMeals reads back as the detail.
		values.put("Slot", "");
		values.put("Type", "Meal");
		values.put("Reading1", "");
		values.put("Reading2", "");
		values.put("Remarks", meal.getText().toString().trim());
		values.put("LogUploaded", "NO");
		values.put("DataFrom", "LOG");
		sqliteDatabase.insert("Addlog", null, values);
		sqliteDatabase.close();
		androidOpenDbHelperObj.close();
	}

	// The user's meals, newest first.
	private void showMeals() {
		AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
		SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();
		Cursor cursor = sqliteDatabase.rawQuery(
				"Select Date,Time,Reading1,Remarks FROM Addlog WHERE UserId=? and Type='Meal' order by Date desc,Time desc",
				new String[] { _id });
		// The arrays are sized from the row count and filled in cursor order, so index i in each
		// array describes the same meal; with no rows they are empty and the list shows nothing.
		String[] detail = new String[cursor.getCount()], date = new String[cursor.getCount()],
				time = new String[cursor.getCount()], quantity = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			date[i] = cursor.getString(0);
			time[i] = cursor.getString(1);
			// quantity comes from Reading1, which meals written by this screen leave empty.
			quantity[i] = cursor.getString(2);
			detail[i] = cursor.getString(3);
		}
		cursor.close();
		sqliteDatabase.close();
		// A new adapter is set on every call, so the list matches the table as of the latest
		// insert.
		mealList.setAdapter(new AddMeal_Adapter(this, detail, time, date, quantity));
	}
}
