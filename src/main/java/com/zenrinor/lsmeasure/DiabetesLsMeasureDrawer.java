/*
 * Builds the main screen: a navigation drawer whose menu depends on whether a patient profile row
 * exists locally, a content fragment that adds Tracking and Add Logs action-bar tabs, and
 * background network tasks. onCreate copies the patient id and token from the profile table into
 * fields that packagesDetails and DownloadCompleteReport later put into their requests, so those
 * tasks depend on onCreate having filled them first. AddLogprocess uploads pending local logs for
 * the user id from the launching intent and marks each accepted row as uploaded.
 * DownloadCompleteReport saves an HTML report under the app's files directory.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldeto.NavDrawer_Adapter;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiabetesLsMeasureDrawer extends Activity  {

	static ImageView appointment;
	/**
	 * Set in onCreate only when the profile table has rows; otherwise stays null.
	 */
	String patientId;
	String token;
	private CharSequence mTitle, mDrawerTitle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] data = new String[] { "Profile", "Log Book",
			"Medical Reminder", "Complete Report", "Packages", "Settings",
			"Logout" };
	/**
	 * Seven labels for when a profile exists; withoutls has six, with "Clinic Locator" in place of
	 * "Complete Report" and "Packages".
	 */
	private String[] withls = new String[] { "Profile", "Log Book",
			"Medical Reminder", "Complete Report", "Packages", "Settings",
			"Logout" };
	private String[] withoutls = new String[] { "Profile", "Log Book",
			"Medical Reminder", "Clinic Locator", "Settings", "Logout" };

	/**
	 * Each icon array must stay index-aligned with its label array: withls_icon has seven entries
	 * to match withls, withoutls_icon six to match withoutls.
	 */
	int[] withls_icon = new int[] { R.drawable.newprofile, R.drawable.newlogbook, R.drawable.newreminder,
			R.drawable.newcomplete_report, R.drawable.newpackages, R.drawable.newsettings,
			R.drawable.logout };

	int[] withoutls_icon = new int[] { R.drawable.newprofile, R.drawable.newlogbook, R.drawable.newreminder,
			R.drawable.newclinic_locator, R.drawable.newsettings,
			R.drawable.logout };

	/**
	 * User id from the intent extra "_id"; passed to the fragment as "ID" and used as the UserId
	 * filter in AddLogprocess.
	 */
	String _id;
	
	/**
	 * Offline report target; whether it exists decides if DownloadCompleteReport is started.
	 */
	File file;

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navdrawer);
		file = new File(getFilesDir()+"/lsmeasure/index.html");

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras, since getExtras returns null when there are none
		// and this call would then throw.
		_id = extras.getString("_id");

		Fragment fragment = new FrameContent();
		Bundle data = new Bundle();
		data.putString("ID", _id);
		fragment.setArguments(data);
		FragmentManager fragmentManager = getFragmentManager();
		// replace swaps out whatever fragment already sits in content_frame.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

		AndroidOpenDbHelper db=new AndroidOpenDbHelper(this);
		// A count of zero picks the six-item menu; any other count picks the seven-item menu and
		// reads profile data.
		int Patiets_count=db.getCountOfTable("LifeSpanPatientProfile");
		if(Patiets_count==0){

			NavDrawer_Adapter dataAdapter = new NavDrawer_Adapter(
					this, withoutls,withoutls_icon);
			mDrawerList.setAdapter(dataAdapter);
		}else{

			NavDrawer_Adapter dataAdapter = new NavDrawer_Adapter(
					this, withls,withls_icon);
			mDrawerList.setAdapter(dataAdapter);
			SQLiteDatabase database1=db.getReadableDatabase();
			Cursor cursor=database1.rawQuery("SELECT _Id from LifeSpanPatientProfile", null);
			// The loop keeps only the last row's _Id; with a single profile row that is simply its
			// id.
			while(cursor.moveToNext()){
				patientId=cursor.getString(cursor.getColumnIndex("_Id"));

			}
			cursor.close();

			// Same last-row rule for the token, read with a separate query.
			Cursor curtoken=database1.rawQuery("SELECT token from LifeSpanPatientProfile", null);
			while(curtoken.moveToNext()){
				token=curtoken.getString(curtoken.getColumnIndex("token"));
			}
			curtoken.close();
			// The database is closed here; the tasks below open their own helpers.
			database1.close();
			// The report is fetched only when the file is missing, so an existing file is not
			// refreshed here; patientId is already set before the task starts.
			if(!file.exists()){
				file.getParentFile().mkdirs();
				new DownloadCompleteReport().execute();
				Log.e("DownloadCompleteReport", "Created Folder");
			}
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The two string resources are the drawer's open and close accessibility descriptions; the
		// callbacks swap the action bar title as the drawer moves.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_launcher, R.string.add,
				R.string.add_values) {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				// Rebuilds the options menu so it can reflect the drawer state.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The log upload starts on every onCreate, whether or not a profile row exists.
		new AddLogprocess().execute();

	}



	// Static, so the framework can create it again when the activity is recreated.
	public static class FrameContent extends Fragment {

		/**
		 * Created once per FrameContent and handed to the tab listeners, so each tab reuses the
		 * same fragment instance.
		 */
		Fragment Tracking,Add_Logs;
		ActionBar.Tab tracking,add_logs,guru;

		public FrameContent(){
			Tracking = new Tracking_tab();
			Add_Logs = new Add_Logs_tab();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_lsmeasure_drawer_header, container, false);

			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			// Tab navigation mode must be set before tabs are added for them to be shown in the
			// action bar.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			tracking = actionBar.newTab().setText("Tracking");
			add_logs = actionBar.newTab().setText("Add Logs");

			tracking .setTabListener(new TabListener(Tracking));
			add_logs  .setTabListener(new TabListener(Add_Logs));

			// Adding the first tab also selects it, so "Tracking" is shown first.
			actionBar.addTab(tracking );
			actionBar.addTab(add_logs );

			return rootView;
		}
	}



	@Override	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home button so it opens and closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirm");
		builder.setMessage(" Exit ??");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Ends the whole process at once instead of finishing the activity, so the usual
				// pause and destroy callbacks do not run.
				android.os.Process.killProcess(android.os.Process.myPid());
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


	/**
	 * Pushes each local log not yet uploaded to the log service, one request per row.
	 */
	class AddLogprocess extends AsyncTask<Void, Integer, Void> {

		/**
		 * Holds only the most recent response, overwritten on each row.
		 */
		JSONObject mainObj;
		String logid,userid,date,time,type,slot,reading1,reading2,reading3,reading4,reading5,remarks;
		AndroidOpenDbHelper androidOpenDbHelperObj;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// With no connection nothing is read or sent; pending rows wait for a later run.
				if (haveNetworkConnection()) {
					androidOpenDbHelperObj = new AndroidOpenDbHelper(DiabetesLsMeasureDrawer.this);

					SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj
							.getReadableDatabase();

					// Only rows whose LogUploaded is exactly 'NO' are picked, newest date and time
					// first; after a row is marked "Yes" it drops out of this query.
					String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? AND LogUploaded='NO' order by Date desc,Time desc" ;
					Cursor cursor = sqliteDatabase.rawQuery(queryLog, new String[] { String.valueOf(_id) });

					Log.e("Log to be Uploaded", "@-"+cursor.getCount());

					while (cursor.moveToNext()) {
						logid = cursor.getString(cursor
								.getColumnIndex("_Id"));
						userid = cursor.getString(cursor.getColumnIndex("UserId"));
						date = cursor.getString(cursor
								.getColumnIndex("Date"));
						time = cursor.getString(cursor
								.getColumnIndex("Time"));
						type = cursor.getString(cursor
								.getColumnIndex("Type"));
						slot = cursor.getString(cursor
								.getColumnIndex("Slot"));
						reading1 = cursor.getString(cursor
								.getColumnIndex("Reading1"));
						reading2 = cursor.getString(cursor
								.getColumnIndex("Reading2"));
						reading3 = cursor.getString(cursor
								.getColumnIndex("Reading3"));
						reading4 = cursor.getString(cursor
								.getColumnIndex("Reading4"));
						reading5 = cursor.getString(cursor
								.getColumnIndex("Reading5"));
						remarks = cursor.getString(cursor
								.getColumnIndex("Remarks"));

						ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
						Data.add(new BasicNameValuePair("UserID", userid));
						Data.add(new BasicNameValuePair("MobileLogID", logid));
						Data.add(new BasicNameValuePair("LogDate", date));
						Data.add(new BasicNameValuePair("LogTime", time));
						Data.add(new BasicNameValuePair("Slot", slot));
						Data.add(new BasicNameValuePair("ReadingType", type));
						Data.add(new BasicNameValuePair("Reading1", reading1));
						Data.add(new BasicNameValuePair("Reading2", reading2));
						// Readings 3 to 5 are always sent as "0", whatever is stored for them.
						Data.add(new BasicNameValuePair("Reading3", "0"));
						Data.add(new BasicNameValuePair("Reading4", "0"));
						Data.add(new BasicNameValuePair("Reading5", "0"));
						Data.add(new BasicNameValuePair("Remarks", remarks));

						Data.add(new BasicNameValuePair("tag",
								UserVariables.addlogtag));

						JsonParser jparser = new JsonParser();
						mainObj = jparser
								.getJsonFromUrl(UserVariables.addlogurl, Data);

						// A null response or any status other than "1" leaves the row pending, so
						// it is retried on the next run.
						if (mainObj != null) {

							if (mainObj.getString("status").equals("1")) {
								SQLiteDatabase sqliteDatabaselogdataid = androidOpenDbHelperObj
										.getWritableDatabase();

								ContentValues contentValueslogdata = new ContentValues();

								contentValueslogdata.put("LogUploaded", "Yes");

								// The row id is put straight into the where clause; the returned
								// value is the number of rows changed, normally 1.
								long affectedColumnIdlogdata = sqliteDatabaselogdataid
										.update("Addlog", contentValueslogdata,
												"_Id="+logid, null);
								Log.e("Count", "-------------------------------------");
								Log.e("Updated", "@-"+affectedColumnIdlogdata);
								Log.e("LogId", "@-"+logid);
								Log.e("Count", "-------------------------------------");
							}
						}

					}
					cursor.close();
					androidOpenDbHelperObj.close();
				}
			} catch (Exception e) {
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			if (mainObj != null) {
				try {
					mainObj.getString("status").equals("1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		private boolean haveNetworkConnection() {
			ConnectionDetector detect = new ConnectionDetector();
			return detect.isConnectingToInternet(DiabetesLsMeasureDrawer.this);
		}

	}

	/**
	 * Fetches the patient's package, its visits and the visits taken, and stores them in local
	 * tables.
	 */
	public class packagesDetails extends AsyncTask<String, String, Void>{

		JsonParser parser = new JsonParser();
		JSONObject object;
		JSONArray visitarray,visitdetail;
		@Override
		protected Void doInBackground(String... params) {
			if(haveNetworkConnection()){
				ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
				Data.add(new BasicNameValuePair("tag", "ls-measure-package-details"));
				Data.add(new BasicNameValuePair("accesstoken", token));
				Data.add(new BasicNameValuePair("Patient_Id", patientId));

				// Sends the token and patient id read in onCreate; both are null if no profile row
				// exists.
				object = parser.getJsonFromUrl("https://www.report-service.example/LS-Measure/WebServices/Version2/ls-measure-package-details.aspx", Data);

				if(object !=null){
					try {
						if(object.getString("status").equals("1")){
							object.getString("PACKAGE_NAME");
							visitarray = object.getJSONArray("VISITS");
							visitdetail = object.getJSONArray("VISITS_TAKEN");
							AndroidOpenDbHelper db=new AndroidOpenDbHelper(DiabetesLsMeasureDrawer.this);
							// A failed package insert is only logged, so the visit inserts below
							// still run.
							try{
								db.insertIntoPackageMaster(object.getString("PACKAGE_NAME"));
							}catch(Exception e){
								Log.e("Package Inser Excep", e.toString());
							}

							// Visit names are inserted before the tracker loop because each
							// tracker row looks up its visit id by name.
							for(int i=0;i<visitarray.length();i++){
								JSONObject visitobject=new JSONObject();
								visitobject=visitarray.getJSONObject(i);
								db.insertIntoVisitMaster(visitobject.getString("VISIT_NAME"));
							}
							for(int i=0;i<visitdetail.length();i++){
								JSONObject visitdetailobject=new JSONObject();
								visitdetailobject=visitdetail.getJSONObject(i);
								// Maps the visit name to its local id, then stores the description
								// id, text and flag against it.
								String id=db.getDataFrom(visitdetailobject.getString("VISIT_NAME"));
								db.insertIntoVisitTracker(id, visitdetailobject.getString("DESCRIPTION_ID"), visitdetailobject.getString("DESCRIPTION"), visitdetailobject.getString("FLAG"));
								Log.e("Insert", id);
							}
						}

					}catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			else{
				// Runs only when there is no connection; in that case nothing is stored.
				publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again.");
			}


			return null;
		}
		private boolean haveNetworkConnection() {
			ConnectionDetector detect = new ConnectionDetector();
			return detect.isConnectingToInternet(DiabetesLsMeasureDrawer.this);
		}
	}

	/**
	 * Downloads the patient's offline HTML report into the app's files directory.
	 */
	public class DownloadCompleteReport extends AsyncTask<String, String, Void> {

		File file = new File(getFilesDir()+"/lsmeasure/index.html");
		URL Url;int currentLoop;URLConnection ucon;	InputStream is; BufferedInputStream bis;	ByteArrayBuffer baf;
		/**
		 * Runs on the UI thread before the download and makes sure the target folder exists.
		 */
		protected void onPreExecute() {
			Log.e("DownloadCompleteReport", "Checking For Folder");
			if(!file.exists()){
				file.getParentFile().mkdirs();

				Log.e("DownloadCompleteReport", "Created Folder");
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			if(checkInternet()){
				try {
					// The file name is built from patientId, for example "report" + "42" + ".html"
					// gives report42.html.
					Url = new URL("https://www.report-service.example/LS-Measure/WebServices/Version2/offlinereport/report"+patientId+".html");

					ucon = Url.openConnection();
					is = ucon.getInputStream();
					bis = new BufferedInputStream(is);
					// 50 is just the starting capacity; the buffer grows as bytes are appended.
					baf = new ByteArrayBuffer(50);
					currentLoop = 0;
					// Reads one byte at a time until read returns -1 at end of stream, so the
					// whole body is held in memory first.
					while ((currentLoop = bis.read()) != -1) {
						baf.append((byte) currentLoop);
					}
					Log.e("In Do In BackGround","downloading file");
					// The file is created only after the full body is read, so a failed read
					// leaves no file and the next onCreate tries again; an existing file would be
					// overwritten.
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
					is.close();
					Log.e("File Down Sucessfully","Fos.close called");
				} catch (IOException e) {
					// Errors are only logged; no result is reported back to the activity.
					Log.e("Exception","" +e.toString());
				}
			}

			return null;
		}

		private boolean checkInternet() {
			ConnectionDetector c = new ConnectionDetector();
			return c.isConnectingToInternet(DiabetesLsMeasureDrawer.this);
		}

	}

}
