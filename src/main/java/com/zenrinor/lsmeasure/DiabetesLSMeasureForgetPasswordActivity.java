/*
 * Sends a password-recovery request for an email address and shows the server's reply. A click
 * checks the typed address, shows a progress dialog and starts ForgotPasswordProcess. That task
 * posts the address and a tag to the server and reads its JSON reply. It passes back a status flag
 * and a message through publishProgress, so the UI thread can close the progress dialog and show
 * the result. The task reads emailaddresss, and onProgressUpdate closes progressDialogLoading; the
 * click handler sets both before the task starts.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.database.ConnectionDetector;
import com.database.UserFunctions;
import com.database.UserVariables;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiabetesLSMeasureForgetPasswordActivity extends Activity {
	
	EditText emailid;
	/**
	 * Set on each click before the task starts; the background task reads this field instead of
	 * taking execute parameters.
	 */
	String emailaddresss;
	final Context context = this;
	JSONObject mainObj;
	/**
	 * Created on each valid click; every path through doInBackground publishes one status, and
	 * that update dismisses this dialog.
	 */
	ProgressDialog progressDialogLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsmeasureforgetpassword);
		emailid = (EditText)findViewById(R.id.editemailadd);
		
		// Keeps the soft keyboard hidden when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public void onClickForgetPassword(View view){
	    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    emailaddresss = emailid.getText().toString();
	    // An empty field only shows an error on the field and sends nothing; other input must also
	    // pass UserFunctions.isEmailValid before a request is made.
	    if(emailaddresss.length() == 0){
	    	emailid.setError("Email address is required!");
	    }else{
	    	if(UserFunctions.isEmailValid(emailaddresss)){
	    		progressDialogLoading = ProgressDialog.show(context, "", "Getting your password now...", true);
		    	progressDialogLoading.show();
		    	new ForgotPasswordProcess().execute();
	    	}else{
	    		emailid.setError("Invalid Email address!");
	    	}
	    }
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the back key is intercepted. Returning true consumes it, so the form stays open
	    // until the user answers the dialog; other keys get the default handling.
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	        	alertDialogBuilder.setTitle("Notification");
	        	alertDialogBuilder.setMessage("Are you sure you want to leave this form?");
	        	// Not cancelable, so the dialog can only be closed with Yes or No.
	        	alertDialogBuilder.setCancelable(false);
	        	alertDialogBuilder.setPositiveButton("Yes",
	        			new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog,int id) {
	        					// Yes opens DiabetesLSMeasureActivity and finishes this form, so
	        					// it is not left behind it.
	        					Intent i = new Intent(getApplicationContext(), DiabetesLSMeasureActivity.class);
	        					startActivity(i);
	        					finish();
	        				}
	        	 });
	
	        	alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog,int id) {
	   					    dialog.cancel();
	
	   				}
	   			});
	
	        	AlertDialog alertDialog = alertDialogBuilder.create();
	        	alertDialog.show();
	            return true;
	    }
	
	    return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * The execute parameters are unused. The result goes out as a pair through onProgressUpdate:
	 * flag "1" or "0", then a message.
	 */
	public class ForgotPasswordProcess extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try{
				// Without a connection no request is made, and the user gets flag "0" with a
				// connectivity message.
				if(haveNetworkConnection()){
	        		ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
	        		Data.add(new BasicNameValuePair("emailaddress",emailaddresss));
	        		Data.add(new BasicNameValuePair("tag",UserVariables.forgotpasswordtag));
	        		
	        		JsonParser jparser = new JsonParser();
	        		mainObj = jparser.getJsonFromUrl(UserVariables.forgotpasswordurl, Data);
	        		// A server status of "1" is a success and its text is read from "msg". Any
	        		// other status reads the text from "error_msg".
	        		if(mainObj.getString("status").equals("1")){
	        			if(mainObj.getString("status").equals("1")){
	        			    publishProgress("1",mainObj.getString("msg"));
	        			}
	        		}else{
	        			publishProgress("0",mainObj.getString("error_msg"));
	            	}
	        	}else{
	        		publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again.");
	    		}
			}catch(Exception e){
				e.printStackTrace();
				publishProgress("0","Unable to reach the server. Please try again.");
			}
			return null;
		}
		
		@Override
        protected void onProgressUpdate(String... statusMessages) {
			 // Runs on the UI thread, so the progress dialog is closed before the result dialog
			 // appears.
			 progressDialogLoading.dismiss();
			 
	            if(statusMessages[0].equals("1")){
	            	showDialog(statusMessages[1],1);
	            }else if(statusMessages[0].equals("0")){
				    showDialog(statusMessages[1],0);
			    }
        }
		
		/**
		 * positive 1 makes OK return to DiabetesLSMeasureActivity; 0 only closes the dialog, which
		 * leaves the form open for another try.
		 */
		private void showDialog(String message, final int positive){
	    	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(message);
			// Setting OK Button
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if(positive == 1){
							Intent i = new Intent(DiabetesLSMeasureForgetPasswordActivity.this, DiabetesLSMeasureActivity.class);
				        	startActivity(i);
						    finish();
						}
			}
			});
			alertDialog.show();
		}
		
		private boolean haveNetworkConnection() {
            ConnectionDetector cd = new ConnectionDetector();
            return cd.isConnectingToInternet(context);
	    }
	}
	
	
}
