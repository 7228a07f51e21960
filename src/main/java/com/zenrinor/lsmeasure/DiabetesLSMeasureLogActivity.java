/*
 * Lists one user's stored log entries from the local SQLite table Addlog, lets the user narrow the
 * list to one entry type, and offers Edit or Delete for a tapped entry. The user id comes from the
 * launching intent in _id, is used in every query, and is passed on to every screen this one
 * opens. Each reader method runs a query and copies each row into the shared scratch fields. It
 * turns each row into a map with the keys quantity, type, status, date, time, UniqueID, UserID and
 * datafrom, appends the map to logarraylist and rebinds the list adapter, so callers must clear
 * logarraylist before reading. Deleting records the entry in Deletelog, removes it from Addlog,
 * then reports the deletion to a server in deleteProcess and reloads this screen when the server
 * accepts it. Opening another screen always finishes this activity.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.meldeto.loglist_addadapter;
import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Activity that owns the log list, the type spinner and the delete flow. Database reads and writes
 * run on the main thread from onCreate and the listeners; only the server call in deleteProcess
 * runs in the background.
 */
public class DiabetesLSMeasureLogActivity extends Activity {

    long affectedColumnId;
    /**
     * Scratch fields from uniqueid through datafrom are overwritten by each reader with the
     * current cursor row before its map is built, so after a read they hold the values of the last
     * row returned.
     */
    String uniqueid;
    /**
     * The activity itself. It is used for dialogs, the database helper and the connectivity check,
     * including inside anonymous and inner classes, where a bare this would mean the inner
     * instance.
     */
    final Context context = this;
    /**
     * Id of the entry picked in the Edit/Delete dialog. The delete path sets it on the main thread
     * before starting deleteProcess, which then reads it in the background and sends it as
     * mobilelogid.
     */
    String uniqueidpass;
    String userid;
    String date;
    String time;
    String type;
    String slot;
    String reading1;
    String reading2;
    String reading3;
    String reading4;
    String reading5;
    String remarks;
    String datafrom;

    ListView loglist;
    /**
     * Shown just before deleteProcess starts and dismissed in its onProgressUpdate, so every
     * outcome of the task closes it.
     */
    ProgressDialog progressDialogLoading;
    /**
     * Parsed server reply of the latest delete request; it is read only inside doInBackground.
     */
    JSONObject mainObj;

    /**
     * Replaced with a new helper on every read and every delete, so it refers to whichever helper
     * was made last.
     */
    AndroidOpenDbHelper androidOpenDbHelperObj;
    SQLiteDatabase sqliteDatabase;
    loglist_addadapter logadapter;

    Spinner types;

    /**
     * The single list behind every adapter created here. It is final, so each new adapter wraps
     * this same instance. Readers only append to it, which makes clearing it the caller's job.
     */
    final ArrayList<HashMap<String, Object>> logarraylist = new ArrayList<>();

    /**
     * User id from the intent, with "" as the default. If the intent has no extras, the exception
     * is swallowed and the value stays "". If the extras lack the key, getString returns null, and
     * String.valueOf later turns that into the text "null" for queries.
     */
    String _id = "";
    String username = "",passwordres = "", emailaddress = "", mobilenumber = "",
            dateofbirth = "", city = "", age = "";
    String weightgetintent = "", heightgetintent = "", bloodgroupgetintent = "",gender = "";

