/*
 * Shows a month calendar of one user's log entries from the Addlog table and lists a single day's
 * entries below it. onCreate wires up the grid, the previous and next controls and the list, then
 * loads today's rows; clicking a grid cell loads that cell's date instead. The shared field month
 * holds the displayed month and is changed by setNextMonth or setPreviousMonth. After such a
 * change refreshCalendar redraws the grid and title and reposts calendarUpdater, which hands the
 * Date values of all the user's rows to the calendar adapter. Each read opens its own readable
 * database and closes it at the end; the other handlers leave for the plain log screen or the add
 * screen, passing the user id on.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.CalendarAdapter;
import com.meldeto.loglist_addadapter;
import com.database.AndroidOpenDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class DiabetesLSMeasureCalendarLogActivity extends Activity {
    /**
     * month is the displayed month and is the same object handed to the CalendarAdapter
     * constructor; itemmonth starts as a clone of it and is only ever moved forward, a day at a
     * time, by calendarUpdater.
     */
    public GregorianCalendar month, itemmonth;
    public CalendarAdapter adapter;// adapter instance
    /**
     * Backs the list in ReadDatabase and ReadDatabaseonload; each entry maps quantity, type,
     * status, date and time, and the click handler empties it before each read so one day's rows
     * do not mix with another's.
     */
    final ArrayList<HashMap<String, Object>> logarraylist = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled only by ReadDatabaseDate, which clears it only when the day has no rows; the empty
     * branches of the other two readers bind the list to this list in place of logarraylist.
     */
    final ArrayList<HashMap<String, Object>> logarraylist1 = new ArrayList<HashMap<String, Object>>();
    public Handler handler;// posts the calendar updater
    public ArrayList<String> items; // container to store calendar items
    ListView loglist;
    /**
     * Per-row scratch fields overwritten at every cursor step; the names ending in 1 are used only
     * by ReadDatabaseDate, which keeps its values apart from those of ReadDatabase and
     * ReadDatabaseonload.
     */
    String slot, reading1, reading2, reading3, reading4, reading5, remarks,
            type, time, userid, datestr, selectedGridDate, slot1, reading11,
            reading21, reading31, reading41, reading51, remarks1, type1, time1,
            userid1, datestr1,datestrda,datestrda1;
    /**
     * Set once in onCreate as yyyy-MM-dd and used by ReadDatabaseonload as the Date key.
     */
    String today;
    AndroidOpenDbHelper androidOpenDbHelperObj;
    long affectedColumnId;
    ArrayList<String> event;
    LinearLayout rLayout;
    ArrayList<String> date;
    ArrayList<String> desc;
    SimpleDateFormat sdf;
    loglist_addadapter logadapter;
    /**
     * Extras forwarded by onClicklist and Addlog; of these only _id is read from the incoming
     * intent in this class.
     */
    String _id = "", username = "", passwordres = "", emailaddress = "", mobilenumber = "", dateofbirth = "", city = "", age = "",
            weightgetintent = "", heightgetintent = "", bloodgroupgetintent = "", gender = "";

    /**
     * Builds the screen and then loads today's rows; the calendar marks arrive later, when the
     * posted calendarUpdater runs on the main looper after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lsmeasurelog_month);
        loglist = (ListView) findViewById(R.id.log_list);

        // getExtras() is null when the intent carries no extras; the exception is swallowed and
        // _id keeps its initial value, which every later query then uses as the UserId.
        try {
            _id = getIntent().getExtras().getString("_id");
        } catch (Exception e) {
        }

        // Set before sdf is built and today is formatted, so both use US digits and month names;
        // this changes the default for the whole process, not only this screen.
        Locale.setDefault(Locale.US);
        rLayout = (LinearLayout) findViewById(R.id.text);
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Must match the stored Date text exactly, because the queries compare Date with = and
        // never parse it.
        today = sdf.format(new Date());
        itemmonth = (GregorianCalendar) month.clone();
        items = new ArrayList<String>();
        // The adapter gets the month object itself, so later changes made by setNextMonth and
        // setPreviousMonth are made to that same object.
        adapter = new CalendarAdapter(this, month);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        handler = new Handler();
        // Defers the database read for the calendar marks to a later message on the main thread
        // instead of doing it inside onCreate.
        handler.post(calendarUpdater);
        TextView title = (TextView) findViewById(R.id.title);
        // Full month name followed by the four-digit year, taken from the same month object the
        // grid was built from.
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);
        // Both arrows change month first and only then redraw, because refreshCalendar reads month
        // for the days and the title.
        previous.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });
        gridview.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Drops whatever was placed in the text container on an earlier click.
                if (rLayout.getChildCount() > 0) {
                    rLayout.removeAllViews();
                }
                desc = new ArrayList<String>();
                date = new ArrayList<String>();
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // dayString is a static list on CalendarAdapter indexed by grid position; its
                // entries must be yyyy-MM-dd so that the split below works and the Date match in
                // ReadDatabase succeeds.
                selectedGridDate = CalendarAdapter.dayString
                        .get(position);
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*",
                        "");// taking last part of date. ie; 2 from 2012-12-02.
                // Leading zeros were stripped first, so "02" parses as 2.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    // A day above 10 in the first eight cells is taken as a leading day of the
                    // previous month, for example day 30 at position 2, and a day below 7 past
                    // position 28, such as day 3 at position 33, as one of the next month; the
                    // reading below still uses the clicked date string.
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);

                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-mm-dd");
                try {
                    // Emptied before reading so the list shows only the clicked day; any exception
                    // from the read, such as a null Type, is printed and the click otherwise has
                    // no effect.
                    if (!logarraylist.isEmpty()) {
                        logarraylist.clear();
                    }

                    ReadDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (!logarraylist.isEmpty()) {
            logarraylist.clear();
        }
        // Shows today's entries at start; unlike the click path this call is not wrapped in a try.
        ReadDatabaseonload();
    }

    /**
     * In the last month of the year it sets year plus one, the first month and day 1 in one call;
     * otherwise it only raises the MONTH field by one.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * Mirror of setNextMonth: from the first month of the year it goes to the last month of the
     * year before, day 1; otherwise it lowers MONTH by one.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    /**
     * Short toast with the given text over this activity.
     */
    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

    }

    /**
     * Expects month to be changed already. refreshDays rebuilds the adapter's days before
     * notifyDataSetChanged so the grid shows the new month, then the marks are requested again and
     * the title is reformatted from month.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Reads every Addlog row of the current user, newest date and time first, and passes their
     * Date strings to the adapter through setItems; items is cleared first so repeated posts start
     * from an empty list.
     */
    public Runnable calendarUpdater = new Runnable() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            items.clear();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Context context = DiabetesLSMeasureCalendarLogActivity.this;

            androidOpenDbHelperObj = new AndroidOpenDbHelper(context);

            SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj
                    .getReadableDatabase();

            String queryLog = "Select UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? order by Date desc,Time desc";

            // Not limited to the displayed month: the query matches on UserId alone.
            Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[] { String.valueOf(_id) });
            while (cursor.moveToNext()) {
                userid = cursor.getString(cursor.getColumnIndex("UserId"));
                datestrda = cursor.getString(cursor.getColumnIndex("Date"));
                time = cursor.getString(cursor.getColumnIndex("Time"));

                // Each row adds its Date seven times to items and moves itemmonth on by seven
                // days, so three rows give 21 entries and move itemmonth 21 days.
                for (int i = 0; i < 7; i++) {

                    df.format(itemmonth.getTime());
                    itemmonth.add(GregorianCalendar.DATE, 1);
                    items.add(datestrda);
                }
            }
            // Cursor and database are closed before the adapter is touched; from here on the
            // adapter works only with the String list.
            cursor.close();
            sqliteDatabase.close();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Lists every row of the user for selectedGridDate, newest time first. Rows whose Type is none
     * of the nine names below get no list entry.
     */
    public void ReadDatabase() {
        // Each call opens a new helper and a readable database, and both the cursor and the
        // database are closed at the end.
        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);

        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj
                .getReadableDatabase();

        // Date=? compares text, so selectedGridDate must be written exactly as the stored Date is.
        String queryLog = "Select UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? and Date=? order by Date desc,Time desc";

        Cursor cursor = sqliteDatabase.rawQuery(queryLog,
                new String[] { String.valueOf(_id), String.valueOf(selectedGridDate) });

        // With no rows for the day a toast is shown and the list is rebound to logarraylist1
        // instead.
        if(cursor.getCount()>0){
            while (cursor.moveToNext()) {
                userid = cursor.getString(cursor.getColumnIndex("UserId"));
                datestr = cursor.getString(cursor.getColumnIndex("Date"));
                time = cursor.getString(cursor.getColumnIndex("Time"));
                // Type must not be null, since equalsIgnoreCase is called on it below.
                type = cursor.getString(cursor.getColumnIndex("Type"));
                slot = cursor.getString(cursor.getColumnIndex("Slot"));
                reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
                reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
                reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
                reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
                reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
                remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                // A new map for each row; it reaches the list only if one of the type branches
                // below matches.
                HashMap<String, Object> map = new HashMap<String, Object>();

                if (type.equalsIgnoreCase("BG") || type.equalsIgnoreCase("PR") || type.equalsIgnoreCase("HBA1C")
                        || type.equalsIgnoreCase("Insulin")) {
                    map.put("quantity", reading1);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    // The adapter is rebuilt over the whole list and set again after each added
                    // row, so once the loop ends it shows every matching row in cursor order.
                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("BP")) {
                    // BP joins the two readings with a dash: Reading1 "120" and Reading2 "80" give
                    // "120-80".
                    map.put("quantity", reading1 + "-" + reading2);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();
                }

                if (type.equalsIgnoreCase("Meal")) {
                    // Meal, Exercise and Comment rows show Remarks as their quantity. BG, PR,
                    // HBA1C, Insulin and StressMeter rows show Reading1.
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("Exercise")) {
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("Comment")) {
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("StressMeter")) {
                    map.put("quantity", reading1);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
            }
        }else{
            Toast.makeText(this,"No data Available",Toast.LENGTH_SHORT).show();
            // logarraylist is emptied here, but the adapter is built over logarraylist1, so the
            // list shows whatever ReadDatabaseDate last left in it.
            logarraylist.clear();
            logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
            loglist.setAdapter(logadapter);
            logadapter.notifyDataSetChanged();
        }
        cursor.close();
        sqliteDatabase.close();
    }
    /**
     * Same mapping and adapter handling as ReadDatabase, but keyed on today rather than the
     * clicked date; onCreate calls it once, before any click.
     */
    public void ReadDatabaseonload() {
        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);

        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj
                .getReadableDatabase();

        String queryLog = "Select UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? AND Date=? order by Date desc,Time desc";

        // today was formatted as yyyy-MM-dd in onCreate and is passed unchanged.
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[] { String.valueOf(_id), today });

        if(cursor.getCount()>0){
            while (cursor.moveToNext()) {
                userid = cursor.getString(cursor.getColumnIndex("UserId"));
                datestr = cursor.getString(cursor.getColumnIndex("Date"));
                time = cursor.getString(cursor.getColumnIndex("Time"));
                type = cursor.getString(cursor.getColumnIndex("Type"));
                slot = cursor.getString(cursor.getColumnIndex("Slot"));
                reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
                reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
                reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
                reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
                reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
                remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                HashMap<String, Object> map = new HashMap<String, Object>();

                // The branches below turn each type into a quantity exactly as ReadDatabase does,
                // so a change to one method has to be made in both.
                if (type.equalsIgnoreCase("BG") || type.equalsIgnoreCase("PR") || type.equalsIgnoreCase("HBA1C")
                        || type.equalsIgnoreCase("Insulin")) {
                    map.put("quantity", reading1);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("BP")) {
                    map.put("quantity", reading1 + "-" + reading2);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();
                }

                if (type.equalsIgnoreCase("Meal")) {
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("Exercise")) {
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("Comment")) {
                    map.put("quantity", remarks);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
                if (type.equalsIgnoreCase("StressMeter")) {
                    map.put("quantity", reading1);
                    map.put("type", type);
                    map.put("status", slot);
                    map.put("date", datestr);
                    map.put("time", time);
                    logarraylist.add(map);

                    logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist);
                    loglist.setAdapter(logadapter);
                    logadapter.notifyDataSetChanged();

                }
            }
        }else{
            // Same empty case as in ReadDatabase: a toast, then the list shown over logarraylist1.
            Toast.makeText(this,"No data Available",Toast.LENGTH_SHORT).show();
            logarraylist.clear();
            logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
            loglist.setAdapter(logadapter);
            logadapter.notifyDataSetChanged();
        }
        cursor.close();
        sqliteDatabase.close();
    }

    /**
     * Reads the rows for selectedGridDate into the fields ending in 1 and adds at most one entry
     * to logarraylist1.
     */
    public void ReadDatabaseDate() {
        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);

        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj
                .getReadableDatabase();

        String queryLog = "Select UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? and Date=? order by Date desc,Time desc";

        Cursor cursor = sqliteDatabase.rawQuery(queryLog,
                new String[] { String.valueOf(_id), String.valueOf(selectedGridDate) });
        // Each step overwrites the same fields, so after the loop they hold the last row read;
        // with Time desc ordering that is the earliest time of the day.
        while (cursor.moveToNext()) {
            userid1 = cursor.getString(cursor.getColumnIndex("UserId"));
            datestr1 = cursor.getString(cursor.getColumnIndex("Date"));
            time1 = cursor.getString(cursor.getColumnIndex("Time"));
            type1 = cursor.getString(cursor.getColumnIndex("Type"));
            slot1 = cursor.getString(cursor.getColumnIndex("Slot"));
            reading11 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading21 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading31 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading41 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading51 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks1 = cursor.getString(cursor.getColumnIndex("Remarks"));

        }
        // The count is checked after the loop; when the day has no rows, logarraylist1 is cleared
        // and shown empty with a toast.
        if ((cursor.getCount() == 0) || cursor == null) {
            Toast.makeText(this,"No data Available",Toast.LENGTH_SHORT).show();
            logarraylist1.clear();
            logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
            loglist.setAdapter(logadapter);
            logadapter.notifyDataSetChanged();

        } else {
            // Only the row left in the fields is mapped, using the same rules per type as
            // ReadDatabase; logarraylist1 is not cleared on this path, so each call adds to the
            // entries left by earlier calls.
            HashMap<String, Object> map = new HashMap<String, Object>();

            if (type1.equalsIgnoreCase("BG") || type1.equalsIgnoreCase("PR") || type1.equalsIgnoreCase("HBA1C")
                    || type1.equalsIgnoreCase("Insulin")) {
                map.put("quantity", reading11);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
                logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }
            if (type1.equalsIgnoreCase("BP")) {
                // Same dash join as in ReadDatabase, here built from the fields ending in 1.
                map.put("quantity", reading11 + "-" + reading21);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
               logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();
            }

            if (type1.equalsIgnoreCase("Meal")) {
                map.put("quantity", remarks1);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
                logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }
            if (type1.equalsIgnoreCase("Exercise")) {
                map.put("quantity", remarks1);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
                logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }
            if (type1.equalsIgnoreCase("Comment")) {
                map.put("quantity", remarks1);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
                logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }
            if (type1.equalsIgnoreCase("StressMeter")) {
                map.put("quantity", reading11);
                map.put("type", type1);
                map.put("status", slot1);
                map.put("date", datestr1);
                map.put("time", time1);
                logarraylist1.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureCalendarLogActivity.this, logarraylist1);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }
        }
        cursor.close();
        sqliteDatabase.close();
    }

    /**
     * Has the public void (View) shape Android uses for click attributes in layouts; it opens the
     * plain log screen with the user id and profile extras and then finishes, so Back does not
     * return here.
     */
    public void onClicklist(View v) {
        Intent i = new Intent(DiabetesLSMeasureCalendarLogActivity.this,
                DiabetesLSMeasureLogActivity.class);
        i.putExtra("_id", _id);
        i.putExtra("username", username);
        i.putExtra("password", passwordres);
        i.putExtra("emailaddress", emailaddress);
        i.putExtra("mobilenumber", mobilenumber);
        i.putExtra("dateofbirth", dateofbirth);
        i.putExtra("city", city);
        i.putExtra("age", age);

        i.putExtra("weight", weightgetintent);
        i.putExtra("height", heightgetintent);
        i.putExtra("bloodgroup", bloodgroupgetintent);
        i.putExtra("gender", gender);
        startActivity(i);
        finish();
    }

    /**
     * Passes the same extras as onClicklist but does not finish, so this activity stays on the
     * back stack beneath the add screen.
     */
    public void Addlog(View v) {
        Intent i = new Intent(DiabetesLSMeasureCalendarLogActivity.this,
                DiabetesLSMeasureAddLogActivity.class);
        i.putExtra("_id", _id);
        i.putExtra("username", username);
        i.putExtra("password", passwordres);
        i.putExtra("emailaddress", emailaddress);
        i.putExtra("mobilenumber", mobilenumber);
        i.putExtra("dateofbirth", dateofbirth);
        i.putExtra("city", city);
        i.putExtra("age", age);
        i.putExtra("weight", weightgetintent);
        i.putExtra("height", heightgetintent);
        i.putExtra("bloodgroup", bloodgroupgetintent);
        i.putExtra("gender", gender);
        startActivity(i);
    }

    /**
     * Back leads to the plain log screen with only the user id, not the profile extras, and ends
     * this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, DiabetesLSMeasureLogActivity.class);
        i.putExtra("_id", _id);
        startActivity(i);
        finish();
    }

}
