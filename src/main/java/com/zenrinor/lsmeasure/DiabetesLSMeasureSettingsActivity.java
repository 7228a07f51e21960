/*
 * Provides a settings screen that links the local user to an external patient account, syncs the
 * local Addlog table with a web service, exports that table as a CSV file and registers the device
 * for push messages. onCreate reads the link state and stored access token from the
 * LifeSpanPatientProfile table, registers with GCM, and sends the registration id to the server
 * only when a profile is linked. Confirming a sync starts AddLogprocess, which uploads rows not
 * yet sent and, only when every one is accepted, starts GetLogprocess to replace Addlog with the
 * server's copy. The connect and disconnect dialogs start ConnectLifespan or disconnectfromls,
 * which change the fields profilecount and token that the sync and device tasks read. Each click
 * that starts a task first shows progressDialogLoading, and the task's onProgressUpdate dismisses
 * it, so that dialog must exist before any task reports back.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import au.com.bytecode.opencsv.CSVWriter;
import com.database.ConnectionDetector;
import com.database.UserVariables;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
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

/**
 * Activity whose inner AsyncTask classes read and write its fields directly; the work runs on
 * background threads and all dialog handling runs in onProgressUpdate on the UI thread.
 */
public class DiabetesLSMeasureSettingsActivity extends Activity{

	/**
	 * Kept as a field so the anonymous listeners and inner tasks can build dialogs, database
	 * helpers and ConnectionDetector checks against this activity.
	 */
	final Context context=this;
	TextView txtconnecttols;
	/**
	 * Scratch fields that onClickEmailLog and AddLogprocess overwrite for each cursor row;
	 * sendreason holds the text typed in the disconnect dialog.
	 */
	String userid,logid,date,time,type,slot,reading1,reading2,reading3,reading4,reading5,remarks,sendreason="";
	JSONObject mainObj;
	AndroidOpenDbHelper androidOpenDbHelperObj;
	/**
	 * Shared progress dialog: each click handler shows a new one before starting a task, and that
	 * task's onProgressUpdate dismisses it or replaces it when AddLogprocess hands over to
	 * GetLogprocess.
	 */
	ProgressDialog progressDialogLoading;
	Button btnSyncOn,btnSyncOff;
	String _id;
	JSONObject getmainObj;
	long affectedColumnId;
	/**
	 * Per-row fields filled by GetLogprocess from the downloaded JSON; token is either read from
	 * the profile table in onCreate or built in ConnectLifespan, and is sent by GetLogprocess and
	 * UploadGcmCode.
	 */
	String LogDate,LogTime,Slot,ReadingType,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks,DataFrom,useridget,mobilelogid,token;
	ProgressDialog progDialog;
	/**
	 * Set by the connect dialog before ConnectLifespan runs, since that task reads them from the
	 * activity rather than from its parameters; DownloadCompleteReport also builds its file name
	 * from patientId.
	 */
	String patientId = null,password = null;
	CSVWriter csvWrite;
	/**
	 * Zero means no linked profile; it picks the download request in GetLogprocess and decides
	 * whether onCreate uploads the push id, and is set to 1 after a confirmed connect and to 0
	 * after a confirmed disconnect.
	 */
	int profilecount;
	/**
	 * Sender id handed to GCMRegistrar.register when no registration id is stored yet.
	 */
	String GCM_Sender_ID = "YOUR_GCM_SENDER_ID";
	String getgcmid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // title feature is changed after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_lsmeasuresettings);
        
        btnSyncOn=(Button)findViewById(R.id.btnon1);
        btnSyncOff=(Button)findViewById(R.id.btnoff1);
        txtconnecttols=(TextView)findViewById(R.id.connecttolifespan);
        androidOpenDbHelperObj=new AndroidOpenDbHelper(context);
       
        // The row count of the profile table decides the button label and whether an access token
        // exists to read.
        try
		{
			//check for connection to lifespan in the lifespan table 
			profilecount=this.androidOpenDbHelperObj.getCountOfTable("LifeSpanPatientProfile");
			if(androidOpenDbHelperObj.getCountOfTable("LifeSpanPatientProfile")==0)
			{
				txtconnecttols.setText("Connect To LifeSpan");
			}
			else
			{
				txtconnecttols.setText("Logout From LifeSpan");
				
				SQLiteDatabase sqliteDatabase=androidOpenDbHelperObj.getReadableDatabase();
				Cursor cursor=sqliteDatabase.rawQuery("SELECT token from LifeSpanPatientProfile",null);
				// If the table ever held more than one row, token would end up as the value from
				// the last row the cursor returns.
				while(cursor.moveToNext())
				{
					this.token=cursor.getString(cursor.getColumnIndex("token"));
				}
				cursor.close();
				sqliteDatabase.close();
			}
		}
		catch (Exception e) 
		{
			// If the count query throws before profilecount is assigned, profilecount stays 0 and
			// the screen behaves as not linked.
			Log.e("Exception",e.toString());
		}
        
        // _id is the local user id; it is forwarded to every screen this activity opens and sent
        // as the user id in sync requests.
        Bundle bundle=getIntent().getExtras();
		this._id=bundle.getString("_id");
        
