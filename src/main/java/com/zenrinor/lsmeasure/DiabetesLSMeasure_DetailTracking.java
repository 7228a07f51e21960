/*
 * Lists every Addlog row of one Type, newest first. The Type arrives as an intent extra, and the
 * query filters on it and sorts by Date and then Time. Each row's reading and date go into
 * parallel arrays sized from the cursor count, which are handed to DetailTracking_Adapter.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.meldeto.DetailTracking_Adapter;
import com.database.AndroidOpenDbHelper;

public class DiabetesLSMeasure_DetailTracking extends Activity {

	AndroidOpenDbHelper DBhelper;
	ListView list;
	String Type;
	String[] Reading;
	String[] Date;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailtracking);
		list = (ListView) findViewById(R.id.detailTracking_list);
		title = (TextView) findViewById(R.id.detailTracking_Title);
		Type = getIntent().getExtras().getString("Type");
		DBhelper = new AndroidOpenDbHelper(this);
		SQLiteDatabase sqliteDatabase = DBhelper.getReadableDatabase();
		// Text ordering is chronological only because the entry screens store Date as yyyy-MM-dd
		// and Time as zero-padded HH:mm.
		String queryLog = "Select * FROM Addlog WHERE Type=?"
				+ " order by Date desc,Time desc";
		Cursor cursor = sqliteDatabase.rawQuery(queryLog,
				new String[] { String.valueOf(Type) });
		// Index i in Reading and in Date refers to the same row, in cursor order.
		Reading = new String[cursor.getCount()];
		Date = new String[cursor.getCount()];

		int i = 0;
		while (cursor.moveToNext()) {
			// Blood pressure shows both readings as systolic/diastolic
			if (Type.equalsIgnoreCase("BP")) {
				// For example, Reading1 "120" and Reading2 "80" give "120/80".
				Reading[i] = cursor.getString(cursor
						.getColumnIndex("Reading1"))
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndex("Reading2"));
			} else {
				Reading[i] = cursor.getString(cursor
						.getColumnIndex("Reading1"));
			}
			Date[i] = cursor.getString(cursor
					.getColumnIndex("Date"));
			i++;
		}
		cursor.close();
		sqliteDatabase.close();
		DetailTracking_Adapter adapter = new DetailTracking_Adapter(this,
				Reading, Date, Type);
		list.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