    /**
     * The order of steps matters here: the views are looked up before ReadDatabase fills loglist,
     * and _id is read from the intent before any query uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, otherwise Android
        // throws at this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lsmeasurelog);

        loglist = (ListView) findViewById(R.id.log_list);

        types = (Spinner) findViewById(R.id.typespinner);

        // Any failure while reading the extras, such as a null bundle, is ignored, and _id keeps
        // its previous value.
        try {
            Intent i = getIntent();
            Bundle b = i.getExtras();
            _id = b.getString("_id");

        } catch (Exception e) {

        }

        if (!logarraylist.isEmpty()) {
            logarraylist.clear();
        }

        // Initial fill with entries of every known type. The spinner listener below may replace
        // this list when a selection is delivered.
        ReadDatabase();

        // Maps the selected label text, compared without regard to case, to one reader. For
        // example, "bp" or "BP" runs readdatabasetypebp. A label that matches none of the nine
        // branches leaves the current list as it is.
        types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

            Log.e("Selected Options","@-"+ types.getSelectedItem().toString());

            // Each branch clears logarraylist before its reader runs, because readers append.
            // Without the clear, rows from the previous filter would stay mixed into the new list.
            if (types.getSelectedItem().toString().equalsIgnoreCase("BG")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();
                }

              readdatabasetypebg();


            } else if (types.getSelectedItem().toString().equalsIgnoreCase("BP")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

              readdatabasetypebp();

            } else if (types.getSelectedItem().toString().equalsIgnoreCase("StressMeter")) {

                if (!logarraylist.isEmpty()) {
                    logarraylist.clear();

                }

              readdatabasetypestressmeter();

            } else if (types.getSelectedItem().toString().equalsIgnoreCase("Exercise")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }
                readdatabasetypeexercise();

            }else if (types.getSelectedItem().toString().equalsIgnoreCase("Meal")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

                readdatabasetypemeal();

            }else if (types.getSelectedItem().toString().equalsIgnoreCase("Comment")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

              readdatabasetypecomments();

            }else if (types.getSelectedItem().toString().equalsIgnoreCase("PR")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

                readdatabasetypepr();

            }else if (types.getSelectedItem().toString().equalsIgnoreCase("Insulin")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

              readdatabasetypeinsuline();

            }else if (types.getSelectedItem().toString().equalsIgnoreCase("HBA1C")) {

                if (!logarraylist.isEmpty()) {

                    logarraylist.clear();

                }

                readdatabasetypehba1c();
            }

        }

        // An empty selection changes nothing; the list keeps its current rows.
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    });

        // Tapping a row opens a two-option dialog. Both options identify the entry through the tag
        // of the tapped row view, not through logarraylist.
        loglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pAdapterView, final View pView, int pPosition, long pId) {

                // The position of each item in this array is the index checked in onClick: 0 means
                // Edit, and any other index means Delete.
                final String items[] = {"Edit","Delete"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DiabetesLSMeasureLogActivity.this, android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(DiabetesLSMeasureLogActivity.this);
                //set up dialog
                builder1.setTitle("Select an option?");
                builder1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Edit reads every value from the ViewHolder stored as the tag of the
                        // tapped row view, so that view must have been bound by
                        // loglist_addadapter. The holder's userid is forwarded under the key
                        // "_id".
                        if(item == 0){

                            String useridpass = ((loglist_addadapter.ViewHolder)pView.getTag()).userid;
                            uniqueidpass = ((loglist_addadapter.ViewHolder)pView.getTag()).uniqueid;
                            String typepass = ((loglist_addadapter.ViewHolder)pView.getTag()).type;
                            String timepass = ((loglist_addadapter.ViewHolder)pView.getTag()).time;
                            String datepass = ((loglist_addadapter.ViewHolder)pView.getTag()).date;
                            String quantitypass = ((loglist_addadapter.ViewHolder)pView.getTag()).quantity;
                            String statuspass = ((loglist_addadapter.ViewHolder)pView.getTag()).status;

                            // Opens the edit screen with the entry's values and finishes this one.
                            // The list is rebuilt only when this activity is launched again.
                            Intent i = new Intent(DiabetesLSMeasureLogActivity.this, DiabetesLSMeasureEditLogActivity.class);
                            i.putExtra("_id",useridpass);
                            i.putExtra("uniqueid",uniqueidpass);
                            i.putExtra("date",datepass);
                            i.putExtra("time",timepass);
                            i.putExtra("type",typepass);
                            i.putExtra("quantity",quantitypass);
                            i.putExtra("status",statuspass);
                            startActivity(i);
                            finish();

                        }else{

                            // Delete path: the id from the holder goes into the shared
                            // uniqueidpass field, because deleteProcess reads it later on another
                            // thread.
                            uniqueidpass = ((loglist_addadapter.ViewHolder) pView.getTag()).uniqueid;

          /*---------Database Delete Log------------*/
                            androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
                            sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("UserId", _id);
                            contentValues.put("LogId",uniqueidpass);
                            long affectedColumnId = sqliteDatabase.insert("Deletelog", null, contentValues);
                            sqliteDatabase.close();

                            if (affectedColumnId != -1) {

                                // Removes the Addlog row whose _Id matches. delete returns the
                                // number of rows removed, so 0 means no match. That case shows
                                // "Unable to delete log." while the Deletelog row written above
                                // stays in place.
                                SQLiteDatabase sqliteDatabaselogdataid = androidOpenDbHelperObj.getWritableDatabase();
                                long affectedColumnIdlogdata = sqliteDatabaselogdataid.delete("Addlog", "_Id=?", new String[]{String.valueOf(uniqueidpass)});
                                sqliteDatabaselogdataid.close();

                                if (affectedColumnIdlogdata > 0) {

                                    // The local row is already gone at this point. The server is
                                    // told in the background, and the task dismisses this dialog
                                    // when it reports back.
                                    progressDialogLoading = ProgressDialog.show(context, "", "Deleting log...", true);
                                    progressDialogLoading.show();
                                    new deleteProcess().execute();

                                } else {

                                    showDialogstill1("Unable to delete log.");

                                }

                            }

