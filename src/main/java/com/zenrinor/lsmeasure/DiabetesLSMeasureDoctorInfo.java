/*
 * Collects one appointment request for a doctor, posts it to a server as URL-encoded form fields
 * and reports the outcome in dialogs. onCreate fills read-only fields from the intent extras and
 * from the Registration table. The timer button stores the picked time in sendtime. OK checks for
 * a time, then for a phone number, and only then runs GetAppointment. That task's doInBackground
 * returns either the response body or one of the marker strings "Not 200" or "No Internet", and
 * onPostExecute turns each of these into a dialog. The task reads the activity's fields username,
 * mobile, getDoctorId and getselectedclinicid, so they must be set before execute is called.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Booking form for one doctor. Patient name and phone come from the local Registration table (an
 * empty phone is typed in), and doctor name and timing come from the launching intent. OK sends the
 * request once a time has been picked.
 */
public class DiabetesLSMeasureDoctorInfo extends Activity implements View.OnClickListener
{

    EditText yourName,selectedDoctorName,yourPhone,edttime;
	Button app_ok,btn_timer;
	/**
	 * mHour and mMinute only seed the time picker with the current clock time; they are not sent
	 * anywhere.
	 */
	private int mHour;
    
	private int mMinute;
	 TextView time;
		AndroidOpenDbHelper androidOpenDbHelperObj;
		/**
		 * Taken from the SELECTEDID and SELECTEDDATE extras; the clinic id goes into clinic_id,
		 * and the date becomes the first part of start_time.
		 */
		String getselectedclinicid,getselecteddate;
		/**
		 * Filled from the Registration table in onCreate; OK overwrites mobile with the phone
		 * field's text just before the request is built.
		 */
		String mobile = null;
		String username = null;
		/**
		 * Stays null until a time is picked; OK refuses to book while it is null, so the request
		 * can never go out without a time.
		 */
		String sendtime;
		String getDoctorId,getDoctorName,getDoctorTime;

		 @Override
		    protected void onCreate(Bundle savedInstanceState)
		    {
		        super.onCreate(savedInstanceState);
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        setContentView(R.layout.activity_doctorinfo);
		        
		        
		        
		        yourName=(EditText) findViewById(R.id.edt_popup_name);
		        selectedDoctorName=(EditText) findViewById(R.id.edt_popup_dr_name);
		        yourPhone=(EditText) findViewById(R.id.edt_popup_number);
		        edttime=(EditText) findViewById(R.id.edt_doctorinfo_time);
		        app_ok=(Button) findViewById(R.id.btn_popup_ok);
		        btn_timer=(Button) findViewById(R.id.btn_timer);
		        
		        

		        
		        sendtime=null;
		       
		        
		        btn_timer.setOnClickListener(this);
		        app_ok.setOnClickListener(this);
		        
		        
		        // Every getString here goes through getIntent().getExtras(), so the launching
		        // intent must carry extras or onCreate throws before the form is filled.
		        getDoctorId=getIntent().getExtras().getString("DOCTORID");
		        Log.e("docID", getDoctorId);
		        getDoctorName=getIntent().getExtras().getString("DOCTORNAME");
		        Log.e("getDoctorName", getDoctorName);
		        getDoctorTime=getIntent().getExtras().getString("DOCTORTIMING");
		        Log.e("getDoctorTime", getDoctorTime);
		        getselectedclinicid=getIntent().getExtras().getString("SELECTEDID");
		        getselecteddate=getIntent().getExtras().getString("SELECTEDDATE");
		        
		        
		        // All four fields start disabled; the phone field is enabled only later, by OK,
		        // when it is empty.
		        yourName.setEnabled(false);
		        selectedDoctorName.setEnabled(false);
		        yourPhone.setEnabled(false);
		        edttime.setEnabled(false);
		        
		        
		        androidOpenDbHelperObj=new AndroidOpenDbHelper(DiabetesLSMeasureDoctorInfo.this);
		        
		        
				try
				{
					SQLiteDatabase db =androidOpenDbHelperObj.getReadableDatabase();
					// The query has no WHERE or ORDER BY, and the loop overwrites both variables
					// on each row, so the values from the last row returned win; with no rows both
					// stay null.
					Cursor cursorregister=db.rawQuery("SELECT Mobile,Username from Registration",null);
					

					while(cursorregister.moveToNext())
					  {

					         username = cursorregister.getString(cursorregister.getColumnIndex("Username"));
					         mobile = cursorregister.getString(cursorregister.getColumnIndex("Mobile"));
					  }
					Log.e("Cursor unm", "" + username);
					
					Log.e("Cursor mob", "" + mobile);


					yourName.setText(username);
					yourPhone.setText(mobile);
					selectedDoctorName.setText(getDoctorName);
					
					// The time field shows the doctor's timing from the intent, not the picked
					// time; the picked time is kept only in sendtime.
					edttime.setText(getDoctorTime);
					
					cursorregister.close();
					db.close();
				}
				catch(Exception e)
				{

				}
		        
		        
		        
		    }
		 
		 
		 

