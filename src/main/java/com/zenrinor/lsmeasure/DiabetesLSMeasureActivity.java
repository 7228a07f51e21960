/*
 * Validates the sign-in form on the main thread, then runs LoginProcess, which posts the
 * credentials and, when the status is "1", saves the returned profile and the authentication
 * preferences. Results return through publishProgress to onProgressUpdate, which dismisses the
 * progress dialog shown by onClickSignIn and then either opens the drawer or shows an alert. The
 * background task and the UI share the emailaddress, password and _id fields.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserFunctions;
import com.database.UserVariables;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The sign-in screen. On success the profile is stored, the authentication preferences say
 * "LoggedIn" with the _id, and the drawer opens.
 */
public class DiabetesLSMeasureActivity extends Activity {

	EditText editlogin, editpassword;
	String emailaddress, password, _id;
	final Context context = this;
	JSONObject mainObj;
	ProgressDialog progressDialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsmeasurelogin);
		editlogin = (EditText) findViewById(R.id.editlogin);
		editpassword = (EditText) findViewById(R.id.editpassword);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void onClickSignIn(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// Only the email is trimmed; the password is sent exactly as typed, spaces included.
		emailaddress = editlogin.getText().toString().trim();
		password = editpassword.getText().toString();
		// The checks run in this order and stop at the first failure, so an empty form reports
		// only the missing email.
		if (emailaddress.length() == 0) {
			editlogin.requestFocus();
			editlogin.setError("Email address is required!");
		} else if (!UserFunctions.isEmailValid(emailaddress)) {
			editlogin.requestFocus();
			editlogin.setError("Invalid Email address!");
		} else if (password.length() == 0) {
			editpassword.requestFocus();
			editpassword.setError("Password is required!");
		} else {
			// The dialog has to exist before the task starts, because onProgressUpdate dismisses
			// it on every outcome.
			progressDialogLoading = ProgressDialog.show(context, "", "Signing you in...", true);
			new LoginProcess().execute();
		}
	}

	public void onClickForgetPassword(View view) {
		startActivity(new Intent(context, DiabetesLSMeasureForgetPasswordActivity.class));
		// Finishing takes the sign-in screen off the back stack, and the registration link does
		// the same.
		finish();
	}

	public void onClickRegister(View view) {
		startActivity(new Intent(context, DiabetesLSMeasureRegistrationActivity.class));
		finish();
	}

	/**
	 * Hands onProgressUpdate a status ("1" or "0") and, on "0", the message to show.
	 */
	public class LoginProcess extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (new ConnectionDetector().isConnectingToInternet(context)) {
					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
					Data.add(new BasicNameValuePair("emailaddress", emailaddress));
					Data.add(new BasicNameValuePair("password", password));
					Data.add(new BasicNameValuePair("tag", UserVariables.logintag));

					mainObj = new JsonParser().getJsonFromUrl(UserVariables.loginurl, Data);
					// getJsonFromUrl returns null for any network or parse failure, and that case
					// is reported here before getString can be called on it.
					if (mainObj == null) {
						publishProgress("0", "Unable to reach the server. Please try again.");
					} else if (mainObj.getString(UserVariables.KEY_STATUS).equals("1")) {
						_id = mainObj.getString(UserVariables.KEY_ID);
						new AndroidOpenDbHelper(context).DatabaseInsertion(_id,
								mainObj.getString("username"), mainObj.getString("emailaddress"),
								mainObj.getString("mobile"), mainObj.getString("weight"),
								mainObj.getString("height"), mainObj.getString("age"),
								mainObj.getString("dateofbirth"), mainObj.getString("city"),
								mainObj.getString("country"), mainObj.getString("bloodgroup"),
								mainObj.getString("Gender"));
						// Committed before success is published, so the _id is already in the
						// preferences that the log screens read by the time the drawer starts.
						SharedPreferences.Editor editor = getSharedPreferences(
								"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit();
						editor.putString("Authentication_Status", "LoggedIn");
						editor.putString("_id", _id);
						editor.commit();
						publishProgress("1");
					} else {
						// Any other status shows the server's own error text, for example a
						// wrong-password message.
						publishProgress("0", mainObj.getString(UserVariables.KEY_ERROR_MSG));
					}
				} else {
					publishProgress("0", "This application requires an active internet connection. Please check your internet settings and try again.");
				}
			} catch (Exception e) {
				// Missing JSON keys or a failed database insert end up here; every path through
				// the method publishes exactly one update.
				publishProgress("0", "Sign in failed. Please try again.");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... statusMessages) {
			progressDialogLoading.dismiss();
			// Only "0" updates carry a second element, so statusMessages[1] is read only in the
			// else branch.
			if (statusMessages[0].equals("1")) {
				Intent i = new Intent(context, DiabetesLsMeasureDrawer.class);
				i.putExtra("_id", _id);
				startActivity(i);
				finish();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setMessage(statusMessages[1]);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
		}
	}
}
