/*
 * Shows a patient's visits and the tests under each visit in an expandable list built from the
 * local VisitMaster and VisitTracker tables. onCreate reads the token and patient id from
 * LifeSpanPatientProfile. If VisitMaster is empty, it runs packagesDetails, which posts those
 * values to the package-details web service, stores the reply in the tables and restarts this
 * activity. Otherwise setParent and then setChild fill three parallel lists for Packages_Adapter.
 * Every exit, including Back, passes the incoming _id on to the screen it opens.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.meldeto.Packages_Adapter;
import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends Activity {
    ExpandableListView expanlist;
    /**
     * parentItems holds one visit name per group. childItems and radioflag each hold one list per
     * visit, with descriptions and flags aligned index for index with parentItems.
     */
    private ArrayList<String> parentItems = new ArrayList<String>();
    private ArrayList<Object> childItems = new ArrayList<Object>();
    private ArrayList<Object> radioflag = new ArrayList<Object>();
    AndroidOpenDbHelper androidOpenDbHelper;
    Cursor parentCursor;
    Cursor childCursor;
    /**
     * The _Id of each VisitMaster row, in the same order as parentItems; setChild queries by it,
     * so setParent must run first.
     */
    String[] visitid;
    ProgressDialog progressDialogLoading;
    Context context = this;
    String patientId;
    String token;
    String _Id,_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_lsmeasurepackages);
        expanlist = (ExpandableListView) findViewById(R.id.expand_list);
        // Needs the launching intent to carry extras; _id is handed on to every screen this one
        // starts.
        _id = getIntent().getExtras().getString("_id");
        expanlist.setDividerHeight(2);
        expanlist.setGroupIndicator(null);
        androidOpenDbHelper = new AndroidOpenDbHelper(Packages.this);
        SQLiteDatabase db = androidOpenDbHelper.getReadableDatabase();
        Cursor cursor= db.rawQuery("SELECT token,_Id from LifeSpanPatientProfile", null);
        // Keeps the values of the last row read; an empty table leaves token and patientId null,
        // and they are sent that way.
        while(cursor.moveToNext()){
            token=cursor.getString(cursor.getColumnIndex("token"));
            patientId=cursor.getString(cursor.getColumnIndex("_Id"));
            }
        cursor.close();
        db.close();
        // An empty VisitMaster triggers a download; the success path restarts this activity, which
        // then takes the else branch.
        if(androidOpenDbHelper.getCountOfTable("VisitMaster") == 0)
        {
            packagesDetails pDetails = new packagesDetails();
            pDetails.execute();
        }
        else
        {
            try {
                // If setParent fails, visitid may stay null, so setChild throws as well and the
                // adapter gets whatever the lists already hold.
                setParent();

            }
            catch (Exception e) {
                Log.e("Exception Parent", e.toString());
            }


            try {
                setChild();
            } catch (Exception e) {
                Log.e("Exception Child", e.toString());
            }

            Packages_Adapter adapter = new Packages_Adapter(parentItems, childItems, radioflag, context);
            adapter.setInflater((LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE), this);
            expanlist.setAdapter(adapter);
        }
    }
    /**
     * Returns one of "No Records Found", "No Internet", "Sucessfull" or null, and onPostExecute
     * picks its dialog from that string.
     */
    public class packagesDetails extends AsyncTask<String, String, String> {
        JsonParser parser = new JsonParser();
        JSONObject object;
        JSONArray visitarray, visitdetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts; onPostExecute dismisses it
            // on every result.
            progressDialogLoading = ProgressDialog.show(Packages.this, "", "Loading Packages...", true);
        }

        @Override
        protected String doInBackground(String... f_url) {
            String reqType;
            if (haveNetworkConnection()) {

                ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
                Data.add(new BasicNameValuePair("tag", "ls-measure-package-details"));
                Data.add(new BasicNameValuePair("accesstoken", token));
                Data.add(new BasicNameValuePair("Patient_Id", patientId));
                object = parser.getJsonFromUrl("https://www.meridian-clinic.example/LS-Measure/WebServices/Version2/ls-measure-package-details.aspx", Data);
                Log.e("object jason", object + "");
                try {
                    Log.e("Visits Array Count", "@-" + object.getJSONArray("VISITS").length());
                    // An empty VISITS array returns "No Records Found" before status is checked.
                    if (object.getJSONArray("VISITS").length() <= 0) {
                        reqType = "No Records Found";
                        return reqType;
                    }
                    // A status of "1" stores the reply and "0" reports no records. Any other
                    // status, or a JSONException, falls through to null, which onPostExecute
                    // answers only by dismissing the progress dialog.
                    if (object.getString("status").equals("1")) {
                        String packagename = object.getString("PACKAGE_NAME");
                        JSONObject visitobject;
                        JSONObject visitdetailobject;
                        visitarray = object.getJSONArray("VISITS");
                        visitdetail = object.getJSONArray("VISITS_TAKEN");
                        androidOpenDbHelper = new AndroidOpenDbHelper(context);
                        try {
                            // A failed package insert is logged and skipped, and the visits are
                            // still inserted.
                            androidOpenDbHelper.insertIntoPackageMaster(object.getString("PACKAGE_NAME"));
                        } catch (Exception e) {
                            Log.e("Package Insert Excep", e.toString());
                        }
                        for (int i = 0; i < visitarray.length(); i++) {
                            visitobject = new JSONObject();
                            visitobject = visitarray.getJSONObject(i);
                            // Each visit name becomes one VisitMaster row; setParent reads these
                            // rows to build the groups.
                            androidOpenDbHelper.insertIntoVisitMaster(visitobject.getString("VISIT_NAME"));
                        }
                        String test_taken;
                        // Each VISITS_TAKEN entry becomes one VisitTracker row with its
                        // description and flag, which setChild later reads per visit.
                        for (int i = 0; i < visitdetail.length(); i++) {
                            visitdetailobject = new JSONObject();
                            visitdetailobject = visitdetail.getJSONObject(i);
                            test_taken = androidOpenDbHelper.getDataFrom(visitdetailobject.getString("VISIT_NAME"));
                            androidOpenDbHelper.insertIntoVisitTracker(test_taken, visitdetailobject.getString("DESCRIPTION_ID"), visitdetailobject.getString("DESCRIPTION"), visitdetailobject.getString("FLAG"));
                            Log.e("Insert", test_taken);
                        }
                        return "Sucessfull";
                    } else if (object.getString("status").equals("0")) {
                        Log.e("Error", "No Records Found");
                        reqType = "No Records Found";
                        return reqType;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reqType = null;
            } else {
                reqType = "No Internet";
                return reqType;
            }

            return reqType;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialogLoading.dismiss();
            // Both "No Records Found" and "No Internet" show an alert whose Ok returns to the
            // drawer with _id and closes this screen.
            if ("No Records Found".equalsIgnoreCase(result)) {
                AlertDialog alertDialog = new AlertDialog.Builder(Packages.this).create();
                alertDialog.setMessage("You Don't have any Packages \n Please Visit The Clinic To Buy Package");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent i = new Intent(Packages.this, DiabetesLsMeasureDrawer.class);
                        i.putExtra("_id", _id);
                        startActivity(i);
                            Packages.this.finish();
                    }
                });
                alertDialog.show();
            } else if ("No Internet".equalsIgnoreCase(result)) {
                AlertDialog alertDialog = new AlertDialog.Builder(Packages.this).create();
                alertDialog.setMessage("This application requires an active internet connection. Please check your internet settings and try again.");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent i = new Intent(Packages.this, DiabetesLsMeasureDrawer.class);
                        i.putExtra("_id", _id);
                        startActivity(i);
                            Packages.this.finish();
                    }
                });
                alertDialog.show();
            } else if ("Sucessfull".equalsIgnoreCase(result)) {
                AlertDialog alertDialog = new AlertDialog.Builder(Packages.this).create();
                alertDialog.setMessage("Packages Downloaded Sucessfully");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        // After a successful download this instance finishes and a fresh Packages
                        // starts; the new onCreate finds rows in VisitMaster and builds the list
                        // from them.
                        Packages.this.finish();
                        Intent i = new Intent(context, Packages.class);
                        i.putExtra("_id", _id);
                        Packages.this.startActivity(i);

                    }
                });
                alertDialog.show();
            }

        }

        private boolean haveNetworkConnection() {
            // Decides between the network request and the "No Internet" result.
            ConnectionDetector cd = new ConnectionDetector();
            if (cd.isConnectingToInternet(context)) {
                return true;
            } else {
                return false;
            }
        }

    }

    public void setParent() {

        androidOpenDbHelper = new AndroidOpenDbHelper(context);
        SQLiteDatabase db = androidOpenDbHelper.getReadableDatabase();
        // Reads every VisitMaster row, and getCount sizes visitid, so an empty table leaves both
        // lists empty.
        parentCursor = db.rawQuery("SELECT * FROM VisitMaster", null);
        visitid = new String[parentCursor.getCount()];
        for (int i = 0; i < parentCursor.getCount(); i++) {
            parentCursor.moveToNext();
            // Appends rather than replacing, so a second call on the same instance would duplicate
            // the groups.
            parentItems.add(parentCursor.getString(parentCursor.getColumnIndex("VisitName")));
            visitid[i] = parentCursor.getString(parentCursor.getColumnIndex("_Id"));

        }
        parentCursor.close();
        db.close();
    }

    public void setChild() {
        ArrayList<String> child;
        ArrayList<String> flag;
        androidOpenDbHelper = new AndroidOpenDbHelper(context);
        SQLiteDatabase db = androidOpenDbHelper.getReadableDatabase();
        for (int j = 0; j < visitid.length; j++) {
            child = new ArrayList<String>();
            flag = new ArrayList<String>();
            // One query per visit, in visitid order. A visit with no tracker rows still adds empty
            // lists, which keeps childItems and radioflag aligned with parentItems.
            childCursor = db.rawQuery("SELECT * FROM VisitTracker WHERE VisitId =" + visitid[j], null);
            for (int i = 0; i < childCursor.getCount(); i++) {
                childCursor.moveToNext();
                child.add(childCursor.getString(childCursor.getColumnIndex("PackageDescription")));
                flag.add(childCursor.getString(childCursor.getColumnIndex("PackageFlag")));
            }
            childCursor.close();
            childItems.add(child);
            radioflag.add(flag);
        }
        db.close();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the drawer is then started with the same _id under a
        // fade transition.
        super.onBackPressed();
        Intent i = new Intent(Packages.this, DiabetesLsMeasureDrawer.class);
        i.putExtra("_id", _id);
        startActivity(i);
        overridePendingTransition(R.anim.fadeout, R.anim.fadein);
        finish();
    }
}
