/*
 * Shows the user's report page in a WebView. onCreate reads the patient id and access token from
 * the local profile table, opens a progress dialog and loads the report URL built from them. The
 * WebView client dismisses the dialog when a page finishes or fails. If any page that is not a
 * local file fails, the saved copy under the app's files directory is loaded instead.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.database.AndroidOpenDbHelper;

public class DiabetesLSMeasureReports extends Activity {
	WebView loadreports;
	ProgressDialog progressDialog;
	Context context = this;
	AndroidOpenDbHelper androidOpenDbHelper;
	String patientid, token;

	String _id;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsmeasurereports);
		loadreports = (WebView) findViewById(R.id.webview_load_reports);

		WebSettings webSettings = loadreports.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		_id = getIntent().getExtras().getString("_id");
		androidOpenDbHelper = new AndroidOpenDbHelper(context);

		try {
			SQLiteDatabase db = androidOpenDbHelper.getReadableDatabase();
			Cursor cursorTappers = db.rawQuery(
					"SELECT _Id,token from LifeSpanPatientProfile", null);
			// Each row overwrites the previous values, so the last row wins; with no rows both
			// stay null and the URL carries the text "null".
			while (cursorTappers.moveToNext()) {
				patientid = cursorTappers.getString(cursorTappers
						.getColumnIndex("_Id"));
				token = cursorTappers.getString(cursorTappers
						.getColumnIndex("token"));
			}
			cursorTappers.close();
			db.close();
		} catch (Exception e) {
			Log.e("Exception", "" + e.toString());
		}
		
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		progressDialog = ProgressDialog.show(this, "Loading Reports", "Loading...");
		loadreports.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps followed links inside this WebView rather than handing them to another
				// app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl){
				progressDialog.dismiss();
				try
	    		{
	    			// Only an online page falls back to the saved copy; a failing copy stops here.
	    			if (!failingUrl.startsWith("file:")) {
	    				loadreports.loadUrl("file:///"+ getFilesDir() +"/lsmeasure/index.html");
	    				Log.e("Offline File", "Loaded From App Storage");
	    			}
	    		}
	    		catch(Exception e)
	    		{
	    			Log.e("Offline Error", e.toString());
	    		}

			}
		});

		// Both query values are appended as they are, without URL encoding.
		loadreports
				.loadUrl("https://www.reports-host.example/LS-Measure/WebServices/Version2/ls-measure-update-report.aspx?patientid="
						+ patientid + "&accesstoken=" + token);

		// Queued right after the report load, this runs a page reload through JavaScript.
		loadreports.loadUrl("javascript:window.location.reload( true )");
	}

	/**
	 * Dismisses the progress dialog before leaving, then returns to the drawer with the same row
	 * key and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		progressDialog.dismiss();
		Intent i = new Intent(DiabetesLSMeasureReports.this, DiabetesLsMeasureDrawer.class);
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		i.putExtra("_id", _id);
		startActivity(i);
		finish();
	}
}