              /*---------Database Delete Log------------*/


                        }

                    }
                });//end builder
                // The dialog is built only after its adapter and click handler are set, then shown
                // over the list.
                AlertDialog dialog = builder1.create();
                dialog.show();

            }
        });

    }

    /**
     * Reads every entry of the current user, newest first. Date and Time are ordered by their
     * stored values, so the order follows whatever format they were saved in. Only the nine type
     * names checked below produce rows.
     */
    public void ReadDatabase(){

        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? order by Date desc,Time desc";
        // _id is bound as a parameter rather than joined into the SQL text. A null _id becomes the
        // text "null" here and matches only rows stored with that text.
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        // Each row first overwrites the scratch fields, and the map is then built from them.
        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            // Maps the stored origin to a label. "TARGET" becomes "Clinic Entered". "LOG", null,
            // the text "null" and "" all become "Patient Entered". Any other value leaves null
            // here; the filtered readers start from "" instead. For example, "target" gives
            // "Clinic Entered" because the comparison ignores case.
            String senddatafrom = null;
            Log.e("Senddatafrom","@-"+datafrom);
            try {
                if ("TARGET".equalsIgnoreCase(datafrom)) {

                    senddatafrom = "Clinic Entered";

                } else if ("LOG".equalsIgnoreCase(datafrom)) {

                    senddatafrom = "Patient Entered";

                } else {

                    // The text "null" and the empty string are treated like a missing value, so
                    // entries saved without an origin count as patient entered.
                    if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                        senddatafrom = "Patient Entered";
                    }
                }
            } catch (Exception e) {

                Log.e("Exception", "" + e);

            }

            // A new map is made for every row, so rows added earlier are not changed by later
            // ones.
            final HashMap<String, Object> map = new HashMap<>();

            // Nine separate ifs, not else-ifs, but the type names differ, so at most one block
            // runs for a row. A row whose Type matches none of them is skipped. Type must be
            // non-null, since equalsIgnoreCase is called on it directly.
            if(type.equalsIgnoreCase("BG")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                // The adapter is recreated and set after every appended row, and the last pass
                // leaves one adapter over all collected rows. With zero matching rows, no adapter
                // is set here, and the list keeps its previous adapter, which wraps the same
                // logarraylist.
                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("BP")) {

                // Blood pressure shows two readings joined by a hyphen, for example Reading1 "120"
                // and Reading2 "80" give "120-80". A null reading appears as the text "null"
                // through string concatenation.
                map.put("quantity", reading1+"-"+reading2);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("PR")) {

                // PR shows Reading1 as its quantity, like BG, StressMeter, HBA1C and Insulin.
                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("Meal")) {

                // Meal, Exercise and Comment show the Remarks text in the quantity slot instead of
                // a numeric reading.
                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);


                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("Exercise")) {

                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("Comment")) {

                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("StressMeter")) {

                // StressMeter takes its quantity from Reading1, while the slot value goes into
                // status.
                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("HBA1C")) {

                // HBA1C shows Reading1 unchanged, with no unit added.
                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);

                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

            if(type.equalsIgnoreCase("Insulin")) {

                // Insulin is the last type checked. Its quantity is Reading1, and Reading2 through
                // Reading5 are read but not shown.
                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UniqueID", uniqueid);
                map.put("UserID", _id);
                map.put("datafrom", senddatafrom);

                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with BG entries only. SQLite compares with = case-sensitively by default, so
     * only rows stored exactly as 'BG' are returned. Unlike ReadDatabase, an unrecognised origin
     * leaves senddatafrom as "" rather than null.
     */
    public void readdatabasetypebg(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='BG' order by Date desc,Time desc";
        // The user id is bound as a parameter, while the type is fixed in the SQL text. Each
        // filtered reader differs only in that literal and in how it fills quantity.
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("DataFrom","@-"+datafrom);

            // Starts as "", so an origin value other than the ones checked below shows an empty
            // label.
            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }

            final HashMap<String, Object> map = new HashMap<>();

            // This check repeats the SQL filter. Because the SQL matches 'BG' exactly, every
            // returned row passes it.
            if(type.equalsIgnoreCase("BG")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                // As in ReadDatabase, the adapter is rebuilt per row. If no BG rows exist, the
                // list keeps its previous adapter over the now cleared logarraylist.
                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with Insulin entries only, using Reading1 as the quantity.
     */
    public void readdatabasetypeinsuline(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        // Rows stored as 'insulin' or in any other casing are not returned by this query, even
        // though the Java check below ignores case.
        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='Insulin' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }



            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("Insulin")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with HBA1C entries only, using Reading1 as the quantity, newest first by
     * stored Date and Time.
     */
    public void readdatabasetypehba1c(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='HBA1C' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }


            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("HBA1C")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }

        }

        cursor.close();
        sqliteDatabase.close();


    }

    /**
     * Fills the list with PR entries only, using Reading1 as the quantity.
     */
    public void readdatabasetypepr(){

        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='PR' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }


            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("PR")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }


        }

        cursor.close();
        sqliteDatabase.close();


    }

    /**
     * Fills the list with BP entries only. Its quantity joins Reading1 and Reading2 with a hyphen,
     * the same way as in ReadDatabase.
     */
    public void readdatabasetypebp(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='BP' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }

            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("BP")) {

                // For example, Reading1 "130" and Reading2 "85" display as "130-85".
                map.put("quantity", reading1+"-"+reading2);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }


        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with StressMeter entries only, using Reading1 as the quantity.
     */
    public void readdatabasetypestressmeter(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='StressMeter' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }


            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("StressMeter")) {

                map.put("quantity", reading1);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }



        }

        cursor.close();
        sqliteDatabase.close();


    }

    /**
     * Fills the list with Exercise entries only. Its quantity is the Remarks text, so an entry
     * with no remarks shows an empty or null value.
     */
    public void readdatabasetypeexercise(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='Exercise' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }

            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("Exercise")) {

                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }


        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with Meal entries only, showing the Remarks text as the quantity.
     */
    public void readdatabasetypemeal(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='Meal' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }

            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("Meal")) {

                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }




        }

        cursor.close();
        sqliteDatabase.close();

    }

    /**
     * Fills the list with Comment entries only. The spinner label is "Comment", and the stored
     * type must be exactly 'Comment'.
     */
    public void readdatabasetypecomments(){


        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();

        String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom FROM Addlog WHERE UserId=? and type='Comment' order by Date desc,Time desc";
        Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

        while (cursor.moveToNext()) {

            uniqueid = cursor.getString(cursor.getColumnIndex("_Id"));
            userid = cursor.getString(cursor.getColumnIndex("UserId"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            time = cursor.getString(cursor.getColumnIndex("Time"));
            type = cursor.getString(cursor.getColumnIndex("Type"));
            slot = cursor.getString(cursor.getColumnIndex("Slot"));
            reading1 = cursor.getString(cursor.getColumnIndex("Reading1"));
            reading2 = cursor.getString(cursor.getColumnIndex("Reading2"));
            reading3 = cursor.getString(cursor.getColumnIndex("Reading3"));
            reading4 = cursor.getString(cursor.getColumnIndex("Reading4"));
            reading5 = cursor.getString(cursor.getColumnIndex("Reading5"));
            remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            datafrom = cursor.getString(cursor.getColumnIndex("DataFrom"));

            Log.e("Senddatafrom","@-"+datafrom);

            String senddatafrom = "";

            if ("TARGET".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Clinic Entered";

            } else if ("LOG".equalsIgnoreCase(datafrom)) {

                senddatafrom = "Patient Entered";

            } else {

                if(datafrom == null || datafrom.equalsIgnoreCase("null") || datafrom.length() == 0){

                    senddatafrom = "Patient Entered";

                }
            }


            final HashMap<String, Object> map = new HashMap<>();

            if(type.equalsIgnoreCase("Comment")) {

                map.put("quantity", remarks);
                map.put("type", type);
                map.put("status", slot);
                map.put("date", date);
                map.put("time", time);
                map.put("UserID", _id);
                map.put("UniqueID", uniqueid);
                map.put("datafrom", senddatafrom);
                logarraylist.add(map);

                logadapter = new loglist_addadapter(DiabetesLSMeasureLogActivity.this,logarraylist);
                loglist.setAdapter(logadapter);
                logadapter.notifyDataSetChanged();

            }


        }

        cursor.close();
        sqliteDatabase.close();


    }

    /**
     * Button handler that takes a View, the signature a layout onClick attribute needs. It shows
     * every type again, without changing the spinner's selection.
     */
    public void onClickAlltypes(View v) {

        // Clearing first matters because ReadDatabase appends. Without it, every entry would
        // appear twice.
        if (!logarraylist.isEmpty()) {

            logarraylist.clear();

        }

        ReadDatabase();

    }


    /**
     * Opens the calendar view for the same user and finishes this screen.
     */
    public void onClickMonth(View v){

        Intent i = new Intent(DiabetesLSMeasureLogActivity.this,DiabetesLSMeasureCalendarLogActivity.class);
        i.putExtra("_id",_id);
        startActivity(i);
        finish();

    }

    /**
     * Opens the add-entry screen for the same user and finishes this screen, so it is rebuilt when
     * launched again.
     */
    public void Addlog(View v){

        Intent i = new Intent(DiabetesLSMeasureLogActivity.this,DiabetesLSMeasureAddLogActivity.class);
        i.putExtra("_id",_id);
        startActivity(i);
        finish();

    }

    /**
     * Reports a local deletion to the server. It takes no arguments and returns nothing; the
     * outcome goes through publishProgress, so onProgressUpdate shows it on the main thread. Each
     * run of doInBackground publishes exactly one status pair.
     */
    public class deleteProcess extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... args) {

            try {

                // Without a connection, no request is made, and the user gets the offline message.
                if (haveNetworkConnection()) {

                    // Form fields of the request: the user id, the deleted entry's id from
                    // uniqueidpass, and the delete tag.
                    ArrayList<NameValuePair> Data = new ArrayList<>();
                    Data.add(new BasicNameValuePair("UserID", _id));
                    Data.add(new BasicNameValuePair("mobilelogid", uniqueidpass));
                    Data.add(new BasicNameValuePair("tag", UserVariables.deletelogtag));

                    JsonParser jparser = new JsonParser();

                    // A null reply or one without the expected keys makes getString throw. The
                    // catch below then reports the generic server message instead of a crash.
                    mainObj = jparser.getJsonFromUrl(UserVariables.deletelogurl, Data);
                    // Status is compared as text: only "1" counts as success, and anything else
                    // shows the server's error_msg.
                    if (mainObj.getString("status").equals("1")) {

                        publishProgress("1", mainObj.getString("msg"));

                    } else {

                        publishProgress("0", mainObj.getString("error_msg"));
                    }

                } else {

                    publishProgress("0", "This application requires an active internet connection. Please check your internet settings and try again to change your password.");
                }
            } catch (Exception e) {

                publishProgress("0", "Unable to reach the server. Please try again.");
            }

            // Nothing is returned, because onPostExecute is not overridden and all reporting
            // happens through progress updates.
            return null;
        }

        private boolean haveNetworkConnection() {

            // Asks ConnectionDetector with the activity context whether a connection is available.
            return new ConnectionDetector().isConnectingToInternet(context);

        }

        /**
         * Runs on the main thread. It closes the progress dialog first and then shows the result.
         * Index 0 is "1" or "0", and index 1 is the message.
         */
        @Override
        protected void onProgressUpdate(String... statusMessage) {

            progressDialogLoading.dismiss();

            // For example, ("1", msg) leads to showDialog(msg, 1), whose OK button reloads the
            // screen. ("0", text) only shows the text.
            if (statusMessage[0].equals("1")) {

                showDialog(statusMessage[1], 1);

            } else if (statusMessage[0].equals("0")) {

                showDialog(statusMessage[1], 0);
            }
        }

        /**
         * A single OK button closes the dialog. When positive is 1, it also relaunches this
         * activity with _id and finishes the current one.
         */
        private void showDialog(String message, final int positive) {

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();

                    if (positive == 1) {

                        // A fresh instance reads Addlog again, so the deleted entry no longer
                        // appears.
                        Intent i = new Intent(DiabetesLSMeasureLogActivity.this,DiabetesLSMeasureLogActivity.class);
                        i.putExtra("_id",_id);
                        startActivity(i);
                        finish();


                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Message dialog whose "Yes" button reopens this screen for the same user and finishes the
     * current one.
     */
    private void showDialogstill(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(message);
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                Intent i = new Intent(DiabetesLSMeasureLogActivity.this,DiabetesLSMeasureLogActivity.class);
                i.putExtra("_id",_id);
                startActivity(i);
                finish();


            }
        });
        alertDialog.show();
    }

    /**
     * Message dialog whose "Yes" button only closes it and leaves the screen unchanged; the delete
     * path uses it to report that no row was removed.
     */
    private void showDialogstill1(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(message);
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();

    }

    /**
     * Back goes to the drawer screen with the same user id instead of the previous activity in the
     * stack.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(DiabetesLSMeasureLogActivity.this,DiabetesLsMeasureDrawer.class);
        i.putExtra("_id",_id);
        startActivity(i);
        // The transition override is applied right after startActivity, where Android takes it
        // into account for this switch.
        overridePendingTransition(R.anim.fadeout, R.anim.fadein);
        finish();

    }

}
