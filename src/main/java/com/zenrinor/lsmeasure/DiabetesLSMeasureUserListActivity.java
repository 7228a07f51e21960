/*
 * Shows the logged-in user's family members, fetched from a server, in a list. onCreate reads the
 * login id from the launching intent, shows a loading dialog and starts UserlistProcess. The
 * task's background thread posts the id, parses the reply into userarraylist and publishes one
 * progress update; onProgressUpdate, on the UI thread, dismisses the dialog and shows either an
 * error alert or the list. userarraylist and _id are shared between the UI thread and the task,
 * and the list must be fully filled before the "1" update, because the adapter is built from it at
 * that point. Both ways out of the screen forward _id to the next activity and finish this one.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.meldeto.userlist_addadapter;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiabetesLSMeasureUserListActivity extends Activity {

	// ############ Array list variables ############
	final Context context = this;
	/**
	 * Adapter rows, one map per family member with the keys UserID, UserName, EmailAddress,
	 * MobileNumber and _id; written on the background thread and handed to the adapter only in the
	 * "1" progress update.
	 */
	final ArrayList<HashMap<String, Object>> userarraylist = new ArrayList<HashMap<String, Object>>();

	// ############ ListView Creation ############
	ListView userlist;

	// ############ Adapter class object creation ############
	userlist_addadapter useradapter;

	// ############ ProgressDialog creation ############
	ProgressDialog progressDialogLoading;

	// ############ String variables ############
	String retrieve_emailaddress, retrieve_username, retrieve_mobile,
			retrieve_userid;
	/**
	 * Login id sent as UserID; stays "" when the intent has no extras, because the
	 * NullPointerException is swallowed below, and becomes null if the extras lack the "_id" key.
	 */
	String _id = "";

	// ############ JSON Creation ############
	JSONObject mainObj;

	String uniqueidpass;

	// ############ Main method ############
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_user);

		userlist = (ListView) findViewById(R.id.user_list);

		// Login ID
		try {
			_id = getIntent().getExtras().getString("_id");
			Log.d("_id userlist", "" + _id);
		} catch (Exception e2) {
		}

		if (!userarraylist.isEmpty()) {
			userarraylist.clear();
		}

		// The dialog stays up until the task's first progress update dismisses it; every path
		// through doInBackground publishes one update, so it is always closed.
		progressDialogLoading = ProgressDialog.show(context, "",
				"Loading Family Members...", true);
		progressDialogLoading.show();
		new UserlistProcess().execute();

	}

	// ############ Simple message dialog ############
	@SuppressWarnings("unused")
	private void showDialogstill1(String messagetoshow) {

		AlertDialog alertDialog = new AlertDialog.Builder(
				DiabetesLSMeasureUserListActivity.this).create();
		alertDialog.setMessage(messagetoshow);
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		alertDialog.show();
	}

	// ############ AsyncTask is to Connect the server ############
	public class UserlistProcess extends AsyncTask<String, String, Void> {

		// ############ Background process ############
		@Override
		protected Void doInBackground(String... params) {

			Log.d("doinbackground", "" + params);
			try {

				// Without a connection no request is made and the fixed message goes to the alert
				// instead.
				if (haveNetworkConnection() == true) {

					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();

					Data.add(new BasicNameValuePair("UserID", _id));
					Data.add(new BasicNameValuePair("tag",
							UserVariables.userstag));

					JsonParser jparser = new JsonParser();

					// The reply must be a JSON object with a "status" field; "1" means success and
					// any other value sends its "error_msg" text to the alert.
					mainObj = jparser.getJsonFromUrl(
							UserVariables.familymembersurl, Data);

					if (mainObj.getString("status").equals("1")) {
						// get json object
						Log.d("status 1", mainObj.getString("status"));
						// get json array for user list
						JSONArray familyarray = mainObj
								.getJSONArray("FamilyDetails");

						// Rows are appended in server order, and the retrieve_* fields are
						// overwritten on each pass, so only the map keeps a member's values. A
						// missing key makes getString throw mid-loop; earlier rows stay in the
						// list, but the catch publishes "0", so the adapter is never attached.
						for (int i = 0; i < familyarray.length(); i++) {
							JSONObject jo = familyarray.getJSONObject(i);

							// ############ JSON Objects parsing ############
							retrieve_userid = jo.getString("_id");
							retrieve_username = jo.getString("FamilyUserName");
							retrieve_emailaddress = jo
									.getString("FamilyEmailAddress");
							retrieve_mobile = jo.getString("FamilyMobileNumber");

							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("UserID", retrieve_userid);
							map.put("UserName", retrieve_username);
							map.put("EmailAddress", retrieve_emailaddress);
							map.put("MobileNumber", retrieve_mobile);
							// Every row carries the logged-in user's id, not the member's own,
							// which is stored under UserID.
							map.put("_id", _id);
							
							
							Log.d("Userid", retrieve_userid);
							Log.d("UserName name", retrieve_username);
							Log.d("EmailAddress name", retrieve_emailaddress);

							userarraylist.add(map);
						}
						// Published once every row is in the list (none for an empty family);
						// the UI thread then attaches the adapter over it.
						publishProgress("1", "Wait....");
					} else {
						Log.d("status 0", mainObj.getString("status"));
						publishProgress("0", mainObj.getString("error_msg"));
					}
				} else {
					publishProgress("0",
							"This application requires an active internet connection. Please check your internet settings and try again.");
				}
			} catch (Exception e) {
				// Parse errors, missing keys or a null response end here.
				e.printStackTrace();
				publishProgress("0", "Unable to reach the server. Please try again.");
			}

			return null;
		}

		// ############ onProgressUpdate ############
		@Override
		protected void onProgressUpdate(final String... statusMessage) {

			// statusMessage[0] is "0" for an error whose text is in statusMessage[1], or "1" once
			// every row is parsed.
			progressDialogLoading.dismiss();
			if (statusMessage[0].equals("0")) {
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.create();
				alertDialog.setMessage(statusMessage[1]);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});
				alertDialog.show();

			} else if (statusMessage[0].equals("1")) {

				// ############## Adapter setting ##############
				useradapter = new userlist_addadapter(
						DiabetesLSMeasureUserListActivity.this, userarraylist);
				// A new adapter is built over the same list on each "1" update.
				userlist.setAdapter(useradapter);

				useradapter.notifyDataSetChanged();

			}

		}

		// ############ Network connection check ############
		private boolean haveNetworkConnection() {
			// Runs on the background thread and asks ConnectionDetector using the activity
			// context.
			return new ConnectionDetector().isConnectingToInternet(context);

		}

	}

	// ############ Action for Family members ############
	public void onClickFamilyMembers(View v1) {
		v1.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		Intent i = new Intent(this,
				DiabetesLSMeasureFamilyRegistrationActivity.class);
		i.putExtra("_id", _id);
		startActivity(i);
		// The registration screen receives the login id, and this screen is removed from the back
		// stack.
		finish();
	}

	// ############ Back button process ############
	@Override
	public void onBackPressed() {

		// Go to Settings page
		Intent i = new Intent(this, DiabetesLSMeasureSettingsActivity.class);
		// Back always opens Settings with the login id, rather than returning to whatever screen
		// came before.
		i.putExtra("_id", _id);
		startActivity(i);
		finish();
	}

}
