/*
 * Loads one saved log entry for editing, shows only the input group that matches the entry's type,
 * and writes the edited date, time, slot and value back to the local Addlog table. The date
 * arrives from the intent as yyyy-MM-dd, is shown as dd-MM-yyyy, and is turned back into
 * yyyy-MM-dd before the update. Touching the date or time field opens a picker whose callback
 * rewrites that field's text. When the update changes one row, a background task sends each of the
 * user's rows still marked LogUploaded='NO' to the server, marks each accepted row "Yes", and
 * reports each result in an alert whose OK returns to the log list. Back asks for confirmation
 * before leaving.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiabetesLSMeasureEditLogActivity extends Activity{

	
	 /**
	  * Kept as a field so that code inside anonymous listeners and the inner upload task can reach
	  * the activity as a Context; inside those, this would name the inner object.
	  */
	 final Context context=this;
	 EditText todaysdate,currenttime,editbg,editlowbp,edithighbp,editmeal,editexercise,editcomment,editpulserate,edthba1c,edtinsulin;
	 Spinner slot_spinner,editsm,reading_spinner;
	 /**
	  * These hold the picker state. They start at the current clock in onCreate and are
	  * overwritten by the picker callbacks, which then rebuild the field text from them.
	  */
	 private int mYear;
	 private int mMonth;
	 private int mDay;
	 private int mHour;
	 private int mMinute;
	 private int hourSelected;
	 private int minuteSelected;
	 Calendar calender1 = Calendar.getInstance();
	 AndroidOpenDbHelper androidOpenDbHelperObj;
	 SQLiteDatabase sqliteDatabase;
	 long affectedColumnId;
	 /**
	  * _id is the user id handed in by the list screen; it selects the rows to upload and is
	  * passed back when returning. getintentuniqueid is the Addlog key of the row being edited.
	  * getintenttype picks both the visible group and the columns written. A missing extra leaves
	  * null here, not "".
	  */
	 String _id="",getintentuniqueid = "",getintentdate = "",getintenttime = "",getintenttype = "",getintentquantity = "", getintentstatus = "",formatoldymd;
	 /**
	  * The upload task overwrites logid through remarks on each cursor step, so after the loop
	  * they hold the last row read. reformattedclickStr holds the yyyy-MM-dd date written to the
	  * Date column.
	  */
	 String logid,userid,date,time,type,slot,datedup,timedup,typedup,typeduplicate,slotdup,reading1,reading1duplicate, reading2,reading2duplicate, reading3,reading3duplicate,reading4,reading4dup,reading5,reading5dup,remarks,remarksdup,remarksduplicate,logiddup,useriddup,reading1dup,reading2dup,reading3dup,reformattedclickStr;
	 
		SimpleDateFormat sdf,sdfymd;
		 /**
		  * mainObj holds the reply parsed for the row currently being uploaded.
		  */
		 JSONObject mainObj;
		 /**
		  * The progress dialog is shown after a successful local update and dismissed by the first
		  * progress message from the upload task.
		  */
		 ProgressDialog progressDialogLoading;
		 /**
		  * Each layout wraps the inputs for one entry type.
		  */
		 LinearLayout llbg,llbp,llstressmeter,llmeal,llexercise,llcomment,llpr,llhba1c,llinsulin;
		  @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // The title must be removed before setContentView, because Android rejects window
		        // features requested after the content is set.
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		       // Keeps the soft keyboard closed when the screen opens; the date and time fields
		       // are filled through pickers.
		       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		        setContentView(R.layout.edit_log);
		        // Any exception while reading the extras is swallowed. Fields not yet read keep
		        // their "" defaults and the screen is still built.
		        try{
		  
		  		  _id = getIntent().getExtras().getString("_id");
		  		  
		  		  getintentuniqueid=getIntent().getExtras().getString("uniqueid");
		 		  getintentdate=getIntent().getExtras().getString("date");
		 		  getintenttime=getIntent().getExtras().getString("time");
		 		  getintenttype=getIntent().getExtras().getString("type");
		 		  getintentquantity=getIntent().getExtras().getString("quantity");
		 		  getintentstatus=getIntent().getExtras().getString("status");
		 		
		 		  Log.e("Type", getintenttype);
		 		 
		 		  
		        } catch (Exception e) {
		  		}
		        // Views are bound only after setContentView, since findViewById searches the
		        // inflated edit_log layout.
		        todaysdate  = (EditText) findViewById(R.id.editstartdate);
	        	currenttime = (EditText) findViewById(R.id.edittime);
	        	slot_spinner = (Spinner) findViewById(R.id.slot_spinner);
	        	editsm = (Spinner) findViewById(R.id.editsm);
	        	editbg = (EditText) findViewById(R.id.editbg);
	        	editlowbp   = (EditText) findViewById(R.id.editlowbp);
	        	edithighbp  = (EditText) findViewById(R.id.edithighbp);
	        	editmeal = (EditText) findViewById(R.id.editmeal);
	        	editexercise = (EditText) findViewById(R.id.editexercise);
	        	editcomment = (EditText) findViewById(R.id.editcomment);
                editpulserate=(EditText) findViewById(R.id.edt_pr_count);
                edthba1c=(EditText) findViewById(R.id.edt_hba1c);
                edtinsulin=(EditText) findViewById(R.id.edtinsulin);
	            llbg  = (LinearLayout) findViewById(R.id.llbg);
	            llbp   = (LinearLayout) findViewById(R.id.llbp);
	            llstressmeter  = (LinearLayout) findViewById(R.id.llstressmeter);
	            llmeal  = (LinearLayout) findViewById(R.id.llmeal);
	            llexercise   = (LinearLayout) findViewById(R.id.llexercise);
	            llcomment  = (LinearLayout) findViewById(R.id.llcomment);
                llpr=(LinearLayout) findViewById(R.id.llpr);
                llhba1c=(LinearLayout) findViewById(R.id.llhba1c);
                llinsulin=(LinearLayout) findViewById(R.id.llInsulin);

	        	// The status extra is matched against R.array.slot_arrays by exact, case-sensitive
	        	// equality to preselect the slot.
	        	ArrayList<String> listslot = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.slot_arrays)));
				int pos1 = listslot.indexOf(getintentstatus);
				slot_spinner.setSelection(pos1);

                // Each group listed here starts hidden. The branch below that matches the type
                // reveals its own group and fills it from the quantity extra.
                llbg.setVisibility(View.GONE);
                llbp.setVisibility(View.GONE);
                llstressmeter.setVisibility(View.GONE);
                llmeal.setVisibility(View.GONE);
                llexercise.setVisibility(View.GONE);
                llcomment.setVisibility(View.GONE);
                llhba1c.setVisibility(View.GONE);
                llinsulin.setVisibility(View.GONE);

                // The type is compared ignoring case, so "bg" and "BG" both match. A type matching
                // no branch leaves every group listed above hidden.
                if(getintenttype.equalsIgnoreCase("BG")) {
                    llbg.setVisibility(View.VISIBLE);
                    editbg.setText(getintentquantity);

                    llbp.setVisibility(View.GONE);
                    llstressmeter.setVisibility(View.GONE);
                    llmeal.setVisibility(View.GONE);
                    llexercise.setVisibility(View.GONE);
                    llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
                }
                else if(getintenttype.equalsIgnoreCase("PR"))
                {
                    llpr.setVisibility(View.VISIBLE);
                    editpulserate.setText(getintentquantity);

                    llbp.setVisibility(View.GONE);
                    llstressmeter.setVisibility(View.GONE);
                    llmeal.setVisibility(View.GONE);
                    llexercise.setVisibility(View.GONE);
                    llcomment.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
                }
				else if(getintenttype.equalsIgnoreCase("BP")){
					llbg.setVisibility(View.GONE);
					llbp.setVisibility(View.VISIBLE);
					// A BP quantity holds both values joined by "-". For example, "80-120" puts
					// "80" in the low field and "120" in the high field, and UpdateDatabase writes
					// them back in the same order to Reading1 and Reading2.
					String[] bpsplit=getintentquantity.toString().split("-");



					editlowbp.setText(bpsplit[0]);
					edithighbp.setText(bpsplit[1]);


					llstressmeter.setVisibility(View.GONE);
					llmeal.setVisibility(View.GONE);
					llexercise.setVisibility(View.GONE);
					llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
				}
				else if(getintenttype.equalsIgnoreCase("Meal")){
					llbg.setVisibility(View.GONE);
					llbp.setVisibility(View.GONE);
					llstressmeter.setVisibility(View.GONE);
					llmeal.setVisibility(View.VISIBLE);
					editmeal.setText(getintentquantity);

					llexercise.setVisibility(View.GONE);
					llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);

				}

				else if(getintenttype.equalsIgnoreCase("Exercise")){
					llbg.setVisibility(View.GONE);
					llbp.setVisibility(View.GONE);
					llstressmeter.setVisibility(View.GONE);
					llmeal.setVisibility(View.GONE);
					llexercise.setVisibility(View.VISIBLE);
					editexercise.setText(getintentquantity);


					llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
				}

                else if(getintenttype.equalsIgnoreCase("HBA1c")){
                    llhba1c.setVisibility(View.VISIBLE);
                    llbg.setVisibility(View.GONE);
                    llbp.setVisibility(View.GONE);
                    llstressmeter.setVisibility(View.GONE);
                    llmeal.setVisibility(View.GONE);
                    llexercise.setVisibility(View.GONE);

                    edthba1c.setText(getintentquantity);


                    llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                }
                else if(getintenttype.equalsIgnoreCase("Insulin")){
                    llinsulin.setVisibility(View.VISIBLE);
                    llhba1c.setVisibility(View.GONE);
                    llbg.setVisibility(View.GONE);
                    llbp.setVisibility(View.GONE);
                    llstressmeter.setVisibility(View.GONE);
                    llmeal.setVisibility(View.GONE);
                    llexercise.setVisibility(View.GONE);

                    edtinsulin.setText(getintentquantity);


                    llcomment.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                }
				else if(getintenttype.equalsIgnoreCase("Comment")){
					llbg.setVisibility(View.GONE);
					llbp.setVisibility(View.GONE);
					llstressmeter.setVisibility(View.GONE);
					llmeal.setVisibility(View.GONE);
					llexercise.setVisibility(View.GONE);
					llcomment.setVisibility(View.VISIBLE);
					editcomment.setText(getintentquantity);

                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
				}
				else if(getintenttype.equalsIgnoreCase("StressMeter")){

					llbg.setVisibility(View.GONE);
					llbp.setVisibility(View.GONE);
                    llpr.setVisibility(View.GONE);
                    llhba1c.setVisibility(View.GONE);
					llstressmeter.setVisibility(View.VISIBLE);
					ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.sm)));
					list1.indexOf(getintentquantity);

					// The stress level is stored as a 1-based number, while spinner positions are
					// 0-based. A stored "3" therefore selects position 2, and UpdateDatabase adds
					// the 1 back.
					editsm.setSelection(Integer.parseInt(getintentquantity)-1);

					llmeal.setVisibility(View.GONE);
					llexercise.setVisibility(View.GONE);
					llcomment.setVisibility(View.GONE);
				}
		        
		        
		        
		         // get the current date
		        final Calendar c = Calendar.getInstance();
		        // The current date and time only seed the pickers' starting values. The fields
		        // themselves show the entry's own date and time from the intent.
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
		        mHour = c.get(Calendar.HOUR_OF_DAY);
		        mMinute = c.get(Calendar.MINUTE);
		        sdf = new SimpleDateFormat("dd-MM-yyyy");
		        // These two formats swap the stored yyyy-MM-dd date into the dd-MM-yyyy text the
		        // date field and the pickers use.
		        SimpleDateFormat oldformatintent = new SimpleDateFormat("yyyy-MM-dd");
		        SimpleDateFormat newformatintent = new SimpleDateFormat("dd-MM-yyyy");
		        try {
					formatoldymd = newformatintent.format(oldformatintent.parse(getintentdate));
				} catch (ParseException e) {
					e.printStackTrace(); 
				}
		        todaysdate.setText(formatoldymd);
				 SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
			        SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");
			        try {
						// reformattedclickStr gets its yyyy-MM-dd value straight away, even before
						// any edit. UpdateDatabase recomputes it from the field text anyway.
						reformattedclickStr = newformat.format(oldformat.parse(todaysdate.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
		      //CURRENT TIME
		  
		        currenttime.setText(getintenttime);
		        // The listener fires on each touch event, such as both press and release.
		        // Returning false lets the field handle the touch as usual. showDialog(int) reuses
		        // the dialog it built for an id, so repeated calls bring up the same picker.
		        todaysdate.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	showDialog(DATE_DIALOG_ID);
		                return false;
		            }
		        });
		        
		        currenttime.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	showDialog(TIME_DIALOG_ID);
		                return false;
		            }
		        });

		    }

		    /**
		     * These ids are passed to showDialog and matched in onCreateDialog.
		     */
		    static final int DATE_DIALOG_ID = 0;
		    static final int TIME_DIALOG_ID = 1;

		    @Override
		    protected Dialog onCreateDialog(int id) {
		        switch (id) {

		          
		             
		            case DATE_DIALOG_ID:
		                // The picker starts at mYear, mMonth and mDay. Because the activity keeps
		                // the dialog it built for this id, a later change to those fields does not
		                // reset a picker that already exists.
		                return new DatePickerDialog(this,
		                        mDateSetListener,
		                        mYear, mMonth, mDay);
		                 
		            case TIME_DIALOG_ID:
				         	 // Passing false gives a 12-hour picker with AM/PM. The callback still
				         	 // receives hourOfDay in the range 0 to 23.
				         	 return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);       	 
		        }
		        // No dialog is built for any id other than the two above.
		        return null; 
		    }

		    // updates the date in the TextView
		    private void updateDisplay() {
		        // Day and month are not zero-padded here. For example, day 7 with month index 2
		        // gives "7-3-" followed by the year. The dd-MM-yyyy parser in UpdateDatabase still
		        // reads such single-digit fields because "-" separates them.
		        todaysdate.setText(
		                new StringBuilder()
		                        // Month is 0 based so add 1
		                        .append(mDay).append("-") 
		                        .append(mMonth + 1).append("-")
		                         
		                        .append(mYear));
		    }
		    
		    private void updateDisplaytime() {
		    	// The hour and minute are zero-padded: 9 and 5 show as "09:05". This text is
		    	// saved as-is in the Time column.
		    	currenttime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMinute));
		    }

		    // the callback received when the user "sets" the date in the dialog
		    private DatePickerDialog.OnDateSetListener mDateSetListener =
		        new DatePickerDialog.OnDateSetListener() {
		            public void onDateSet(DatePicker view, int year, int monthOfYear,
		                    int dayOfMonth) {
		                // monthOfYear is 0-based like Calendar.MONTH, which is why updateDisplay
		                // adds 1 when it builds the text.
		                mYear = year;
		                mMonth = monthOfYear;
		                mDay = dayOfMonth;
		                updateDisplay();
		            }
		        };
		        
		        private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			            new TimePickerDialog.OnTimeSetListener() {
			                @Override
			                public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			                    hourSelected = hourOfDay;
			                    minuteSelected = min;
			                    // The picked values are copied into mHour and mMinute because
			                    // updateDisplaytime formats from those fields.
			                    mHour=hourSelected;
			                    mMinute=minuteSelected;
			    		        updateDisplaytime();
			                }
			            };

		    public void onClickAddLog(View v) {
				 // Only emptiness is checked before saving, not the format of the text. The date
				 // is checked first, so when both fields are empty only the date field shows an
				 // error.
				 v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				  if (todaysdate.getText().toString().length() == 0) {
					todaysdate.requestFocus();
					todaysdate.setError("Date is required!");
				  } else if (currenttime.getText().toString().length() == 0) {
					currenttime.requestFocus();
					currenttime.setError("Time is required!");
				  }else{
					  
			        	UpdateDatabase();
				  }      
		    }
		    /**
		     * Converts the shown dd-MM-yyyy date back to yyyy-MM-dd, then fills ContentValues
		     * according to the entry type. Every type writes Date, Time and Slot. BG, PR, HBA1c,
		     * Insulin and StressMeter put their value in Reading1. BP uses Reading1 and Reading2.
		     * Meal, Exercise and Comment use Remarks. LogUploaded is reset to "NO" so the upload
		     * task sends the edited row again.
		     */
		    public void UpdateDatabase()
		    {
		    	SimpleDateFormat oldformat = new SimpleDateFormat("dd-MM-yyyy");
		        SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");
		        try {
					reformattedclickStr = newformat.format(oldformat.parse(todaysdate.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
		    	androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
		    	sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
			    ContentValues contentValues = new ContentValues();
			    
			    // These are separate ifs rather than else-ifs, but the type names all differ, so
			    // at most one block matches a given type.
			    if(getintenttype.equalsIgnoreCase("BG"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Reading1",editbg.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
                if(getintenttype.equalsIgnoreCase("PR"))
                {
                    contentValues.put("Date", reformattedclickStr);
                    contentValues.put("Time",currenttime.getText().toString());
                    contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
                    contentValues.put("Reading1",editpulserate.getText().toString());
                    contentValues.put("LogUploaded","NO");
                }
			    if(getintenttype.equalsIgnoreCase("BP"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Reading1",editlowbp.getText().toString());
			   		contentValues.put("Reading2",edithighbp.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			   		
			    }
			    if(getintenttype.equalsIgnoreCase("Meal"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Remarks",editmeal.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
			    if(getintenttype.equalsIgnoreCase("Exercise"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Remarks",editexercise.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
			    if(getintenttype.equalsIgnoreCase("Comment"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Remarks",editcomment.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
			    if(getintenttype.equalsIgnoreCase("HBA1c"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Reading1",edthba1c.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
			    if(getintenttype.equalsIgnoreCase("Insulin"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		contentValues.put("Reading1",edtinsulin.getText().toString());
			   		contentValues.put("LogUploaded","NO");
			    }
			    if(getintenttype.equalsIgnoreCase("StressMeter"))
			    {
			    	contentValues.put("Date", reformattedclickStr);
			   		contentValues.put("Time",currenttime.getText().toString());
			   		contentValues.put("Slot",slot_spinner.getSelectedItem().toString());
			   		// Stores the spinner position plus one as an Integer. For example, position 0
			   		// stores 1, mirroring the minus one in onCreate.
			   		contentValues.put("Reading1",editsm.getSelectedItemPosition()+1);
			   		
			   		contentValues.put("LogUploaded","NO");
			    }

			    // update returns the number of rows changed, not a row id. A value of 1 means the
			    // row keyed by the uniqueid extra was found and changed. Any other count skips the
			    // upload and shows no message.
			    long rowId = sqliteDatabase.update("Addlog", contentValues, "_Id=?", new String[]{String.valueOf(getintentuniqueid)});
			        if (rowId == 1) { // check if updated success
			          
			        	// The progress dialog stays up until the task's first publishProgress
			        	// reaches onProgressUpdate.
			        	progressDialogLoading = ProgressDialog.show(context, "", "Updating log...", true);
			        	progressDialogLoading.show();
			        	// The task builds its own helper and database handle, so closing this
			        	// handle just below does not affect it.
			        	new AddLogprocess().execute();
			        	
					}
		    	sqliteDatabase.close();
		    }
		    
		   //LOGPROCESS
		    class AddLogprocess extends AsyncTask<String, String, Void> {        
		    
		    	@Override
		    	 protected Void doInBackground(String... args) {
		    		try{
		    			if(haveNetworkConnection())
		      	       	 {
		      				androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
		      			 	SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getReadableDatabase();
		      			 	// Dates are stored as yyyy-MM-dd, so sorting the Date text in
		      			 	// descending order puts the newest day first.
		      			 	String queryLog = "Select _Id,UserId,Date,Time,Slot,Type,Reading1,Reading2,Reading3,Reading4,Reading5,Remarks FROM Addlog WHERE UserId=? AND LogUploaded='NO' order by Date desc,Time desc";
		                    Cursor cursor = sqliteDatabase.rawQuery(queryLog,new String[]{String.valueOf(_id)});
		                    // A failed row does not stop the loop; the next pending row is still
		                    // sent.
		                    while(cursor.moveToNext()) 
		                    {
		                    	logid = cursor.getString(cursor.getColumnIndex("_Id" ));
		                    	userid = cursor.getString(cursor.getColumnIndex("UserId" ));
		                    	date = cursor.getString(cursor.getColumnIndex("Date" ));
		                    	time = cursor.getString(cursor.getColumnIndex("Time" ));
		                    	type = cursor.getString(cursor.getColumnIndex("Type" ));
		                    	slot = cursor.getString(cursor.getColumnIndex("Slot" ));
		                    	reading1 = cursor.getString(cursor.getColumnIndex("Reading1" ));
		                    	reading2 = cursor.getString(cursor.getColumnIndex("Reading2" ));
		                    	reading3 = cursor.getString(cursor.getColumnIndex("Reading3" ));
		                    	reading4 = cursor.getString(cursor.getColumnIndex("Reading4" ));
		                    	reading5 = cursor.getString(cursor.getColumnIndex("Reading5" ));
		                    	remarks = cursor.getString(cursor.getColumnIndex("Remarks" ));
		                   

		  					 	ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
				                Data.add(new BasicNameValuePair("UserID",userid));
		                        Data.add(new BasicNameValuePair("mobilelogid",logid));
		  					 	Data.add(new BasicNameValuePair("LogDate",date));
		  					 	Data.add(new BasicNameValuePair("LogTime", time));
		  					 	Data.add(new BasicNameValuePair("Slot", slot));
		  					 	Data.add(new BasicNameValuePair("ReadingType", type));
		  					 	Data.add(new BasicNameValuePair("Reading1", reading1));
		  					 	Data.add(new BasicNameValuePair("Reading2", reading2));
                                Data.add(new BasicNameValuePair("Reading3", "0"));
                                Data.add(new BasicNameValuePair("Reading4", "0"));
                                Data.add(new BasicNameValuePair("Reading5", "0"));
                                Data.add(new BasicNameValuePair("Remarks", remarks));
                                Data.add(new BasicNameValuePair("tag", UserVariables.updatelogtag));
		  					  	JsonParser jparser = new JsonParser();
				                  mainObj = jparser.getJsonFromUrl(UserVariables.updatelogurl, Data);
				                  if (mainObj != null) 
				                  {
				                	  	        // Status "1" means the server accepted the row. Its
				                	  	        // message is shown, and the row is flagged "Yes" so
				                	  	        // the next pending query skips it. Any other status
				                	  	        // shows error_msg, and a null reply shows the
				                	  	        // generic message.
				                	  	        if(mainObj.getString("status").equals("1"))
					                       	    {
				                	  	        	publishProgress("1",mainObj.getString("msg"));
				                	  	        	SQLiteDatabase sqliteDatabaselogdataid = androidOpenDbHelperObj.getWritableDatabase();
				                					ContentValues contentValueslogdata = new ContentValues();
				                					contentValueslogdata.put("LogUploaded","Yes");
				                			        // mark the local log as uploaded
				                					long rowsUpdated = sqliteDatabaselogdataid.update("Addlog", contentValueslogdata,"_Id=?", new String[]{String.valueOf(logid)});
				                	  	        
					                       	    }
					                       	    else
					                       	    {
					                       	    	publishProgress("0",mainObj.getString("error_msg"));
					                       	    }
				                  }
				                  else
				                  {
				                	  // A null reply leaves the row flagged "NO", so it is sent
				                	  // again the next time an upload runs.
				                	  publishProgress("0","Unable to reach the server. Please try again.");
				                  }
				                  
		                    }
		                    //CLOSE CURSOR
		                    cursor.close();
		                    //CLOSE DB
		                    sqliteDatabase.close();
		                    androidOpenDbHelperObj.close();  	
		      	       	 }
		      	       	 else
		      	       	 {
		      	       		// No Network Access
		      	       		publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again to change your password.");
		      	       	 }
		    		}
		    		catch(Exception e)
		    		{
		    			// Any exception ends the whole loop and shows the generic message. That
		    			// includes JSONObject.getString throwing JSONException for a reply that
		    			// lacks status, msg or error_msg.
		    			publishProgress("0","Unable to reach the server. Please try again.");
		    		}
		            // No onPostExecute is defined, so the progress messages are the only feedback
		            // from the task.
		            return null;
		    	}
		    	
		    	//CHECK INTERNET CONNECTION FUNCTION
				  private boolean haveNetworkConnection() {
					// Network availability is left to ConnectionDetector. When it reports no
					// connection, nothing is uploaded and only the no-network message is shown.
					ConnectionDetector cd = new ConnectionDetector();
				  	return cd.isConnectingToInternet(context);
				  }
				  
				  //ON PROGRESS UPDATE METHOD
			        @Override
					protected void onProgressUpdate(String... statusMessage) {
			        	 //PROGRESS DIALOG DISMISS
			        	progressDialogLoading.dismiss();
			          	// Element 0 is "1" for success or "0" for failure, and element 1 is the
			          	// text to show. Each uploaded row publishes its own message, so several
			          	// alerts can open one after another. dismiss has no effect once the
			          	// progress dialog is already gone.
			          	if (statusMessage[0].equals("1"))
			           	{
			           		showDialog(statusMessage[1],1);
			           	}
			           	else if (statusMessage[0].equals("0"))
			           	{
			           		showDialog(statusMessage[1],0);
			           	}
			        }
			        
			      //SHOW DIALOG METHOD
					private void showDialog(String msg,final int positive)
				  	{
				  		  // This two-argument showDialog is the task's own method, separate from
				  		  // Activity.showDialog(int). With positive equal to 1, OK reopens the log
				  		  // list with _id and finishes this screen. With 0, OK only closes the
				  		  // alert.
				  		  AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				  		  alertDialog.setMessage(msg);	
				  		  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				  		          public void onClick(DialogInterface dialog, int which) { 
				  		                    dialog.cancel(); 
				  		        		// go back to the log list
									  	    if (positive==1)
									  	    {
									  	    	// A new log list is started with the user id, so the
									  	    	// list reloads rather than resuming an earlier
									  	    	// instance.
									  	    	Intent i = new Intent(DiabetesLSMeasureEditLogActivity.this, DiabetesLSMeasureLogActivity.class);
                                        i.putExtra("_id", _id);

											startActivity(i);
											DiabetesLSMeasureEditLogActivity.this.finish();
										}
				  		           }
				          });	
				   		  alertDialog.show();
					}	
		    }	 
		  //HARDWARE BACK BUTTON PRESSED.
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Back is handled here and leaves only through "Yes"; other keys get the default
		    // handling.
		    if ((keyCode == KeyEvent.KEYCODE_BACK)) {

		    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		    		alertDialogBuilder.setTitle("Notification");
		    		alertDialogBuilder.setMessage("Are you sure you want to leave this form?");
		    		// The dialog cannot be cancelled, so it closes only through Yes or No.
		    		alertDialogBuilder.setCancelable(false);
		    		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog,int id) {
		    					// Yes leaves the same way a successful upload does: it opens the
		    					// log list with _id and finishes this screen.
		    					Intent i = new Intent(getApplicationContext(), DiabetesLSMeasureLogActivity.class);
				    			i.putExtra("_id" , _id);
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
		    	// Returning true consumes Back, so the default handling, which would close the
		    	// activity at once, does not run.
		    	return true;
		    }
		    return super.onKeyDown(keyCode, event);
		    }
	

}
