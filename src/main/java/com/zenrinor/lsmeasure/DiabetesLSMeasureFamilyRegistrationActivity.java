/*
 * Adds a family member by mobile number, or edits one when the launching intent carries an
 * "update" extra. onCreate fills the form from the extras in update mode. onClickRegister
 * validates the number in add mode, shows a progress dialog and starts RegistrationProcess or
 * EditRegistrationProcess. Each task posts name-value pairs through JsonParser.getJsonFromUrl and
 * reports one flag ("1" or "0") with a message through publishProgress. onProgressUpdate dismisses
 * the shared progress dialog and shows that message, and on success OK opens
 * DiabetesLSMeasureUserListActivity carrying _id. The back key asks for confirmation, then returns
 * to the same list.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiabetesLSMeasureFamilyRegistrationActivity extends Activity {
	EditText editmobilenumber;
	Button buttonregister;
	/**
	 * _id is always read from the intent and handed back to the list screen. UserID is read only
	 * in update mode, where it is sent as FamilyID.
	 */
	String _id,UserID,UserName,EmailAddress,MobileNumber,username,emailaddress,mobilenumber,age,dateofbirth,gender,weight,height,email,bloodgroup,city,passwordres;
	/**
	 * Written on the worker thread by whichever task ran last.
	 */
	JSONObject mainObj;
	/**
	 * Created in onClickRegister and dismissed in the tasks' onProgressUpdate, so it must exist
	 * before a task is executed.
	 */
	ProgressDialog progressDialogLoading;
	
	EditText editusername,editage,editdateofbirth,editemailaddress,editweight,editheight,editbloodgroup,editcity,editpassword;
	/**
	 * This activity itself, used to build dialogs and to check the network connection.
	 */
	final Context context =this;
	
	@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_lsmeasurefamilyregistration);
			
			try
			{
			editmobilenumber=(EditText)findViewById(R.id.editmobilenumber);
			editusername=(EditText)findViewById(R.id.editusername);
			editemailaddress=(EditText)findViewById(R.id.editemailaddress);
			buttonregister=(Button)findViewById(R.id.buttonregister);
			
			// Keeps the soft keyboard hidden when the form opens, even though the fields can be
			// edited.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			// The mode depends only on whether the "update" key is present, not on its value;
			// onClickRegister repeats the same check, so the mode cannot change while the form is
			// open.
			if(getIntent().getExtras().containsKey("update"))
			{
				
			 _id=getIntent().getExtras().getString("_id");
			
			 UserID=getIntent().getExtras().getString("UserID");
			
			 UserName=getIntent().getExtras().getString("UserName");
			
			 EmailAddress=getIntent().getExtras().getString("EmailAddress");
			
			 MobileNumber=getIntent().getExtras().getString("MobileNumber");
	         
	         editmobilenumber.setText(MobileNumber);
	         editusername.setText(UserName);
	         editemailaddress.setText(EmailAddress);
	         buttonregister.setText("Update Now");
			
			
			}
			else
			{
				// In add mode only _id is read, so UserID, UserName, EmailAddress and MobileNumber
				// stay null until an edit task runs.
				_id=getIntent().getExtras().getString("_id");
				buttonregister.setText("Register Now");
			}
			
			}
			catch(Exception e)
			{
				Log.d("exception e familyregistration", "exception");
			}
					
			
		}
		
		
		/**
		 * Update mode skips all validation and sends the three fields as they stand. Add mode
		 * requires the mobile field to hold at least 10 characters before a request is made.
		 */
		public void onClickRegister(View v)
		{
			// Perform action on click
	    	 v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    	 
	    	 if(getIntent().getExtras().containsKey("update"))
	    	 {
	    		 progressDialogLoading = ProgressDialog.show(context, "", "Updating now...", true);
	    		 progressDialogLoading.show(); 
	    		
	    		 new EditRegistrationProcess().execute();
	    	 }
	    	 else
	    	 {
	    	 //validations
	    	if(editmobilenumber.getText().toString().length()==0) 
	    	{
	    		editmobilenumber.requestFocus();
	    		editmobilenumber.setError("Mobile number is required!");
	    	}
	    	
	    	else if(editmobilenumber.getText().toString().length()< 10) 
	    	{
	    		editmobilenumber.requestFocus();
	    		editmobilenumber.setError("Provide correct Mobile number!");
	    	}
	    	
	    	else 
	    	{
	    		
	    		progressDialogLoading = ProgressDialog.show(context, "", "Registering family members now...", true);
	    		progressDialogLoading.show();
	    		
	    		// send details to server
	    		
	    		new RegistrationProcess().execute();
	    		
	    		
	    		
	    		
	    		
	    	}
	    	 }
	    	
			
			
		}
		
		
		
		
		 //Back button code
        @Override
          public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	     // Back is intercepted and answered with a confirmation dialog; returning true
	 	     // consumes the key, so the activity stays open until Yes is chosen.
	 	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	 	    	
	 	    	 // Building the alert dialog
	 	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	 	    	 
	 	    	 // set title
	 	    	alertDialogBuilder.setTitle("Notification");
	 	    	 
	 	    	 // set dialog message
	 	    	alertDialogBuilder
	 	 			.setMessage("Are you sure you want to leave this form?")
	 	 			.setCancelable(false)
	 	 			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	 	 				public void onClick(DialogInterface dialog,int id) {
	 	 					// if this button is clicked, close
	 	 					// current activity
	 	 					
	 	 					
	 	 			 Intent i=new Intent(getApplicationContext(), DiabetesLSMeasureUserListActivity.class);
	 	 			
	 	 			 // Yes returns to the list with the same _id and finishes this form, so it is
	 	 			 // not left in the back stack.
	 	 			 i.putExtra("_id", _id);
	 	 			 startActivity(i);
	 	 				finish();
	 	 				}
	 	 			  })
	 	 			.setNegativeButton("No",new DialogInterface.OnClickListener() {
	 	 				public void onClick(DialogInterface dialog,int id) {
	 	 					// if this button is clicked, just close
	 	 					// the dialog box and do nothing
	 	 					dialog.cancel();
	 	 				}
	 	 			});
	 	    	 
	 	    		// create alert dialog
	 	    		AlertDialog alertDialog = alertDialogBuilder.create();
	 	    	
	 	    		// show it
	 	    		
	 	    				alertDialog.show();
	 	    				return true;
	 	    			}
	 	    
	 	    	
	 	    	// Keys other than back keep their default handling.
	 	    	return super.onKeyDown(keyCode, event);
	 	    
	 	    }
		
		
        
        
        
        
        
        
        /**
         * Sends _id as UserID together with the typed mobile number under the add-family tag; the
         * execute arguments are not used.
         */
        public class RegistrationProcess extends AsyncTask<String, String, Void> {
   	 
        	@Override
        	protected Void doInBackground(String... params) 
        	{
        	try
        	{
        		
        			// When offline, the failure flag and a message are published and no request is
        			// made.
        			if (haveNetworkConnection()) 
            	{
        			
        			// POST Raw data in SERVER
        			ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
        			
        			// The number is read from the field when the task runs, not when the button
        			// was pressed.
        			mobilenumber=editmobilenumber.getText().toString();
        		    
        			Data.add(new BasicNameValuePair("UserID",_id));
        			Data.add(new BasicNameValuePair("MobileNumber",mobilenumber));
        			
        			
        			Data.add(new BasicNameValuePair("tag", UserVariables.addfamilytag));
        			
        			JsonParser jparser = new JsonParser();
        			mainObj = jparser.getJsonFromUrl(UserVariables.addfamilymembersurl, Data);
        			
        			
        			// status is compared as the string "1"; success shows the server's msg and any
        			// other value shows its error_msg. A missing key, or any other exception in
        			// the try block, leads to the generic "Unable to reach the server" message.
        			if(mainObj.getString("status").equals("1"))
        				
                         publishProgress("1", mainObj.getString("msg"));
        			else
        				 publishProgress("0", mainObj.getString("error_msg"));
        			
        			
        			}
        	else {
        		publishProgress("0", "This application requires an active internet connection. Please check your internet settings and try again.");
				}
    
        	} catch (Exception e1) {
    			e1.printStackTrace();
    			publishProgress("0", "Unable to reach the server. Please try again.");
    		} 
    		
        	// The task returns no result; on every path inside the try, exactly one flag and
        	// message pair is published, and that drives the UI.
        	return null;
        	}
   	           
              // This is called each time you call publishProgress()
   	

        	protected void onProgressUpdate(String... statusMessage)
            {
       		 // Dismissing here relies on onClickRegister having created progressDialogLoading
       		 // before starting the task.
       		 progressDialogLoading.dismiss();
                
                if(statusMessage[0].equals("1")) // registration success
                       showDialog(statusMessage[1], 1);
                
                else if(statusMessage[0].equals("0")) // registration not success
                	showDialog(statusMessage[1], 0);
                
            }
	
        
        /**
         * Belongs to the task, not the activity. positive == 1 turns the OK button into navigation
         * to the list, and any other value only closes the dialog.
         */
        private void showDialog(String str, final int positive) 
        {
            final AlertDialog alertDialog =new AlertDialog.Builder(context).create();
            alertDialog.setMessage(str);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
            { 
               public void onClick(DialogInterface dialog, int which)
               {
                     dialog.cancel();
                     if (positive==1)
                     {
                    	 
                    	 Intent intentCreateGroup = new Intent(DiabetesLSMeasureFamilyRegistrationActivity.this,DiabetesLSMeasureUserListActivity.class);
             			
             			intentCreateGroup.putExtra("_id", _id);
             			
             			
             			startActivity(intentCreateGroup);
             			// Finishing after startActivity keeps the completed form out of the back
             			// stack.
             			finish();
                     }
               }});
            alertDialog.show();
        }
   	 
           
     
   

	   		
           // check network connection
   		
   		  private boolean haveNetworkConnection() {
   	          
                 ConnectionDetector conn=new ConnectionDetector();
                 return conn.isConnectingToInternet(context);
              }
   		  
   		  
   		
           
           
       }
        
        
        
        
        
        
        /*** Class for the Edit Registration process ***/
        
        public class EditRegistrationProcess extends AsyncTask<String, String, Void> {
       	 
        	/**
        	 * Sends UserID as FamilyID, together with the edited name, email and mobile number,
        	 * under the update-family tag.
        	 */
        	@Override
        	protected Void doInBackground(String... params) 
        	{

        	try
        	{
        		
        			if (haveNetworkConnection()) 
            	{
        			
        			// POST Raw data in SERVER
        			ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
        			
        			// Copies the field text into the activity's UserName, EmailAddress and
        			// MobileNumber, replacing the values that came from the intent.
        			UserName=editusername.getText().toString();
        			EmailAddress=editemailaddress.getText().toString();
        			MobileNumber=editmobilenumber.getText().toString();
        			
        			
        			Log.d("FamilyID edit", UserID);
        			Log.d("UserName edit", UserName);
        			Log.d("EmailAddress edit", EmailAddress);
        			Log.d("MobileNumber edit", MobileNumber);
        			
        			
        			Data.add(new BasicNameValuePair("FamilyID", UserID));
        			Data.add(new BasicNameValuePair("UserName", UserName));
        			Data.add(new BasicNameValuePair("EmailAddress", EmailAddress));
        			Data.add(new BasicNameValuePair("MobileNumber", MobileNumber));
        			
        			Data.add(new BasicNameValuePair("tag", UserVariables.updatefamilytag));
        			
        			JsonParser jparser = new JsonParser();
        			// The request goes to a separate URL taken from UserVariables; the reply is
        			// handled the same way as in RegistrationProcess.
        			mainObj = jparser.getJsonFromUrl(UserVariables.editfamilymembersurl, Data);
        			
        			
        			if(mainObj.getString("status").equals("1"))
        				
                         publishProgress("1", mainObj.getString("msg"));
        			else
        				 publishProgress("0", mainObj.getString("error_msg"));
        			
        			
        			}
        	else {
        		publishProgress("0", "This application requires an active internet connection. Please check your internet settings and try again.");
				}
    
        	} catch (Exception e1) {
    			e1.printStackTrace();
    			publishProgress("0", "Unable to reach the server. Please try again.");
    		} 
    		
        	return null;
        	}
   	           
              // This is called each time you call publishProgress()
   	

        	protected void onProgressUpdate(String... statusMessage)
            {
       		 // Dismisses the dialog created by the update branch of onClickRegister before showing
       		 // the server's message.
       		 progressDialogLoading.dismiss();
                
                if(statusMessage[0].equals("1")) // registration success
                       showDialog(statusMessage[1], 1);
                
                else if(statusMessage[0].equals("0")) // registration not success
                	showDialog(statusMessage[1], 0);
                 
            }
	
        
        private void showDialog(String str, final int positive) 
        {
            final AlertDialog alertDialog =new AlertDialog.Builder(context).create();
            alertDialog.setMessage(str);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
            { 
               public void onClick(DialogInterface dialog, int which)
               {
                     dialog.cancel();
                     if (positive==1)
                     {
                    	 
                    	 Intent intentCreateGroup = new Intent(DiabetesLSMeasureFamilyRegistrationActivity.this,DiabetesLSMeasureUserListActivity.class);
                   			
                   			intentCreateGroup.putExtra("_id", _id);
                   			
                   			
                   			
                   			// Unlike the add path, success here starts the list without calling
                   			// finish(), so this form stays in the back stack.
                   			startActivity(intentCreateGroup);
                    	 
                     }
               }});
            alertDialog.show();
        }
   	 
           
     
   

	   		
           // check network connection
   		
   		  private boolean haveNetworkConnection() {
   	          
                 ConnectionDetector conn=new ConnectionDetector();
                 return conn.isConnectingToInternet(context);
              }
   		  
   		  
   		
           
           
       }
        
        
        
        
        
        
        
        
        
        
        
        
     
		
		
				
	}
