/*
 * Lets a signed-in user change their password: onCreate loads the user's name, age and weight from
 * the local database by the "_id" extra. onClickChangePassword validates the three password
 * fields, then shows a progress dialog and starts ChangePasswordProcess. That task posts the
 * fields to the change-password URL and reports the outcome through publishProgress as a status
 * code and message. onProgressUpdate then closes the progress dialog and shows an alert; on
 * success the alert's OK button opens the info screen with the same "_id".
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiabetesLSMeasureChangePasswordActivity extends Activity{

	/**
	 * Old, new and confirm password inputs, read both by validation and by the background task
	 * when it builds the request.
	 */
	EditText	editoldpassword,editnewpassword,editreenterpassword;
	ProgressDialog progressDialogLoading;
	final Context context = this;
	TextView txtusername,txtage,txtweight;
	/**
	 * User id from the launching intent, used for the local lookup, sent as "userid", and passed
	 * on to every screen this activity opens.
	 */
	String _id="";
	String username="";
	String passwordres="";
	String emailaddress="";
	String mobilenumber="";
	String dateofbirth="";
	String city="";
	String age="";
	String weightgetintent="";
	String heightgetintent="";
	String bloodgroupgetintent="";
	String gender="";
	/**
	 * Server response parsed from JSON, with "status" plus "msg" or "error_msg".
	 */
	JSONObject mainObj;
	AndroidOpenDbHelper androidOpenDbHelperObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasurechangepassword);
		androidOpenDbHelperObj=new AndroidOpenDbHelper(this);

		editoldpassword = (EditText)this.findViewById(R.id.editoldpassword);
		editnewpassword = (EditText)this.findViewById(R.id.editnewpassword);
		editreenterpassword = (EditText)this.findViewById(R.id.editreenterpassword); 
		txtusername = (TextView)findViewById(R.id.txtusername);
		txtage = (TextView)findViewById(R.id.txtage);
		txtweight = (TextView)findViewById(R.id.txtweight);

		// Each of the three values below comes from a separate getUserDetails lookup using the
		// same id.
		_id = getIntent().getExtras().getString("_id");	
		username =androidOpenDbHelperObj.getUserDetails(_id).get("Username");
		age=androidOpenDbHelperObj.getUserDetails(_id).get("Age");
		weightgetintent=androidOpenDbHelperObj.getUserDetails(_id).get("Weight");
		txtusername.setText(username);
		txtage.setText("Age: "+age+" yrs.");
		txtweight.setText("Weight: "+weightgetintent+" Kg");
	}

	/**
	 * Click handler. The checks run in order and stop at the first failure, which gets focus and
	 * an inline error, so at most one error shows at a time. Example: old "a", new "b1", confirm
	 * "B1" passes the empty checks but fails the case-sensitive match.
	 */
	public void onClickChangePassword(View v)
	{
		//validations
		if(editoldpassword.getText().toString().length()==0 || editoldpassword.getText().toString().equalsIgnoreCase(null))
		{
			editoldpassword.requestFocus();
			editoldpassword.setError("Old password is required!");
		}
		else if(editnewpassword.getText().toString().length()==0 || editnewpassword.getText().toString().equalsIgnoreCase(""))
		{
			editnewpassword.requestFocus();
			editnewpassword.setError("New password is required!");
		}
		else if(editreenterpassword.getText().toString().length()==0 || editreenterpassword.getText().toString().equalsIgnoreCase(""))
		{
			editreenterpassword.requestFocus();
			editreenterpassword.setError("Confirm password is required!");
		}
		else if(!editnewpassword.getText().toString().equals(editreenterpassword.getText().toString()))
		{
			editreenterpassword.requestFocus();
			editreenterpassword.setError("Passwords don't match!");
		}
		else
		{
			// Indeterminate dialog; it is dismissed only in onProgressUpdate.
			progressDialogLoading = ProgressDialog.show(context, "", "Changing your password...",true);
			progressDialogLoading.show();					
			new ChangePasswordProcess().execute();
		}
	}       

	/**
	 * Uses progress updates rather than a result: doInBackground always returns null, and every
	 * outcome is sent as a status ("1" or "0") plus message.
	 */
	public class ChangePasswordProcess extends AsyncTask<String, String, Void>
	{
		@Override
		protected Void doInBackground(String... args) {
			try {
				if (haveNetworkConnection()) {
					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
					Data.add(new BasicNameValuePair("oldpassword", editoldpassword.getText().toString()));
					Data.add(new BasicNameValuePair("newpassword", editnewpassword.getText().toString()));
					Data.add(new BasicNameValuePair("renewpassword", editreenterpassword.getText().toString()));
					Data.add(new BasicNameValuePair("userid", _id));
					// The tag value lets the endpoint tell which action is requested.
					Data.add(new BasicNameValuePair("tag", UserVariables.changepasswordtag));

					JsonParser jparser=new JsonParser();
					mainObj=jparser.getJsonFromUrl(UserVariables.changepasswordurl,Data);

					// A status of exactly "1" is success; anything else shows the server's
					// error_msg.
					if (mainObj.getString("status").equals("1")) {									
						publishProgress("1",mainObj.getString("msg"));
					} else {
						publishProgress("0",mainObj.getString("error_msg"));									
					}
				} else {
					publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again to change your password.");
				}
			} catch (Exception e) {
				publishProgress("0","Unable to reach the server. Please try again.");
			}
			return null;
		}

		private boolean haveNetworkConnection() {
			return new ConnectionDetector().isConnectingToInternet(context);
		}

		/**
		 * Runs on the UI thread, so it can dismiss the dialog and show alerts; a status other than
		 * "1" or "0" still dismisses but shows nothing.
		 */
		protected void onProgressUpdate(String... statusMessage) {
			progressDialogLoading.dismiss();
			if(statusMessage[0].equals("1"))
			{//show dialog and go to the info page
				showDialog(statusMessage[1],1);								
			}
			else if(statusMessage[0].equals("0"))
			{//show dialog and stay on the same page
				showDialog(statusMessage[1],0);								
			}
		}
		/**
		 * positive==1 makes OK open the info screen; otherwise OK only closes the alert and the
		 * user can retry.
		 */
		private void showDialog(String message, final int positive) 
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(message);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					if(positive==1)
					{
					Intent i =new Intent(DiabetesLSMeasureChangePasswordActivity.this,DiabetesLSMeasureInfoActivity.class);
					i.putExtra("_id", _id);
					startActivity(i);
					}
				}
			});
			alertDialog.show();

		}
	}


	/**
	 * Alert whose OK closes it and opens DiabetesLSMeasureActivity with the current id.
	 */
	private void  showDialog(String message) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureChangePasswordActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent i =new Intent(DiabetesLSMeasureChangePasswordActivity.this,DiabetesLSMeasureActivity.class);
				i.putExtra("_id", _id);
				startActivity(i);
			}
		});
		alertDialog.show();
	}

	/**
	 * Alert whose OK only closes it, leaving the user on this screen.
	 */
	private void  showDialogstill(String message) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureChangePasswordActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	/**
	 * Replaces the default back action: super is not called, so this activity is not finished; the
	 * info screen is started on top with the current id.
	 */
	@Override
	public void  onBackPressed() {
		Intent i=new Intent(DiabetesLSMeasureChangePasswordActivity.this,DiabetesLSMeasureInfoActivity.class);
		i.putExtra("_id", _id);
		startActivity(i);
	}
}
