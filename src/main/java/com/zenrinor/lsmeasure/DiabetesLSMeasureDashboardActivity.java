/*
 * Shows a dashboard of the latest health readings for the user whose id arrives in the "_id"
 * intent extra, and starts two background jobs when it opens. onCreate reads the patient id from
 * the local LifeSpanPatientProfile table. If that table has rows, DownloadCompleteReport fetches
 * an HTML report for that patient into the app's files directory. AddLogprocess then posts every
 * Addlog row not yet uploaded to the server and marks each accepted row in SQLite, and
 * ReadDatabase fills the labels and the stress meter from local data. The navigation handlers pass
 * the same "_id" on to the next screen and usually finish this one.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity fields are filled in onCreate; _id and patientId must be set before the background
 * tasks start, because both tasks read them.
 */
public class DiabetesLSMeasureDashboardActivity extends Activity implements View.OnClickListener {
    /**
     * Only the first three labels carry data (glucose, pressure and stress reading); ReadDatabase
     * hides the other three.
     */
    TextView txtsugar1;
    TextView txtsugar2;
    TextView txtsugar3;
    TextView txtsugar4;
    TextView txtsugar5;
    TextView txtsugar6;
    LinearLayout completereportpanel;
    TextView txttype;
    Button btn_completereport;
    String _id;
    ImageView imgstressmeter;
    /**
     * Holds the layout's initial label text, captured in onCreate before ReadDatabase replaces it.
     */
    String sugarstr1;
    String sugarstr2;
    String sugarstr3;
    String sugarstr4;
    String sugarstr5;
    String sugarstr6;
    AndroidOpenDbHelper androidOpenDbHelperObj;
    /**
     * Server response for the most recent upload in AddLogprocess, shared between its background
     * thread and onPostExecute.
     */
    JSONObject mainObj;
    final Context context = this;
    long affectedColumnId;
    /**
     * Scratch fields that AddLogprocess overwrites for each Addlog row on its background thread.
     */
    String logid, date, time, slot, reading1, reading2, reading3, reading4, reading5, remarks, userid, type,passwordres;
    String emailaddress,username,gender,city,age,height,weight,mobilenumber,dateofbirth,bloodgroup,patientId;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_lsmeasuredashboard);
        androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
        txtsugar1 = (TextView) findViewById(R.id.txtsugar1); // BG
        txtsugar2 = (TextView) findViewById(R.id.txtsugar2); // BP
        txtsugar3 = (TextView) findViewById(R.id.txtsugar3);
        txtsugar4 = (TextView) findViewById(R.id.txtsugar4);
        txtsugar5 = (TextView) findViewById(R.id.txtsugar5);
        txtsugar6 = (TextView) findViewById(R.id.txtsugar6);
        completereportpanel = (LinearLayout) findViewById(R.id.panel_completereport);
        imgstressmeter = (ImageView) findViewById(R.id.imgstressmeter);
        txttype = (TextView) findViewById(R.id.txttype);
        btn_completereport = (Button) findViewById(R.id.btn_lscompletereport);
        btn_completereport.setOnClickListener(this);


        sugarstr1 = txtsugar1.getText().toString();
        sugarstr2 = txtsugar2.getText().toString();
        sugarstr3 = txtsugar3.getText().toString();
        sugarstr4 = txtsugar4.getText().toString();
        sugarstr5 = txtsugar5.getText().toString();
        sugarstr6 = txtsugar6.getText().toString();

        // The launching intent must carry an "_id" extra; without any extras getExtras() is null
        // and this line throws before the screen is built.
        _id = getIntent().getExtras().getString("_id");
        Log.e("App id", _id + "");
        try {
            androidOpenDbHelperObj = new AndroidOpenDbHelper(context);

            // An empty profile table hides the complete-report panel and skips the report
            // download; any row shows the panel and starts the download.
            if (androidOpenDbHelperObj.getCountOfTable("LifeSpanPatientProfile") == 0) {
                completereportpanel.setVisibility(View.GONE);
            }
            else
            {
                completereportpanel.setVisibility(View.VISIBLE);
                SQLiteDatabase db = androidOpenDbHelperObj.getReadableDatabase();
                String s = "SELECT _Id from LifeSpanPatientProfile";

                Cursor cur = db.rawQuery(s, null);
                // Each row overwrites patientId, so with several profile rows the id from the last
                // row returned is the one used in the report URL.
                while (cur.moveToNext()) {
                    patientId = cur.getString(cur.getColumnIndex("_Id"));
                }
                cur.close();
                db.close();
                // Started only after patientId is set, because the task builds its URL from it; a
                // database exception above skips the download but not the upload below.
                new DownloadCompleteReport().execute();

            }
        } catch (Exception e1) {
            Log.e("Exception", e1.toString());
        }
        // The upload runs whether or not a profile exists, and ReadDatabase runs immediately on
        // the UI thread, so the labels show local data without waiting for the upload.
        new AddLogprocess().execute();
        ReadDatabase();

    }




    @SuppressLint("NewApi")
    public void onClickReminder(View v) {
        try {
            // API 19 and later open a new calendar event through CalendarContract; older versions
            // use ACTION_EDIT with the event MIME type. If no app handles either intent, the
            // exception shows the unsupported-device dialog.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent =
                        new Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI);

                startActivity(intent);
            } else {
                Calendar.getInstance();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                startActivity(intent);
            }
        } catch (Exception e) {
            showDialog("Your device doesn't support reminder.");
        }
    }

    /**
     * Shows a message with a single OK button that just closes the dialog.
     */
    private void showDialog(String str) {
        AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureDashboardActivity.this).create();
        alertDialog.setMessage(str);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // showing alert dialog
        alertDialog.show();
    }


    /**
     * The settings, info, logbook and add-log handlers all forward _id and call finish(), so the
     * dashboard is removed from the back stack and the next screen must reopen it with an _id.
     */
    public void onClicksettings(View v) {
        Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this,
                DiabetesLSMeasureSettingsActivity.class);
        i.putExtra("_id", _id);
        startActivity(i);
        finish();
    }

    public void onClickmyinfo(View v) {
        Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this,
                DiabetesLSMeasureInfoActivity.class);
        i.putExtra("_id", _id);
        startActivity(i);
        finish();
    }
    public void onClickLogbook(View v) {

        Intent logbook = new Intent(DiabetesLSMeasureDashboardActivity.this,
                DiabetesLSMeasureLogActivity.class);
        logbook.putExtra("_id", _id);

        startActivity(logbook);
        finish();
    }
    public void onClickGraph(View v) {
    }
    public void onClickAddLog(View v) {
        Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this,
                DiabetesLSMeasureAddLogActivity.class);
        i.putExtra("_id", _id);
        startActivity(i);
        finish();
    }
    /**
     * Unlike the other navigation handlers, this passes no _id and keeps the dashboard open
     * underneath.
     */
    public void onClickcliniclocator(View v) {
        Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this,
                ClinicLocator.class);
        startActivity(i);
    }
    /**
     * Each value is rendered with Html.fromHtml, so markup in the strings returned by the helper
     * is shown formatted rather than as raw tags.
     */
    public void ReadDatabase() {
        String LatestBloodGlucose = androidOpenDbHelperObj.getLatestReading(_id, "BG");
        String LatestBloodPressure = androidOpenDbHelperObj.getLatestReading(_id, "BP");
        String LatestStressMeter = androidOpenDbHelperObj.getLatestReading(_id, "StressMeter");
        // The stress level used for the meter image comes from a separate helper call, distinct
        // from the stress reading shown in the third label.
        String GetLatestStress=androidOpenDbHelperObj.getStressMeter(_id);
        txtsugar1.setText(Html.fromHtml(LatestBloodGlucose));
        txtsugar2.setText(Html.fromHtml(LatestBloodPressure));
        txtsugar3.setText(Html.fromHtml(LatestStressMeter));

        // GONE, unlike INVISIBLE, also frees the layout space these three labels would occupy.
        txtsugar4.setVisibility(View.GONE);
        txtsugar5.setVisibility(View.GONE);
        txtsugar6.setVisibility(View.GONE);

        // Stress level 0-5 picks the meter image; anything else shows level 0
        if (GetLatestStress.equalsIgnoreCase("0")) {
            imgstressmeter.setImageResource(R.drawable.stress0);
        } else if (GetLatestStress.equalsIgnoreCase("1")) {
            imgstressmeter.setImageResource(R.drawable.stress1);
        } else if (GetLatestStress.equalsIgnoreCase("2")) {
            imgstressmeter.setImageResource(R.drawable.stress2);
        } else if (GetLatestStress.equalsIgnoreCase("3")) {
            imgstressmeter.setImageResource(R.drawable.stress3);
        } else if (GetLatestStress.equalsIgnoreCase("4")) {
            imgstressmeter.setImageResource(R.drawable.stress4);
        } else if (GetLatestStress.equalsIgnoreCase("5")) {
            imgstressmeter.setImageResource(R.drawable.stress5);
        }
        else {
            imgstressmeter.setImageResource(R.drawable.stress0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of simply closing the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage(" Exit ??");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Killing the process skips all lifecycle callbacks and stops any running task;
                // Addlog rows not yet marked keep LogUploaded='NO' and are picked up again the
                // next time the dashboard opens.
                Process.killProcess(Process.myPid());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
    });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("NewApi")
    public void onClickLogOut(View v) {
        // Logging out records "Loggedout" and passes null for "_id", which SharedPreferences
        // treats as removing that key.
        Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this, DiabetesLSMeasureActivity.class);
        String AUTHENTICATION_FILE_NAME = "AUTHENTICATION_FILE_NAME";
        String Authentication_Status = "Authentication_Status";
        SharedPreferences mLoginStatus = getSharedPreferences(AUTHENTICATION_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedpreferences = mLoginStatus.edit();
        sharedpreferences.putString(Authentication_Status, "Loggedout");
        sharedpreferences.putString("_id", null);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // the login screen started next already sees the logged-out state.
        sharedpreferences.apply();
        startActivity(i);
        finish();
    }

    /**
     * Used by AddLogprocess to skip the whole upload when offline.
     */
    private boolean haveNetworkConnection() {
        return new ConnectionDetector().isConnectingToInternet(context);
    }

    @Override
    public void onClick(View v) {
        // Only btn_lscompletereport is registered with this listener in onCreate; the other
        // handlers receive their View directly.
        switch(v.getId())
        {
            case R.id.btn_lscompletereport:
                Intent i = new Intent(DiabetesLSMeasureDashboardActivity.this,
                        DiabetesLSMeasureReports.class);
                i.putExtra("_id", _id);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Downloads report<patientId>.html and stores it as lsmeasure/index.html under the app's files
     * directory; for patientId "42" the URL ends in report42.html.
     */
    public class DownloadCompleteReport extends AsyncTask<String, String, Void> {

        URL Url;
        ByteArrayBuffer baf;
        URLConnection ucon;
        BufferedInputStream bis;
        InputStream is;
        int currentLoop;
        /**
         * Built when the task is constructed, using the activity's files directory.
         */
        File file = new File(getFilesDir() + "/lsmeasure/" + "index.html");


        @Override
        protected void onPreExecute() {
            Log.e("DownloadCompleteReport", "Checking For Folder");
            // mkdirs is needed only on first use; once index.html exists its folder exists as
            // well.
            if (!file.exists()) {

                file.getParentFile().mkdirs();
                Log.e("DownloadCompleteReport", "Created Folder");

            }
        }

        @Override
        protected Void doInBackground(String... f_url) {
            // Offline, nothing is fetched and any previously saved report stays as it is.
            if(checkInternet())
            {
                try {
                    Url = new URL("https://www.reports.example/LS-Measure/WebServices/Version2/offlinereport/report" + patientId + ".html");
                    ucon = Url.openConnection();
                    is = ucon.getInputStream();
                    bis = new BufferedInputStream(is);
                    // Starts at 50 bytes and grows as bytes are appended; the loop reads one byte
                    // at a time until read() returns -1 at end of stream.
                    baf = new ByteArrayBuffer(50);
                    currentLoop = 0;
                    while ((currentLoop = bis.read()) != -1) {
                        baf.append((byte) currentLoop);
                    }
                    Log.e("In Do In BackGround", "downloading file");
                   // The file is opened only after the whole body is in memory, so an IOException
                   // while reading leaves the previous report untouched; opening it truncates the
                   // old content.
                   FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baf.toByteArray());
                    fos.close();
                    is.close();
                    Log.e("File Downloaded Sucessfully", "Fos.close called");

                } catch (IOException e) {
                    Log.e("Exception", "" + e.toString());
                }
            }
            return null;

        }
        private boolean checkInternet() {
            return new ConnectionDetector()
                    .isConnectingToInternet(context);
        }
    }


    /**
     * Uploads the current user's unsent Addlog rows one by one, newest first, and marks each row
     * the server accepts.
     */
    class AddLogprocess extends AsyncTask<Void, Integer, Void> {

        @Override

        protected Void doInBackground(Void... args) {
            // Any exception, such as a response without a "status" key, ends the loop silently;
            // rows not yet marked stay 'NO' and are retried on a later run.
            try {
                if (haveNetworkConnection()) {
                    // A separate helper instance for this background thread, closed after the
                    // loop.
                    AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
                    SQLiteDatabase sqLiteDatabase = androidOpenDbHelperObj.getReadableDatabase();
                    String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? AND LogUploaded='NO' order by Date desc,Time desc";

                    // _id is bound as a query argument rather than concatenated into the SQL.
                    Cursor CursorLog = sqLiteDatabase.rawQuery(queryLog, new String[]{String.valueOf(_id)});

                    while (CursorLog.moveToNext()) {
                        logid = CursorLog.getString(CursorLog.getColumnIndex("_Id"));
                        userid = CursorLog.getString(CursorLog.getColumnIndex("UserId"));
                        date = CursorLog.getString(CursorLog.getColumnIndex("Date"));
                        time = CursorLog.getString(CursorLog.getColumnIndex("Time"));
                        type = CursorLog.getString(CursorLog.getColumnIndex("Type"));
                        slot = CursorLog.getString(CursorLog.getColumnIndex("Slot"));
                        reading1 = CursorLog.getString(CursorLog.getColumnIndex("Reading1"));
                        reading2 = CursorLog.getString(CursorLog.getColumnIndex("Reading2"));
                        reading3 = CursorLog.getString(CursorLog.getColumnIndex("Reading3"));
                        reading4 = CursorLog.getString(CursorLog.getColumnIndex("Reading4"));
                        reading5 = CursorLog.getString(CursorLog.getColumnIndex("Reading5"));
                        remarks = CursorLog.getString(CursorLog.getColumnIndex("Remarks"));

                        ArrayList<NameValuePair> Data = new ArrayList<>();
                        Data.add(new BasicNameValuePair("UserID", userid));
                        Data.add(new BasicNameValuePair("MobileLogID", logid));
                        Data.add(new BasicNameValuePair("LogDate", date));
                        Data.add(new BasicNameValuePair("LogTime", time));
                        Data.add(new BasicNameValuePair("Slot", slot));
                        Data.add(new BasicNameValuePair("ReadingType", type));
                        Data.add(new BasicNameValuePair("Reading1", reading1));
                        Data.add(new BasicNameValuePair("Reading2", reading2));
                        Data.add(new BasicNameValuePair("Reading3", "0"));
                        Data.add(new BasicNameValuePair("Reading4", "0"));
                        Data.add(new BasicNameValuePair("Reading5", "0"));
                        Data.add(new BasicNameValuePair("Remarks", remarks));
                        Data.add(new BasicNameValuePair("tag", UserVariables.addlogtag));


                        // A null response, or a status other than "1", leaves the row unmarked, so
                        // the next run sends it again.
                        JsonParser jparser = new JsonParser();
                        mainObj = jparser.getJsonFromUrl(UserVariables.addlogurl, Data);


                        if(mainObj !=null)
                        {
                            if (mainObj.getString("status").equals("1"))
                            {
                                // Mark the log as uploaded once the server accepted it
                                SQLiteDatabase sqliteDatabaselogdataid = androidOpenDbHelperObj.getWritableDatabase();
                                ContentValues contentValueslogdata = new ContentValues();
                                // Any value other than 'NO' drops the row from the upload query,
                                // so "Yes" keeps it from being sent twice.
                                contentValueslogdata.put("LogUploaded", "Yes");
                                // logid comes from this table's own _Id column, so the update
                                // targets the row just sent.
                                long long_update_table_value_result = sqliteDatabaselogdataid.update("Addlog", contentValueslogdata,
                                        "_Id=" + logid, null);
                            }
                        }

                    }
                    CursorLog.close();
                    androidOpenDbHelperObj.close();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the loop; mainObj holds the response for the last row
            // sent in this run, or its earlier value if no row was sent.
            if(mainObj !=null)
            {
                try {
                    if (mainObj.getString("status").equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