		//Register with GCM if needed, then upload the GCM id to the server
		try
		{
			Log.e("Inside Try","GCM");
			// checkDevice and checkManifest throw when the device or manifest cannot use GCM; the
			// catch below keeps the screen usable in that case.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			getgcmid=GCMRegistrar.getRegistrationId(this);
			Log.e("GET GCM ID","ID:"+getgcmid);
 
			 if (getgcmid == "") 
		     {
				   Log.e("ID blank Inside if","ID:");
			        // GCM registration completes asynchronously and delivers its id later, so the
			        // re-read below can still come back without an id on a first launch.
			        GCMRegistrar.register(this, GCM_Sender_ID);
		     }
			 else 
			 {
		         	GCMIntentService.received=true;
		         	Log.d("registration id in else",""+getgcmid);
			 }
			Log.e("GET GCM ID","ID:"+getgcmid);
		}
		catch(Exception e)
		{
			Log.e("Error",e.toString());
		}
		// Re-read outside the try so getgcmid holds the stored id even when one of the checks
		// above threw.
		getgcmid=GCMRegistrar.getRegistrationId(this);
		Log.e("END GET GCM ID","ID:"+getgcmid);
		
		// The device id is uploaded only for a linked profile because UploadGcmCode authenticates
		// with token, which exists only then.
		if(profilecount==0)
		{
			Log.e("Not Connected ","To LifeSpan");
		}
		else
		{
			new UploadGcmCode().execute(getgcmid);
		}
    }
	
	/**
	 * Decides by the current profile row count which dialog to show: a login dialog when nothing
	 * is linked, otherwise a disconnect dialog asking for a reason.
	 */
	public void onClickConnectLifeSpan(View view)
	{
		try
		{
			androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
			if(androidOpenDbHelperObj.getCountOfTable("LifeSpanPatientProfile")==0)
			{
				
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.activity_pop_connectls);
				dialog.setTitle("Connect LifeSpan");
				dialog.setCancelable(true);
				 
				// get the custom dialog components
				final EditText lspatientid=(EditText)dialog.findViewById(R.id.edt_popup_patient);
				final EditText lspassword=(EditText)dialog.findViewById(R.id.edt_popup_password);
				Button connectls = (Button) dialog.findViewById(R.id.btn_popup_connect);
				 
				// if the input is valid, close the dialog and connect
				connectls.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Empty fields only get an error marker and the dialog stays open; the
						// dialog closes and the task starts only when both fields are non-empty.
						if(lspatientid.getText().toString().length()==0)
						{
							lspatientid.setError("Enter PatientId");
						}
						else
						if(lspassword.getText().toString().length()==0)
						{
							lspassword.setError("Enter Password");
						}
						else
						{
							dialog.dismiss();
			    			// Values are copied into fields first because ConnectLifespan runs
			    			// later on a background thread and reads them from the activity.
			    			patientId=lspatientid.getText().toString();
			    			password=lspassword.getText().toString();
				    		progressDialogLoading = ProgressDialog.show(context, "","Connecting To LifeSpan",true);
							progressDialogLoading.show();
							new ConnectLifespan().execute();
						}
					}
				});
				dialog.show();
			}
			else
			{
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.activity_pop_disconnectls);
				dialog.setTitle("Disconnect From LifeSpan");
				dialog.setCancelable(true);
				 
				// get the custom dialog components
				final EditText lsreason=(EditText)dialog.findViewById(R.id.edt_popup_disconnect_reason);
				Button disconnect = (Button) dialog.findViewById(R.id.btn_popup_disconnect);
				 
				// if button is clicked, disconnect and close the custom dialog
				disconnect.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// The reason is not validated, so an empty string is sent when the user
						// types nothing.
						sendreason=lsreason.getText().toString();
						progressDialogLoading = ProgressDialog.show(context, "","Loggingout From LifeSpan",true);
						progressDialogLoading.show();
						// Parameter order is tag, user id, reason, matching params[0], params[1]
						// and params[2] in disconnectfromls.
						new disconnectfromls().execute("ls-measure-deattach",_id,sendreason);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
    	catch (Exception e) {
			Log.e("Exception",e.toString());
		}
	}
	/**
	 * Switches the two buttons to the on look and asks for confirmation; Yes starts the upload
	 * that may be followed by a download, No only closes the dialog and leaves the buttons showing
	 * on.
	 */
	public void onClicksettings(View v)
	{
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		
		btnSyncOn.setBackgroundResource(R.drawable.on_off_on_bg);
		btnSyncOff.setBackgroundResource(R.drawable.on_off_off_bg);
	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		
		// set title
		alertDialogBuilder.setTitle("Notification");
 
		// set dialog message
		alertDialogBuilder
			.setMessage("Do you want to Sync your data from server?")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{
					progressDialogLoading = ProgressDialog.show(context, "","Uploading your data to the server...",true);
					progressDialogLoading.show();
					new AddLogprocess().execute();
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{
					dialog.cancel();
				}
			});
	 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show();
	
	}
	
	/**
	 * Only swaps the button backgrounds; no sync setting is stored and no task is cancelled.
	 */
	public void offClicksettings(View v)
	{
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		
		btnSyncOn.setBackgroundResource(R.drawable.on_off_off_bg_off);
		btnSyncOff.setBackgroundResource(R.drawable.on_off_on_bg_off);
	}
	
	 /**
	  * Plain message box with one OK button that closes it; used by onClickEmailLogEntries.
	  */
	 private void showDialog(String msg)
	    {
	   	 AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureSettingsActivity.this).create();
	   	 alertDialog.setMessage(msg);
	   	 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	   	 public void onClick(DialogInterface dialog, int which)
	   	 {
	   	 dialog.cancel();
	   	 }
	   	 });
	   	 alertDialog.show();
	   	 }
	    
	    /**
	     * Opens the user list with the same _id and finishes this screen so back does not return
	     * here.
	     */
	    public void onClickFamilyMembers(View v)
		{
	    	v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    	
			Intent i= new Intent(context,DiabetesLSMeasureUserListActivity.class);
			i.putExtra("_id",_id);
			startActivity(i);
			finish();
		}
	    
	    public void onClickEmailSupport(View v)
	    {
	    	v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    	
	    	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@healthportal.example", null));
	    	intent.putExtra(Intent.EXTRA_SUBJECT, "Support for Lifespan App");
	    	startActivity(Intent.createChooser(intent, "Send Email"));
	    }
	    
	    /**
	     * Writes every Addlog row, ordered by Date, to LifeSpanLog.csv in the root of external
	     * storage, then offers that file through a share chooser.
	     */
	    public void onClickEmailLog(View v)
	    {
	    	androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
    		SQLiteDatabase sqliteDatabase=androidOpenDbHelperObj.getReadableDatabase();
    		String queryLog="Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog ORDER BY Date ASC";
    		Cursor cursor=sqliteDatabase.rawQuery(queryLog, null);
    		
    		// An empty child name makes this the external storage root itself, so the mkdirs call
    		// only matters if that root is missing.
    		final File exportDir = new File(Environment.getExternalStorageDirectory(), "");
    	    if (!exportDir.exists()) {
    	        exportDir.mkdirs();
    	    }
    	    final File file = new File(exportDir, "LifeSpanLog.csv");
    	    try {
				csvWrite = new CSVWriter(new FileWriter(file));
				// The header has seven columns and must stay in the same order as arrStr below,
				// since CSVWriter writes each array as one line.
				String[] heading = {"Date","Time","Type","Slot","Reading1","Reading2","Remarks"};
				csvWrite.writeNext(heading);
			} catch (IOException e1) {
				e1.printStackTrace();
				// No file to write to, so there is nothing to send.
				cursor.close();
				sqliteDatabase.close();
				return;
			}
    	    // With zero rows the file still gets written and shared, holding only the header line.
    	    if(cursor.getCount()>0)
    		{
    			while(cursor.moveToNext())
    			{
    				logid=cursor.getString(cursor.getColumnIndex("_Id"));
    				userid=cursor.getString(cursor.getColumnIndex("UserId"));
    				date=cursor.getString(cursor.getColumnIndex("Date"));
    				time=cursor.getString(cursor.getColumnIndex("Time"));
    				type=cursor.getString(cursor.getColumnIndex("Type"));
    				slot=cursor.getString(cursor.getColumnIndex("Slot"));
    				reading1=cursor.getString(cursor.getColumnIndex("Reading1"));
    				reading2=cursor.getString(cursor.getColumnIndex("Reading2"));
    				reading3=cursor.getString(cursor.getColumnIndex("Reading3"));
    				reading4=cursor.getString(cursor.getColumnIndex("Reading4"));
    				reading5=cursor.getString(cursor.getColumnIndex("Reading5"));
    				remarks=cursor.getString(cursor.getColumnIndex("Remarks"));
    				
    				// Only these seven values go to the file; the other columns read from the row
    				// are kept in fields but not exported.
    				String arrStr[] ={date,time,type,slot,reading1,reading2,remarks};
    				csvWrite.writeNext(arrStr);
    			}
    		}
	    	try
	    	{
	    		csvWrite.close();
	    	}
	    	catch(IOException e)
	    	{
	    		e.printStackTrace();
	    	}
    	    
    	    cursor.close();
	    	sqliteDatabase.close();

    	    
	    	// ACTION_SEND, as ACTION_SENDTO carries no attachment.
	    	Intent intent=new Intent(Intent.ACTION_SEND);
	    	intent.setType("text/csv");
	        intent.putExtra(Intent.EXTRA_SUBJECT, "Your LifeSpanLog");
	        // Points at the same path the CSV was written to, so the attachment is the file just
	        // closed above.
	        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"LifeSpanLog.csv")).toString()));
	        startActivity(Intent.createChooser(intent, "Send Email"));
	    }
	    
	    public void onClickAboutUs(View v)
	    {
	    	v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    	
	    	Intent i= new Intent(context,DiabetesLSMeasureAboutUsActivity.class);
			i.putExtra("_id",_id);
			startActivity(i);
			finish();
	    }
	    
	    /**
	     * Only shows a message; no log entries are sent.
	     */
	    public void onClickEmailLogEntries(View v)
	    {
	    	v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    	
	    	showDialog("Coming Soon.....");
	    }
	    
	    /**
	     * Back goes to the drawer screen with the same _id and finishes this one, with
	     * overridePendingTransition applied right after startActivity for the fade.
	     */
	    public void onBackPressed() 
	    {
	    	Intent i = new Intent(context,DiabetesLsMeasureDrawer.class);
			i.putExtra("_id",_id);		
			startActivity(i);
			overridePendingTransition(R.anim.fadeout,R.anim.fadein);
			finish();
			return;
	    }
	    
	    /**
	     * Uploads each pending Addlog row as a separate request and marks it uploaded when the
	     * reply status is "1"; it ends with a "1" message on full success or a "0" message
	     * otherwise, which onProgressUpdate turns into a download or an error box.
	     */
	    public class AddLogprocess extends AsyncTask<String, String, Void>
		{
			@SuppressWarnings("unused")
			@Override
			protected Void doInBackground(String... args) 
			{
				try
				{
					if (haveNetworkConnection()) 
			        {
						// upload every log entry not yet sent to the server
						  androidOpenDbHelperObj=new AndroidOpenDbHelper(context);
						  
						  SQLiteDatabase sqliteDatabase=androidOpenDbHelperObj.getReadableDatabase();
						  // Successful uploads set LogUploaded to "Yes", and SQLite compares text
						  // case-sensitively by default, so those rows never match 'NO' again.
						  String queryLog="Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE LogUploaded='NO' order by Date,Time";
						  Cursor cursor=sqliteDatabase.rawQuery(queryLog, null);
		    				
						  // Stays true only if the portal accepts every pending row; the download
						  // that follows a success replaces the whole local log.
						  boolean uploadedAll = true;
						  // With no pending rows uploadedAll stays true, so the download still
						  // runs; for example three pending rows where the second gets status "0"
						  // leave rows one and three marked and no download.
						  if(cursor.getCount()>0)
		    			{
		    				while(cursor.moveToNext())
		    				{
		    					logid=cursor.getString(cursor.getColumnIndex("_Id"));
		    					userid=cursor.getString(cursor.getColumnIndex("UserId"));
		    					date=cursor.getString(cursor.getColumnIndex("Date"));
		    					time=cursor.getString(cursor.getColumnIndex("Time"));
		    					type=cursor.getString(cursor.getColumnIndex("Type"));
		    					slot=cursor.getString(cursor.getColumnIndex("Slot"));
		    					reading1=cursor.getString(cursor.getColumnIndex("Reading1"));
		    					reading2=cursor.getString(cursor.getColumnIndex("Reading2"));
		    					reading3=cursor.getString(cursor.getColumnIndex("Reading3"));
		    					reading4=cursor.getString(cursor.getColumnIndex("Reading4"));
		    					reading5=cursor.getString(cursor.getColumnIndex("Reading5"));
		    					remarks=cursor.getString(cursor.getColumnIndex("Remarks"));
		    					
		    					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
			    				Data.add(new BasicNameValuePair("UserID", userid));
			    				Data.add(new BasicNameValuePair("MobileLogID", logid));
			    				Data.add(new BasicNameValuePair("LogDate", date));
			    				Data.add(new BasicNameValuePair("LogTime", time));
			    				Data.add(new BasicNameValuePair("Slot", slot));
			    				Data.add(new BasicNameValuePair("ReadingType", type));
			    				Data.add(new BasicNameValuePair("Reading1", reading1));
			    				Data.add(new BasicNameValuePair("Reading2", reading2));
			    				// Reading3 to Reading5 are always sent as the constant "0",
			    				// whatever the row holds.
			    				Data.add(new BasicNameValuePair("Reading3", "0"));
			    				Data.add(new BasicNameValuePair("Reading4", "0"));
			    				Data.add(new BasicNameValuePair("Reading5", "0"));
			    				Data.add(new BasicNameValuePair("Remarks", remarks));
			    				Data.add(new BasicNameValuePair("tag", UserVariables.addlogtag));
			    				
			    				JsonParser jparser=new JsonParser();
	    						mainObj = jparser.getJsonFromUrl(UserVariables.addlogurl, Data);
	    						
	    						if (mainObj != null) 
			    			    {
	    							// A null reply or any status other than "1" clears uploadedAll
	    							// but the loop goes on, so accepted rows are still marked and
	    							// will not be sent again.
	    							if(mainObj.getString("status").equals("1"))
				    				{
	    								SQLiteDatabase sqliteDatabaselogdataid=androidOpenDbHelperObj.getWritableDatabase();
				    					ContentValues contentValueslogdata=new ContentValues();
						    			contentValueslogdata.put("LogUploaded","Yes");
						    			long updatedRows=sqliteDatabaselogdataid.update("Addlog",contentValueslogdata,"_Id=?",new String[]{logid});	
				    				}
	    							else
	    							{
	    								uploadedAll = false;
	    							}
			    			    }
	    						else
	    						{
	    							uploadedAll = false;
	    						}
		    				}
	    					}
		    				cursor.close();
		    			    sqliteDatabase.close();
		    			    // publishProgress hands the status to onProgressUpdate on the UI
		    			    // thread, where the dialogs are handled.
		    			    if(uploadedAll)
		    			    	publishProgress("1","Log uploaded Successfully!");
		    			    else
		    			    	publishProgress("0","Problem in uploading your log. Please try after sometime!");
			        }
			        else 
			        {
			        	publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again.");
			        }
				}
		     	catch (Exception e) 
		     	{
					publishProgress("0","Problem in uploading your log. Please try after sometime!");
				}
				return null;
			}

			/**
			 * Left empty; every result reaches the user through onProgressUpdate instead.
			 */
			@Override
			protected void onPostExecute(Void result)
			{
				
			}
			/**
		     * Check for Internet Connection
		    */
		    private boolean haveNetworkConnection() 
		    {
		    	ConnectionDetector connectionDetector=new ConnectionDetector();
		        return connectionDetector.isConnectingToInternet(context);
		                            
		    }
		    
		    /**
		     * Always dismisses the current progress dialog first; on success it shows a new one
		     * and starts GetLogprocess from the UI thread, which AsyncTask.execute requires.
		     */
		    protected void onProgressUpdate(String... statusMessage) 
			{
		    	progressDialogLoading.dismiss();
		    	if(statusMessage[0].equals("0"))
	    		{
		    		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			        alertDialog.setMessage(statusMessage[1]);
			        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			               
			               dialog.cancel();
			           }
			       });
			       alertDialog.show();
		    	   
	    		}
		    	else if (statusMessage[0].equals("1")) 
		    	{
		    		progressDialogLoading = ProgressDialog.show(context, "","Downloading your data from the server...",true);
					progressDialogLoading.show();
					new GetLogprocess().execute();
				}
			}
		}
	    
	    /**
	     * Downloads the user's full log from the server and replaces the local Addlog table with
	     * it, reporting per-row progress as "3" and the result as "1" or "0".
	     */
	    public class GetLogprocess extends AsyncTask<String, String, Void> 
		{
	    	@SuppressWarnings("unused")
			@Override
			protected Void doInBackground(String... args) 
			{
				try
				{
					if (haveNetworkConnection()) 
			        {
						ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
						Data.add(new BasicNameValuePair("UserID", _id));
						// Unlinked users send the tag from UserVariables; linked users send a
						// different tag plus token and are sent to a different address below.
						if(profilecount==0)
						{
							Data.add(new BasicNameValuePair("tag", UserVariables.alllogtag));
						}
						else
						{
							Data.add(new BasicNameValuePair("tag", "ls-measure-ls-alllogs"));
							Data.add(new BasicNameValuePair("accesstoken",token));
						}
						JsonParser jparser=new JsonParser();
						// One request: a LifeSpan-linked user's logs come from the LifeSpan page.
						if(profilecount==0)
						getmainObj = jparser.getJsonFromUrl(UserVariables.alllogurl, Data);
						else
						getmainObj = jparser.getJsonFromUrl("https://www.healthportal.example/LS-Measure/WebServices/Version2/ls-measure-ls-alllogs.aspx", Data);
						if (getmainObj != null) 
						{
							// Status "0" shows the server's error_msg; only status "1" touches the
							// database.
							if(getmainObj.getString("status").equals("0"))
							{
								publishProgress("0",getmainObj.getString("error_msg"));
							}
							else if (getmainObj.getString("status").equals("1"))
							{
								
								JSONArray logarray = getmainObj.getJSONArray("Logs");
		    						
		    						// Delete and inserts share one transaction: if any step
		    						// throws, endTransaction runs without
		    						// setTransactionSuccessful, the old rows come back and the
		    						// catch reports failure.
		    						SQLiteDatabase sqliteDatabaselogdataid=androidOpenDbHelperObj.getWritableDatabase();
									// One transaction, so a failure part way keeps the old log.
									sqliteDatabaselogdataid.beginTransaction();
									try {
									// A null where clause removes every row; when started from
									// AddLogprocess this only happens after all pending rows were
									// accepted by the server.
									long affectedColumnIdlogdata=sqliteDatabaselogdataid.delete("Addlog", null,null);
									Log.e("Affected ", ""+affectedColumnIdlogdata);
									
									for(int i=0; i<logarray.length(); i++)
									{
										// Progress text counts from one; the third element of a
										// ten-element array shows "3 of 10".
										publishProgress("3",i+1+" of "+logarray.length());
										JSONObject jo = logarray.getJSONObject(i);
										
										// TARGET entries get their position as id and the local
										// _id as user, so the fifth array element gets _Id "5";
										// other entries keep the server's _id and UserID.
										if(jo.getString("Type").equalsIgnoreCase("TARGET"))
										{
											mobilelogid=String.valueOf((i+1));
											useridget=_id;
										}
										else
										{
											mobilelogid=jo.getString("_id");
											useridget=jo.getString("UserID");
										}
									
										Log.e("Id", ""+mobilelogid);
										LogDate=jo.getString("LogDate");
										LogTime=jo.getString("LogTime");
										Slot=jo.getString("Slot");
										ReadingType=jo.getString("ReadingType");
										Reading1=jo.getString("Reading1");
										Reading2=jo.getString("Reading2");
										Reading3=jo.getString("Reading3");
										Reading4=jo.getString("Reading4");
										Reading5=jo.getString("Reading5");
										Remarks=jo.getString("Remarks");
										DataFrom = jo.getString("Type");
										
										ContentValues contentValues=new ContentValues();
										contentValues.put("_Id", mobilelogid);
										Log.e("mobilelogid", ""+mobilelogid);
										contentValues.put("UserId", useridget);
										Log.e("mobilelogid", ""+useridget);
										contentValues.put("Date", LogDate);
										contentValues.put("Time", LogTime);
										contentValues.put("Slot", Slot);
										contentValues.put("Type", ReadingType);
										contentValues.put("Reading1", Reading1);
										contentValues.put("Reading2", Reading2);
										contentValues.put("Reading3", Reading3);
										contentValues.put("Reading4", Reading4);
										contentValues.put("Reading5", Reading5);
										contentValues.put("Remarks", Remarks);
										contentValues.put("DataFrom", DataFrom);
										Log.e("Datafrom",""+DataFrom);
										// Downloaded rows are stored as already uploaded, so the
										// next AddLogprocess run does not send them back.
										contentValues.put("LogUploaded", "Yes");
			    				
										affectedColumnId=sqliteDatabaselogdataid.insert("Addlog", null,contentValues);
									}
									sqliteDatabaselogdataid.setTransactionSuccessful();
									} finally {
										sqliteDatabaselogdataid.endTransaction();
									}
								sqliteDatabaselogdataid.close();
								publishProgress("1","Logs downloaded successfully!");
							}
						}
		    			else 
		    			{
		    				publishProgress("0","Problem in downloading your log. Please try after sometime!");
		    		    }
			        }
			        else 
			        {
			        	publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again.");
			        }
				}
		     	catch (Exception e) 
		     	{
					e.printStackTrace();
					publishProgress("0","Problem in downloading your log. Please try after sometime!");
				}
				return null;
			}

			protected void onPostExecute(Void result)
			{
				 
			}
			/**
			 * Code "3" only updates the progress text while the dialog stays open; any other code
			 * closes it and shows the message.
			 */
			protected void onProgressUpdate(String... statusMessage) 
			{
		    	if(statusMessage[0].equals("3"))
	    		{
		    		progressDialogLoading.setMessage("Downloading your data from the server..."+statusMessage[1]);
	    		}
		    	else
		    	{
		    		progressDialogLoading.dismiss();
		    		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				    alertDialog.setMessage(statusMessage[1]);
				    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int which)
		    			{
		    				dialog.cancel();
		    			}
		    		});
		    		alertDialog.show();
		    	}
			}
			/**
		    * Check for Internet Connection
		    */
		    private boolean haveNetworkConnection() 
		    {
		    	ConnectionDetector connectionDetector=new ConnectionDetector();
		        return connectionDetector.isConnectingToInternet(context);
		    }
		}
	    
	    /**
	     * Logs in to the linked account with the typed patient id and password; on status "1" it
	     * stores the returned profile, sets token and reports "2", which starts the report
	     * download.
	     */
	    public class ConnectLifespan extends AsyncTask<String, String, Void>
	    {
	    	JSONObject getJsonObject;
			@Override
			protected Void doInBackground(String... params) 
			{
				try 
				{
					if(checkInternet())
					{
						ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
						Data.add(new BasicNameValuePair("patientid", patientId));
						Data.add(new BasicNameValuePair("password", password));
						Data.add(new BasicNameValuePair("registered_user_id", _id));
						Data.add(new BasicNameValuePair("tag", UserVariables.connectLifeSpantag));
						
						JsonParser parser = new JsonParser();
						getJsonObject = parser.getJsonFromUrl("https://www.clinicservice.example/LS-Measure/WebServices/Version2/ls-measure-login.asp", Data);
						
						// A null reply makes getString throw, which the catch below reports as
						// being unable to reach the server.
						if (getJsonObject.getString("status").equals("1"))
						{
							Log.e("Got a Json Object", "inside if");
							
							// Parts are joined with single spaces, so an empty middle name gives
							// two spaces, as in "A", "" and "B" becoming "A  B".
							String name=getJsonObject.getString("FIRST_NAME")+" "+getJsonObject.getString("MIDDLE_NAME")+" "+getJsonObject.getString("LAST_NAME");
							//insert into the profile table
							androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
			    			androidOpenDbHelperObj.insertIntoProfile(patientId, name, getJsonObject.getString("DATE_OF_BIRTH"), getJsonObject.getString("GENDER"), getJsonObject.getString("EMAIL"), getJsonObject.getString("MARITAL_STATUS"),getJsonObject.getString("PATIENT_PHOTO"),getJsonObject.getString("ADDRESS1"),getJsonObject.getString("ADDRESS2"),getJsonObject.getString("PATIENT_WEIGHT"),getJsonObject.getString("PATIENT_HEIGHT"),getJsonObject.getString("PATIENT_BLOODGROUP"),_id+"|"+patientId+"|"+password);
			    			// Same value as the last argument stored with the profile, so a later
			    			// onCreate reads back this token from the table.
			    			token=_id+"|"+patientId+"|"+password;
			    			publishProgress("2","Connected To LifeSpan");
						}
						else
						{
							publishProgress("0",getJsonObject.getString("error_msg"));
						}
					}
					else
					{
						// Here code "1" means no connection, unlike the other tasks where "1"
						// means success; onProgressUpdate treats it like "0".
						publishProgress("1","This application requires an active internet connection. Please check your internet settings and try again.");
					}
				}
				catch (Exception ex)
				{
					Log.e("ex", ex.toString());
					publishProgress("0","Unable to reach the server. Please try again.");
				}
				return null;
			}
			
			private boolean checkInternet()
		     {
		    	    ConnectionDetector connectionDetector=new ConnectionDetector();
		    	    return connectionDetector.isConnectingToInternet(context);
		     }
			
			/**
			 * Codes "0" and "1" only show the message; code "2" starts the report download at once
			 * and switches the label and profilecount when OK is pressed.
			 */
			@Override
		    protected void onProgressUpdate(String... values) 
			{
				progressDialogLoading.dismiss();
				AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureSettingsActivity.this).create();
				alertDialog.setCancelable(false);
					
	    		if(values[0].equals("0"))
	    		{
	    			alertDialog.setMessage(values[1]);
	    			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int which) {
	    	                
	    	                dialog.cancel();
	    	            }
	    	        });
	    	        alertDialog.show();
				}
	    		else if(values[0].equals("1"))
	    		{
	    			alertDialog.setMessage(values[1]);
	    			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int which) {
	    	                
	    	                dialog.cancel();
	    	            }
	    	        });
	    	        alertDialog.show();
				}
	    		else if(values[0].equals("2"))
	    		{
	    			// Started here on the UI thread as AsyncTask requires, while patientId still
	    			// holds the id just used to log in.
	    			new DownloadCompleteReport().execute();
	    			alertDialog.setMessage(values[1]);
	    			alertDialog.setCancelable(false);
	    			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int which) {
	    	                txtconnecttols.setText("Logout From LifeSpan");
	    	                // The dialog is not cancelable, so pressing OK is the only way out and
	    	                // the linked state is always set once the user leaves it.
	    	                profilecount=1;
	    	                dialog.cancel();
	    	            }
	    	        });
	    	        alertDialog.show();
				}
			}
	    } 
	    
	    /**
	     * Asks the server to detach the linked account, with params tag, user id and reason; code
	     * "1" is success, "0" a refused or failed request, "2" no connection.
	     */
	    public class disconnectfromls extends AsyncTask<String, String, Void>
	    {
	    	JSONObject getJsonObject;
			@Override
			protected Void doInBackground(String... params) 
			{
				try 
				{
					if(checkInternet())
					{
						ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
						Data.add(new BasicNameValuePair("tag", params[0]));
						Data.add(new BasicNameValuePair("reg_user_id", params[1]));
						Data.add(new BasicNameValuePair("reason",params[2]));
						
						JsonParser parser = new JsonParser();
						getJsonObject = parser.getJsonFromUrl("https://www.clinicservice.example/LS-Measure/WebServices/Version2/ls-measure-deattach.aspx", Data);
						
						// The server's msg text is shown for both success and refusal.
						if (getJsonObject.getString("status").equals("1"))
						{
							Log.e("Status", "1");
							publishProgress("1",getJsonObject.getString("msg"));
						}
						else
						{
							publishProgress("0",getJsonObject.getString("msg"));
						}
					}
					else
					{
						Log.e("Status", "2");
						publishProgress("2","This application requires an active internet connection. Please check your internet settings and try again.");
					}
				}
				catch (Exception ex)
				{
					Log.e("ex", ex.toString());
					publishProgress("0","Unable to reach the server. Please try again.");
				}
				return null;
			}
			
			private boolean checkInternet()
		     {
		    	    ConnectionDetector connectionDetector=new ConnectionDetector();
		    	    return connectionDetector.isConnectingToInternet(context);
		     }
			
			@Override
		    protected void onProgressUpdate(String... statusMessage) 
			{
				progressDialogLoading.dismiss();
		    	if(statusMessage[0].equals("0"))
	    		{
		    		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		    		alertDialog.setCancelable(false);
				    alertDialog.setMessage(statusMessage[1]);
				    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int which) 
		    			{
		    				dialog.cancel();
		    			}
		    		});
		    		alertDialog.show();
	    		}
		    	else if (statusMessage[0].equals("1")) 
		    	{
		    		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		    		alertDialog.setCancelable(false);
				    alertDialog.setMessage(statusMessage[1]);
				    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		    		{
		    			// Runs only when the user confirms a successful detach; the label and
		    			// profilecount are reset before the deletes, so they change even if a
		    			// delete below throws.
		    			public void onClick(DialogInterface dialog, int which) 
		    			{
		    				 txtconnecttols.setText("Connect To LifeSpan");
		    				 profilecount=0;
		    				 
		    				 try
		    				 {
		    			    		// Uses the helper field assigned when onClickConnectLifeSpan
		    			    		// ran, which always precedes this task.
		    			    		SQLiteDatabase sqliteDatabaselogdataid=androidOpenDbHelperObj.getWritableDatabase();
		    			    	
		    			    		long affectedColumnIdlogdata=sqliteDatabaselogdataid.delete("LifeSpanPatientProfile", null,null);//deletes the LifeSpan profile
		    			    		Log.e("Log table deleted",""+affectedColumnIdlogdata);
		    			    		
		    			    		long deletetablepackage=sqliteDatabaselogdataid.delete("PackageMaster", null,null);//deletes previous package details
		    			    		Log.e("Log table package",""+deletetablepackage);
		    			    		
		    			    		long deletetablevisitmaster=sqliteDatabaselogdataid.delete("VisitMaster", null,null);//deletes previous visit details
		    			    		Log.e("Log table package",""+deletetablevisitmaster);
		    			    		
		    			    		long deletetablevisittracker=sqliteDatabaselogdataid.delete("VisitTracker", null,null);//deletes previous visit details
		    			    		Log.e("Log table package",""+deletetablevisittracker);
		    			    		
		    			    		// The DELETE is run through rawQuery; the cursor's getCount
		    			    		// call is what steps the statement, so it must stay before
		    			    		// close.
		    			    		Cursor data=sqliteDatabaselogdataid.rawQuery("DELETE FROM Addlog WHERE DataFrom ='TARGET' ",null);
		    			    		Log.e("Count",""+data.getCount());
		    			    		data.close();
		    			    			    		
		    			    		Log.e("Count",""+affectedColumnIdlogdata);
		    			    		sqliteDatabaselogdataid.close();
		    			    		
		    			    		// Same folder DownloadCompleteReport writes into; only its
		    			    		// direct children are deleted and the folder itself remains.
		    			    		File dir= new File(	getFilesDir()+"/lsmeasure");
		    			    		if(dir.exists())
		    			    		{
		    			    			Log.e("Folder Exists","True");
		    			    			if (dir.isDirectory())
		    			    			{
		    			    				Log.e("Is Directory","True");
		    			    		        String[] children = dir.list();
		    			    		        for (int i = 0; i < children.length; i++) 
		    			    		        {
		    			    		            new File(dir, children[i]).delete();
		    			    		            Log.e("Deleted",""+children[i]);
		    			    		        }
		    			    		    }
		    			    		}
		    			    		
		    			    	}
		    			    	catch(Exception e)
		    			    	{
		    			    		Log.e("Exception",e.toString());
		    			    	}
		    				 
		    				 dialog.cancel();
		    			}
		    		});
		    		alertDialog.show();
				}
		    	else if (statusMessage[0].equals("2")) 
		    	{
		    		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		    		alertDialog.setCancelable(false);
				    alertDialog.setMessage(statusMessage[1]);
				    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int which) 
		    			{
		    				dialog.cancel();
		    			}
		    		});
		    		alertDialog.show();
		    	}
			}
	    }
	    
	    /**
	     * Fetches the patient's HTML report and saves it as lsmeasure/index.html in app-private
	     * storage, replacing any earlier copy; errors are only logged.
	     */
	    public class DownloadCompleteReport extends AsyncTask<String,String,Void>
	    {
	    	URL Url;
	    	URLConnection ucon;
	    	InputStream is;
	    	BufferedInputStream bis;
	    	ByteArrayBuffer baf; 
	    	int currentLoop;
	    	File file;        			    		
	    	
	    	public DownloadCompleteReport()
	    	{
	    		// Built in the constructor, which runs on the UI thread when ConnectLifespan
	    		// creates the task.
	    		file = new File(getFilesDir()+"/lsmeasure/index.html");
	    	}
	    	
	    	protected void onPreExecute()
	    	{    		
	    		Log.e("DownloadCompleteReport","Checking For Folder");
	    		// Creates the lsmeasure folder before the background write, because
	    		// FileOutputStream does not create missing parent folders.
	    		if(!file.exists())
	    		{
	    			file.getParentFile().mkdirs();
	    			Log.e("DownloadCompleteReport","Created Folder");
	    		}
	    	}
	    	
			@Override
			protected Void doInBackground(String... params) 
			{
				if(checkInternet())
				{
					try 
	        		{
	        		    // The remote name is "report" plus patientId plus ".html", so patient id
	        		    // 123 gives report123.html.
	        		    Url = new URL("https://www.healthportal.example/LS-Measure/WebServices/Version2/offlinereport/report"+patientId+".html");			
	        		    ucon = Url.openConnection();
	        		    is = ucon.getInputStream();
	        		    bis = new BufferedInputStream(is);
	        		    // The whole reply is read one byte at a time into memory before the file
	        		    // is opened, so a read failure leaves the earlier file untouched; the
	        		    // buffer grows beyond its starting size of 50 as needed.
	        		    baf = new ByteArrayBuffer(50);
	        		    currentLoop = 0;
	        		    while((currentLoop = bis.read()) != -1)
	        		    {
	        		        baf.append((byte)currentLoop);
	        		    }
	        		            			
	        		    Log.e("In Do In BackGround", "downloading file");

	        		    // FileOutputStream truncates an existing index.html before writing the new
	        		    // bytes.
	        		    FileOutputStream fos = new FileOutputStream(file);
		        	    fos.write(baf.toByteArray());
		        	    fos.close();
		        	    is.close();
		        	    Log.e("File Down Sucess", "Fos.close called");
	        		} 
	        		catch (IOException e) 
	        		{
	        			Log.e("Exception",""+e.toString());
	        		}
				}
				
				return null;
			}
			
			private boolean checkInternet()
		     {
		    	ConnectionDetector connectionDetector = new ConnectionDetector();
		        return connectionDetector.isConnectingToInternet(context);
		     }
	    }
	    
	    /**
	     * Sends the GCM registration id with the stored token so the server can link the device;
	     * the reply status is only logged and nothing is shown to the user.
	     */
	    public class UploadGcmCode extends AsyncTask<String, String, Void>
		{
			JSONObject getJsonObject;
			@Override
			protected Void doInBackground(String... params) 
			{
				if(checkInternet())
				{
					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
					Data.add(new BasicNameValuePair("tag", "ls-measure-device-connected"));
					Data.add(new BasicNameValuePair("accesstoken",token));
					// params[0] is the id read in onCreate, which can still be empty right after a
					// first registration request.
					Data.add(new BasicNameValuePair("device",params[0]));
					
					JsonParser parser = new JsonParser();
					getJsonObject = parser.getJsonFromUrl("https://www.healthportal.example/LS-Measure/WebServices/Version2/ls-measure-device.aspx", Data);
						
					try 
					{
						// Status is compared ignoring case, so only "1" counts as inserted and any
						// other value is logged as not inserted.
						if (getJsonObject.getString("status").equalsIgnoreCase("1"))
						{
							Log.e("Status"+getJsonObject.getString("status"), "Inserted");
						}
						else
						{
							Log.e("Status"+getJsonObject.getString("status"), "Not Inserted");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					Log.e("Internet Connection", "No Internet Connection");
				}
				return null;
			}
			
			private boolean checkInternet()
			{
		        return new ConnectionDetector().isConnectingToInternet(context);
			}
		}
	    
}