		 @Override
		 public void onClick(View v)
		    {

		        switch (v.getId())
		        {
		        case R.id.btn_timer:
		            // Get Current Time
		            final Calendar c = Calendar.getInstance();
		            // Seeding from Calendar.getInstance() opens the picker at the device's current
		            // local time.
		            mHour = c.get(Calendar.HOUR_OF_DAY);
		            mMinute = c.get(Calendar.MINUTE);

		            // Launch Time Picker Dialog
		            TimePickerDialog tpd = new TimePickerDialog(this,
		                    new TimePickerDialog.OnTimeSetListener()
		            {

		                @Override
		                public void onTimeSet(TimePicker view, int hourOfDay,
		                        int minute)
		                {
		                    Log.e("Selected Time", "@" + hourOfDay + ":" + minute);
		                  
		                    // Minutes are not zero-padded: hour 14 and minute 5 give
		                    // "14:5:00.000". The date is prefixed in what OK sends.
		                    sendtime=hourOfDay + ":" + minute + ":00.000";
		                    
		                    
		                }
		            }, mHour, mMinute, false);
		            // The last constructor argument, false, shows a 12-hour picker, but onTimeSet
		            // still receives hourOfDay in the range 0–23, so sendtime is always in 24-hour
		            // form.
		            tpd.show();

		            break;

		        
		        
		        case R.id.btn_popup_ok:
		            // The checks run in a fixed order, time first and phone second, so a user
		            // missing both sees only the time prompt until a time is picked.
		            if(sendtime==null){
		            	 final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
				      			alertDialog.setMessage("Please Select The Time First");
				      			alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
				      			{ public void onClick(DialogInterface dialog, int which)
				      				{
				      					dialog.cancel();
				      				}
				      			});
				      			alertDialog.show();
		            	
		            	
		            }
		            
		            else if(yourPhone.getText().toString().length()==0){
					     // Enabling the field here is the only way a user with no stored number
					     // can type one; the next OK press reads it.
					     yourPhone.setEnabled(true);
						final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
						alertDialog.setMessage("Please Enter Your Contact Number to Confirm Your Appointment");
						alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
						{ public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
							}
						});
						alertDialog.show();
			
		    			}
		    		
		            
		            else
		            {
		            	 // start_time is getselecteddate, a space, then the picked time, e.g.
		            	 // "<date> 14:5:00.000". sendtime itself stays the picked time. mob_no is the
		            	 // number in the field, which the user may have typed.
		              mobile = yourPhone.getText().toString();
		              // A new GetAppointment is created on each valid press because an AsyncTask
		              // instance can be executed only once.
		              new GetAppointment().execute(getselecteddate+" "+sendtime);
		            	
		            }
		            
		            break;
		        }

		    }
		 
			 /**
			  * Runs one request per instance; args[0] is the full start_time string. onPreExecute
			  * and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
			  */
			 class GetAppointment extends AsyncTask<String, String, String>
			   {
				   HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost("https://www.healthservice.example/Services/YOUR_SERVICE_KEY/ls-measure-appointment.aspx");
					HttpResponse response;
					/**
					 * Stays null unless a 200 response body has been read.
					 */
					String preJson = null;
					HttpEntity entity;
					ProgressDialog progressDialogLoading;
				 
				 /**
		         * Before starting background thread Show Progress Dialog
		         * */
		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            // Indeterminate and without a title; it is dismissed at the start of
		            // onPostExecute whichever result comes back.
		            progressDialogLoading = ProgressDialog.show(DiabetesLSMeasureDoctorInfo.this, "", "Booking Appointment....", true);
		           
		        }
				 
				 
			        /**
			         * Sends the appointment request to the server
			         * */
			        protected String doInBackground(String... args)
			        {
			        	
			        	
			          	 // When offline, no request is made and the marker "No Internet" is
			          	 // returned instead.
			          	 if (haveNetworkConnection()) 
			        	 {
			          		Log.e("In Background ", "true");
			        		
			        			ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
			        			Data.add(new BasicNameValuePair("tag", "get_appointment"));
			        			Data.add(new BasicNameValuePair("doctor_id",getDoctorId));
			        			Data.add(new BasicNameValuePair("clinic_id", getselectedclinicid));
			        			Data.add(new BasicNameValuePair("patient_name", username));
			        			// patient_id is always sent as an empty string; the server gets
			        			// the patient's name and number instead.
			        			Data.add(new BasicNameValuePair("patient_id", ""));
			        			Data.add(new BasicNameValuePair("mob_no", mobile));
			        			Data.add(new BasicNameValuePair("start_time", args[0]));
			        			
			        			
			        			
			        			
			        			
			    				try {
			    					// Building the entity can throw UnsupportedEncodingException,
			    					// and client.execute can throw ClientProtocolException or
			    					// IOException; each of these is caught below.
			    					post.setEntity(new UrlEncodedFormEntity(Data));
			    					
			    					response = client.execute(post);
			    					StatusLine status = response.getStatusLine();
			    					// Only a 200 status has its body read; any other status
			    					// returns "Not 200" at once, which onPostExecute shows as the
			    					// generic error.
			    					if (status.getStatusCode() == HttpURLConnection.HTTP_OK)
			    					{
			    						Log.e("staus code","200");
			    						entity = response.getEntity();
			    						InputStream in = entity.getContent();
			    						JsonParser jsonParser = new JsonParser();
			    						// The whole body is returned as text, unparsed, and
			    						// onPostExecute parses it.
			    						preJson = jsonParser.convertStreamToString(in);
			    						return preJson;
			    					}
			    					else
			    						return "Not 200";
			    					
			    				} catch (UnsupportedEncodingException e) {
			    					e.printStackTrace();
			    				} catch (ClientProtocolException e) {
			    					e.printStackTrace();
			    				} catch (IOException e) {
			    					e.printStackTrace();
			    				}
			    			
			    			
			    			// request failed before a response was read
			    			return preJson != null ? preJson.toString() : "Not 200";
			    		
			    		
			    		
			    		
			    		}
			    		else
							return "No Internet";
			            
			        }
			 
			        /**
			         * After completing background task Dismiss the progress dialog
			         * **/
		       
			 protected void onPostExecute(String result) 
			 {
		        // dismiss the dialog once got all details
		            
		            progressDialogLoading.dismiss();
		            
		           // Both markers are compared with equalsIgnoreCase, and any other string is
		           // treated as a JSON reply from the server.
		           if(result.equalsIgnoreCase("Not 200"))
		           	     {
		           	    	 final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
    		     				alertDialog.setMessage("Something Went Wrong Please Try Again");
    		     				alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
    		     				{ public void onClick(DialogInterface dialog, int which)
    		     					{
    		     						dialog.cancel();
    		     					}
    		     				});
    		     				alertDialog.show();
		           	     }
		            else if(result.equalsIgnoreCase("No Internet"))
		            {
		           	    	 final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
    		     				alertDialog.setMessage("This application requires an active internet connection. Please check"
    		     						+ " your internet settings and try again.");
    		     				alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
    		     				{ public void onClick(DialogInterface dialog, int which)
    		     					{
    		     						dialog.cancel();
    		     					}
    		     				});
    		     				alertDialog.show();
		            }
		            else
		            {
		           	 
		           	 try
	                    {
		           		 
		           		 		// A body that is not a JSON object, or that lacks "status" or
		           		 		// "error_msg", makes a getString call throw. The exception is only
		           		 		// logged, so no result dialog appears after the progress dialog
		           		 		// closes.
		           		 		final JSONObject json = new JSONObject(result);
		        				
		           		 		String status = json.getString("status");
		        				// The value is not used, but getString throws when the key is
		        				// missing, so the reply must include error_msg even on success.
		        				json.getString("error_msg");
		        				
		        				// status is compared as a string, so the reply must hold "1"; for
		        				// example, a status of "0" falls through to the failure dialog.
		        				if(status.equalsIgnoreCase("1"))
		        				{
		        					final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
		        					alertDialog.setMessage("Thank For Your Appointment Request You Will Get The Confirmnation Call");
		        					alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
		        					{ public void onClick(DialogInterface dialog, int which)
		        						{
		        							dialog.cancel();
		        							
		        							
		        							// The form closes only after the user acknowledges a
		        							// successful booking; the failure dialog below leaves
		        							// it open for a retry.
		        							finish();
		        							
		        							
		        						}
		        					});
		        					alertDialog.show();
		        					
		        					
		        					
		        				}
		        				else
		        				{
		        					final AlertDialog alertDialog =new AlertDialog.Builder(DiabetesLSMeasureDoctorInfo.this).create();
		        					alertDialog.setMessage("Failed To book Appointment..!");
		        					alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
		        					{ public void onClick(DialogInterface dialog, int which)
		        						{
		        							dialog.cancel();
		        						}
		        					});
		        					alertDialog.show();
		        					
		        					
		        					
		        				}	
		            			
		           		 		
		           		 		
	                    }
		           	 
		           	 catch(Exception e)
		           	 {
		           		Log.e("Json Exception", e.toString());
		           	 }
		           	 
		           	
		            }

		       
		    }
		    }
			 
		 
		 
			// check network connection
			
			 private boolean haveNetworkConnection() {
		          
		           // A new ConnectionDetector is made on each check; the call comes from
		           // doInBackground, so it runs on the worker thread.
		           ConnectionDetector conn=new ConnectionDetector();
		           return conn.isConnectingToInternet(DiabetesLSMeasureDoctorInfo.this);
		                   
		    }
			 
	}
