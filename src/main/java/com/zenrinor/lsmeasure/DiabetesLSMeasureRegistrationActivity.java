/*
 * Registers a new user by validating a form and posting its values to a registration web service
 * in the background, then saving the returned record locally on success. A second path connects an
 * existing LS account: a popup takes a patient id and password, and ConnectLifespan fetches that
 * profile. A confirmation popup then reuses RegistrationProcess with the fetched values; it is
 * preceded by an email prompt when the profile has no email. The two tasks share state through
 * activity fields: ConnectLifespan fills the lsprofile_ strings, and the confirm button sets
 * fromresgisterls, which RegistrationProcess reads after its server call to also write a profile
 * row. Both tasks report a status code and a message through publishProgress, and they share one
 * progress dialog that the UI-side handler dismisses.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;
import com.database.UserFunctions;
import com.database.UserVariables;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Hosts the registration form and implements OnClickListener only for the connect button; the
 * register button is handled by onClickRegister.
 */
public class DiabetesLSMeasureRegistrationActivity	extends Activity	implements OnClickListener
{

	/**
	 * Form widgets are bound in onCreate; edtlspatientid, edtlspassword, editbloodgroup,
	 * editheight and editweight are never bound here, so they stay null.
	 */
	EditText editusername, editpassword, editemailaddress, editmobilenumber, editdateofbirth, editcity,edtlspatientid, edtlspassword, editbloodgroup, editheight, editweight;
	RadioButton radio_male, radio_female;
	Spinner bloodgroupspinner, weightspinner, heightspinner, agespinner, countryspinner;
	/**
	 * The lsprofile_ strings are written by ConnectLifespan on a background thread and read later
	 * by the popups and by RegistrationProcess; patientId and password hold what the user typed
	 * into the connect popup.
	 */
	String username, passwordres, emailaddress, mobilenumber, dateofbirth, city, age, country, weight, height, bloodgroup, gender, _id,patientId, password,
	lsprofile_name, lsprofile_dob,lsprofile_email,lsprofile_weight,lsprofile_height,lsprofile_bloodgroup,
	lsprofile_gender,lsprofile_imgpath,lsprofile_materialstatus,lsprofile_address1,lsprofile_address2,lsprofile_lspassword;

long affectedColumnId;
	Button connectls;
	/**
	 * Captured once so that inner classes and tasks can build dialogs against this activity.
	 */
	final Context	context	= this;
	/**
	 * Shared by both flows: each flow assigns a fresh dialog before starting its task, and the
	 * task's onProgressUpdate dismisses whichever dialog is current.
	 */
	ProgressDialog progressDialogLoading;
	AndroidOpenDbHelper androidOpenDbHelperObj;
	/**
	 * Holds the last registration response so that doInBackground can read status, _id and the
	 * message keys from it.
	 */
	JSONObject mainObj;
	/**
	 * Backs the managed date picker; the values start at today and are overwritten by each date
	 * the user sets.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	Calendar calender1 = Calendar.getInstance();
	String reformattedclickStr;
	SimpleDateFormat sdf;
	/**
	 * Trimmed email used only for the validation checks; the value actually sent is re-read
	 * untrimmed later.
	 */
	String email;
	/**
	 * Marks that the current registration comes from a connected LS profile. Once set, it is never
	 * reset in this class, so every later RegistrationProcess started from this activity also
	 * writes the profile row.
	 */
	boolean fromresgisterls=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsmeasureregistration);

		editusername = (EditText) findViewById(R.id.editusername);
		editpassword = (EditText) findViewById(R.id.editpassword);
		editemailaddress = (EditText) findViewById(R.id.editemailaddress);
		editmobilenumber = (EditText) findViewById(R.id.editmobilenumber);
		editdateofbirth = (EditText) findViewById(R.id.editdateofbirth);
		editcity = (EditText) findViewById(R.id.editcity);

		radio_male = (RadioButton) findViewById(R.id.radio_male);
		radio_female = (RadioButton) findViewById(R.id.radio_female);

		bloodgroupspinner = (Spinner) findViewById(R.id.bloodgroupspinner);
		weightspinner = (Spinner) findViewById(R.id.weightspinner);
		heightspinner = (Spinner) findViewById(R.id.heightspinner);
		agespinner = (Spinner) findViewById(R.id.agespinner);
		countryspinner = (Spinner) findViewById(R.id.countryspinner);
		connectls = (Button) findViewById(R.id.btn_register_connectls);

		// date picker code start....
		final Calendar c = Calendar.getInstance();
		// Seeds the picker with the current date until the user chooses one.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		connectls.setOnClickListener(this);
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		editdateofbirth.setHint("Date of Birth");
		// Any touch on the date field opens the picker. Returning false lets the EditText handle
		// the touch as usual.
		editdateofbirth.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});

		// Keeps the keyboard from popping up when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Managed-dialog factory: Android calls it only on the first showDialog for an id and reuses
	 * that instance afterwards, so the picker's start date is fixed at that first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DATE_DIALOG_ID :
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		// Unknown ids get no dialog.
		return null;
	}

	/**
	 * Copies the chosen date into the fields and refreshes the text. For example, picking 5 March
	 * 1990 delivers monthOfYear 2.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Writes day-month-year without zero padding; 5 March 1990 (monthOfYear 2) becomes "5-3-1990".
	 * The form therefore depends on UserFunctions.reformatDate to turn this into the form the
	 * service expects.
	 */
	private void updateDisplay()
	{
		editdateofbirth.setText(new StringBuilder()
		// Month is 0 based so add 1
				.append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
	}

	// validates the form and starts the registration
	public void onClickRegister(View v)
	{

		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		email = editemailaddress.getText().toString().trim();

		// The checks form one else-if chain, so only the first failing field gets focus and an
		// error; the request is built only when every check passes.
		if (editusername.getText().toString().length() == 0)
		{
			editusername.requestFocus();
			editusername.setError("User name is required!");
		}
		else if (email.length() == 0)
		{
			editemailaddress.requestFocus();
			editemailaddress.setError("Email address is required!");
		}

		else if (!UserFunctions.isEmailValid(email))
		{
			editemailaddress.requestFocus();
			editemailaddress.setError("Invalid Email address");
		}
		else if (editpassword.getText().toString().length() == 0)
		{
			editpassword.requestFocus();
			editpassword.setError("Password is required!");
		}
		else if (editmobilenumber.getText().toString().length() == 0)
		{
			editmobilenumber.requestFocus();
			editmobilenumber.setError("Mobile number is required!");
		}
		else if (editmobilenumber.getText().toString().length() < 10)
		{
			editmobilenumber.requestFocus();
			editmobilenumber.setError("Provide correct Mobile number!");
		}
		else if (editdateofbirth.getText().toString().length() == 0)
		{
			editdateofbirth.requestFocus();
			editdateofbirth.setError("Date of birth is required!");
		}
		else if (editcity.getText().toString().length() == 0)
		{
			editcity.requestFocus();
			editcity.setError("City is required!");
		}
		else if (countryspinner.getSelectedItemPosition() == 0)
		{
			countryspinner.requestFocus();
			showDialoginternet("Please select your country!");
		}
		else
		{
			// Stays up until RegistrationProcess.onProgressUpdate dismisses it.
			progressDialogLoading = ProgressDialog.show(context, "", "Registering you now...", true);
			progressDialogLoading.show();

			username = editusername.getText().toString();
			passwordres = editpassword.getText().toString();
			emailaddress = editemailaddress.getText().toString();
			mobilenumber = editmobilenumber.getText().toString();
			dateofbirth = UserFunctions.reformatDate(editdateofbirth.getText().toString());
			city = editcity.getText().toString();
			// Age, weight, height and blood group are taken as the spinner's current text,
			// whatever the user left selected.
			age = agespinner.getSelectedItem().toString();
			country = countryspinner.getSelectedItem().toString();
			weight = weightspinner.getSelectedItem().toString();
			height = heightspinner.getSelectedItem().toString();
			bloodgroup = bloodgroupspinner.getSelectedItem().toString();
			// Any state other than male checked, including neither radio button checked, is sent
			// as "Female".
			if (radio_male.isChecked())
			{
				gender = "Male";
			}
			else
			{
				gender = "Female";
			}
			// Arguments are positional and must match the params indexes in doInBackground, with
			// 13 values in all. The last one is the LS patient id, which is empty for a plain
			// registration.
			new RegistrationProcess().execute(username, passwordres, emailaddress, mobilenumber, dateofbirth, city, country, age, weight, height,
					bloodgroup, gender, "");
		}

	}

	/**
	 * Runs the registration request off the UI thread. Outcomes are sent as ("1" or "0", message)
	 * through publishProgress rather than returned.
	 */
	public class RegistrationProcess extends AsyncTask<String, String, Void>
	{

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				if (haveNetworkConnection())
				{

					// Form pairs are keyed by the server's field names; params[i] follows the
					// order used by both callers.
					ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();

					Data.add(new BasicNameValuePair("username", params[0]));
					Log.e("username", "" + params[0]);
					Data.add(new BasicNameValuePair("password", params[1]));
					Data.add(new BasicNameValuePair("emailaddress", params[2]));
					Log.e("email", "" + params[2]);
					Data.add(new BasicNameValuePair("mobile", params[3]));
					Log.e("mobile", "" + params[3]);
					Data.add(new BasicNameValuePair("dateofbirth", params[4]));
					Log.e("date of birth", "" + params[4]);
					Data.add(new BasicNameValuePair("city", params[5]));
					Log.e("city", "" + params[5]);
					Data.add(new BasicNameValuePair("country", params[6]));
					Log.e("country", "" + params[6]);
					Data.add(new BasicNameValuePair("age", params[7]));
					Log.e("age", "" + params[7]);
					Data.add(new BasicNameValuePair("weight", params[8]));
					Log.e("weight", "" + params[8]);
					Data.add(new BasicNameValuePair("height", params[9]));
					Log.e("height", "" + params[9]);
					Data.add(new BasicNameValuePair("bloodgroup", params[10]));
					Log.e("bloodgroup", "" + params[10]);
					Data.add(new BasicNameValuePair("Gender", params[11]));
					Log.e("gender", "" + params[11]);
					Data.add(new BasicNameValuePair("ls_patient_id", params[12]));
					Log.e("patientid", "" + params[12]);
					Data.add(new BasicNameValuePair("tag", UserVariables.registrationtag));

					JsonParser jparser = new JsonParser();

					// getting JSON

					mainObj = jparser.getJsonFromUrl("https://www.health-service.example/LS-Measure/WebServices/Version2/ls-measure-register.asp", Data);

					// checking for success tag

					if (mainObj.getString("status").equals("1"))
					{
						Log.e("Status", mainObj.getString("status"));
						// The server-assigned id becomes the first column of the local record and
						// part of the profile key below.
						_id = mainObj.getString("_id");

						androidOpenDbHelperObj = new AndroidOpenDbHelper(context);
						// Arguments are reordered from params (0, 2, 3, 8, 9, 7, 4, 5, 6, 10, 11)
						// to match the helper's parameter order, and params[1], the password, is
						// not passed. Keep both orders in step if either changes.
						androidOpenDbHelperObj.DatabaseInsertion(_id, params[0], params[2], params[3], params[8], params[9], params[7], params[4],
								params[5], params[6], params[10], params[11]);

						if (fromresgisterls)
						{
							Log.e("True", "Inserted In Profile Table");
							// Only the connect flow gets here. The last argument joins three
							// values with pipes, e.g. _id "42" and patientId "P7" give "42|P7|"
							// followed by the LS password.
							androidOpenDbHelperObj.insertIntoProfile(patientId, lsprofile_name, lsprofile_dob, lsprofile_gender,
									lsprofile_email, lsprofile_materialstatus, lsprofile_imgpath, lsprofile_address1, lsprofile_address2,
									lsprofile_weight, lsprofile_height, lsprofile_bloodgroup,_id+"|"+patientId+"|"+lsprofile_lspassword);
						}

						publishProgress("1", mainObj.getString("msg"));

					}

					else
					{
						publishProgress("0", mainObj.getString("error_msg"));

					}

				}
				else
				{
					publishProgress("0",
							"This application requires an active internet connection. Please check your internet settings and try again.");
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				publishProgress("0", "Unable to reach the server. Please try again.");
			}

			return null;

		}

		/**
		 * Runs on the UI thread, so it can dismiss the progress dialog and build the result
		 * dialog.
		 */
		@Override
		protected void onProgressUpdate(String... statusMessage)
		{
			progressDialogLoading.dismiss();

			// The dialog is dismissed for every code, but only "1" and "0" show a message.
			if (statusMessage[0].equals("1"))

			{
				showDialog(statusMessage[1], 1);

			}
			else if (statusMessage[0].equals("0"))
			{
				showDialog(statusMessage[1], 0);

			}

		}

		/**
		 * positive decides whether OK only closes the alert or also returns to
		 * DiabetesLSMeasureActivity and finishes this screen.
		 */
		private void showDialog(String message, final int positive)
		{

			AlertDialog	alertDialog	= new AlertDialog.Builder(context).create();
			alertDialog.setMessage(message);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					if (positive == 1)
					{
						Intent i = new Intent(DiabetesLSMeasureRegistrationActivity.this, DiabetesLSMeasureActivity.class);
						startActivity(i);
						finish();
					}
				}
			});
			alertDialog.show();

		}

		/**
		 * Asks ConnectionDetector before any request is sent; when offline, the task reports an
		 * error without calling the server.
		 */
		private boolean haveNetworkConnection()
		{
			ConnectionDetector cd = new ConnectionDetector();
			if (cd.isConnectingToInternet(context))
			{
				return	true;
			}
			else
			{
				return	false;
			}
		}

	}

	// Shows a simple message dialog with an OK button
	private void showDialoginternet(String message)
	{

		// Plain alert for validation messages; OK only closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back is intercepted so the form is not dropped by accident; the user must confirm first.
		if (keyCode == KeyEvent.KEYCODE_BACK)

		{

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("Notification");
			alertDialogBuilder.setMessage("Are you sure you want to leave this form?");
			// Not cancelable, so the user has to answer Yes or No.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{

					// Yes opens DiabetesLSMeasureActivity and finishes this form instead of using
					// the default back behaviour.
					Intent i = new Intent(getApplicationContext(), DiabetesLSMeasureActivity.class);
					startActivity(i);
					finish();
				}

			});

			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();

				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			// Returning true consumes the key, so the default back action never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v)
	{
		// Opens the popup that asks for the LS patient id and password.
		if(v.getId()==R.id.btn_register_connectls){


			final Dialog dialog=new Dialog(DiabetesLSMeasureRegistrationActivity.this);

			dialog.setContentView(R.layout.activity_pop_connectls);

			dialog.setTitle("Connect LifeSpan");

			dialog.setCancelable(true);

			// These are final so that the button listener below can read them.
			final EditText lspatientid,
					lspassword	;
			Button connectls              ;

			lspatientid=(EditText)dialog.findViewById(R.id.edt_popup_patient);
			lspassword=(EditText)dialog.findViewById(R.id.edt_popup_password);
			connectls=(Button)dialog.findViewById(R.id.btn_popup_connect);

			connectls.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Patient id is checked before password; the task starts only when both are
					// non-empty.
					if(lspatientid.getText().toString().length()==0){
						lspatientid.setError("Enter PatientId");
					}else if(lspassword.getText().toString().length()==0){
						lspassword.setError("Enter Password");
					}else{
						// The values go into activity fields because ConnectLifespan reads them
						// there rather than from execute arguments.
						dialog.dismiss();
						patientId=lspatientid.getText().toString();
						password=lspassword.getText().toString();
						progressDialogLoading = ProgressDialog.show(context, "", "Connecting To LifeSpan", true);
						progressDialogLoading.show();
						new ConnectLifespan().execute();

					}

				}
			});


			dialog.show();

		}
	}

	/**
	 * Fetches an existing LS profile by patient id and password. Success is reported as code "2"
	 * with the profile in the lsprofile_ fields, and failure as "0".
	 */
	public class ConnectLifespan extends AsyncTask<String, String, Void>
	{
		JSONObject getJsonObject;
		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				if(haveNetworkConnection())
				{
					ArrayList<NameValuePair> Data =new ArrayList<NameValuePair>();
					Data.add(new BasicNameValuePair("patientid",patientId));
					Data.add(new BasicNameValuePair("password",password));
					Data.add(new BasicNameValuePair("tag", UserVariables.connectLifeSpantagfrmregister));

					JsonParser jparser=new JsonParser();
					// Same response contract as registration: status "1" means success, and
					// anything else reads error_msg.
					getJsonObject=jparser.getJsonFromUrl("https://www.health-service.example/LS-Measure/WebServices/Version2/ls-measure-connectls-register.aspx", Data);

					if(getJsonObject.getString("status").equals("1"))
					{
						// Joins the three name parts with single spaces even when a part is empty;
						// "Ann", "" and "Lee" give "Ann  Lee" with two spaces.
						lsprofile_name=getJsonObject.getString("FIRST_NAME")+" "+getJsonObject.getString("MIDDLE_NAME")+" "+getJsonObject.getString("LAST_NAME");
						// Kept so that it can be sent as the registration password and stored in
						// the profile key.
						lsprofile_lspassword=getJsonObject.getString("PASSWORD");
						lsprofile_dob=getJsonObject.getString("DATE_OF_BIRTH");
						lsprofile_email=getJsonObject.getString("EMAIL");
						lsprofile_weight=getJsonObject.getString("PATIENT_WEIGHT");
						lsprofile_height=getJsonObject.getString("PATIENT_HEIGHT");
						lsprofile_bloodgroup=getJsonObject.getString("PATIENT_BLOODGROUP");
						lsprofile_gender=getJsonObject.getString("GENDER");
						lsprofile_imgpath=getJsonObject.getString("PATIENT_PHOTO");
						lsprofile_materialstatus=getJsonObject.getString("MARITAL_STATUS");
						lsprofile_address1=getJsonObject.getString("ADDRESS1");
						lsprofile_address2=getJsonObject.getString("ADDRESS2");

						// Code "2" tells onProgressUpdate to show the profile confirmation flow.
						publishProgress("2","Connected To LifeSpan");

					}
					else
					{
						publishProgress("0",getJsonObject.getString("error_msg"));

					}



				}
				else
				{
					publishProgress("0","This application requires an active internet connection. Please check your internet settings and try again.");

				}

			}
			catch (Exception e)
			{
				Log.e("ex", e.toString());
				progressDialogLoading.dismiss();
			}

			return	null;
		}
		/**
		 * Always dismisses the progress dialog first, then shows a message for "0" or opens the
		 * profile popups for "2".
		 */
		@Override
		protected void onProgressUpdate(String... progress)
		{
			progressDialogLoading.dismiss();
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			if(progress[0].equals("0"))
			{
				alertDialog.setMessage(progress[1]);
				alertDialog.setButton("Ok",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
			else if(progress[0].equals("1"))
			{
				alertDialog.setMessage(progress[1]);
				alertDialog.setButton("Ok",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
			else if(progress[0].equals("2"))
			{
				// A profile with an empty email first goes through an email prompt; once a valid
				// address is entered, the same confirmation popup as the else branch is shown.
				if(lsprofile_email.equalsIgnoreCase(""))
				{
					final Dialog dialog=new Dialog(DiabetesLSMeasureRegistrationActivity.this);

					dialog.setContentView(R.layout.activity_pop_getemail);

					dialog.setTitle("Your Email");

					final EditText email;
					Button ok;
					email=	(EditText)dialog.findViewById(R.id.edt_popup_getemail);
					ok=		(Button)dialog.findViewById(R.id.btn_popup_getemail);

					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The address must be non-empty and pass UserFunctions.isEmailValid
							// before the flow continues.
							if (email.getText().toString().length()==0) {

								email.setError("Enter Email Address !!");

							}else if (!UserFunctions.isEmailValid(email.getText().toString()))
							{
								email.setError( "Invalid Email address");

							}
							else{
								// The typed address replaces the empty profile email, so both the
								// popup and the registration use it.
								lsprofile_email=email.getText().toString();
								dialog.dismiss();

								// This new final dialog hides the prompt dialog inside this block,
								// so the later dismiss closes the profile popup.
								final Dialog dialog=new Dialog(DiabetesLSMeasureRegistrationActivity.this);

								dialog.setContentView(R.layout.activity_pop_shareprofile);

								dialog.setTitle("Your Profile");

								final TextView	name,
										dob         ,
										height      ,
										weight      ,
										email       ,
										bloodgroup  ;
								ImageView       profilepic ;
								Button finalconnectls              ;

								name=(TextView)dialog.findViewById(R.id.txt_popup_profilename);
								dob=(TextView)dialog.findViewById(R.id.txt_popup_dateofbirth);
								height=(TextView)dialog.findViewById(R.id.txt_popup_height);
								weight=(TextView)dialog.findViewById(R.id.txt_popup_weight);
								email=(TextView)dialog.findViewById(R.id.txt_popup_email);
								bloodgroup=(TextView)dialog.findViewById(R.id.txt_popup_blood);
								profilepic=	(ImageView)dialog.findViewById(R.id.img_popup_shareprofile);
								finalconnectls=(Button)dialog.findViewById(R.id.btn_popup_connect);

								name.setText(lsprofile_name);
								dob.setText(lsprofile_dob);
								height.setText("Height:"+lsprofile_height);
								weight.setText("Weight:"+lsprofile_weight);
								email.setText(lsprofile_email);
								bloodgroup.setText("Blood Group:"+lsprofile_bloodgroup);

								// Loads the photo in its own task, so the popup appears first and
								// the image fills in when the download finishes.
								new DownloadImageTask(profilepic).execute(lsprofile_imgpath);


								finalconnectls.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										progressDialogLoading = ProgressDialog.show(context, "", "Registering you now...", true);

										// Set before execute so that doInBackground sees it and
										// writes the profile row.
										fromresgisterls=true;

										// Same positional order as the form path. Mobile, city,
										// country and age are sent empty, and the last argument
										// carries the patient id the user entered.
										new RegistrationProcess().execute(lsprofile_name, lsprofile_lspassword, lsprofile_email, "", lsprofile_dob, "", "", "",
												lsprofile_weight, lsprofile_height, lsprofile_bloodgroup, lsprofile_gender, patientId);

										dialog.dismiss();
									}
								});

								dialog.show();

							}
						}
					});

					dialog.show();

				}
				else
				{
					// The profile already has an email, so the confirmation popup opens directly
					// with the fetched values.
					final Dialog dialog=new Dialog(DiabetesLSMeasureRegistrationActivity.this);

					dialog.setContentView(R.layout.activity_pop_shareprofile);

					dialog.setTitle("Your Profile");

					final TextView	name,
							dob         ,
							height      ,
							weight      ,
							email       ,
							bloodgroup	;
					ImageView		profilepic;
					Button finalconnectls       ;

					name=(TextView)dialog.findViewById(R.id.txt_popup_profilename);
					dob=(TextView)dialog.findViewById(R.id.txt_popup_dateofbirth);
					height=(TextView)dialog.findViewById(R.id.txt_popup_height);
					weight=(TextView)dialog.findViewById(R.id.txt_popup_weight);
					email=(TextView)dialog.findViewById(R.id.txt_popup_email);
					bloodgroup=(TextView)dialog.findViewById(R.id.txt_popup_blood);
					profilepic=(ImageView)dialog.findViewById(R.id.img_popup_shareprofile);
					finalconnectls=(Button)dialog.findViewById(R.id.btn_popup_connect);

					name.setText(lsprofile_name);
					dob.setText(lsprofile_dob);
					height.setText("Height:"+lsprofile_height);
					weight.setText("Weight:"+lsprofile_weight);
					email.setText(lsprofile_email);
					bloodgroup.setText("Blood Group:"+lsprofile_bloodgroup);

					new DownloadImageTask(profilepic).execute(lsprofile_imgpath);

					finalconnectls.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							progressDialogLoading = ProgressDialog.show(context, "", "Registering you now...", true);

							fromresgisterls=true;

							// Identical to the registration call in the email-prompt branch; keep
							// the two in step.
							new RegistrationProcess().execute(lsprofile_name, lsprofile_lspassword, lsprofile_email, "", lsprofile_dob, "", "", "",
									lsprofile_weight, lsprofile_height, lsprofile_bloodgroup, lsprofile_gender, patientId);

							dialog.dismiss();
						}
					});

					dialog.show();
				}

			}

		}

		/**
		 * Same check as in RegistrationProcess; the image task also relies on it, since it is
		 * nested here.
		 */
		private boolean haveNetworkConnection()
		{
			ConnectionDetector cd = new ConnectionDetector();
			if (cd.isConnectingToInternet(context))
			{
				return	true;
			}
			else
			{
				return	false;
			}
		}

		/**
		 * Downloads one image and puts it into the ImageView given to the constructor.
		 */
		class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
		{
			ImageView bmImage;

			public DownloadImageTask(ImageView bmImage)
			{
				this.bmImage = bmImage;
			}

			protected Bitmap doInBackground(String... urls)
			{
				if (haveNetworkConnection())
				{
					Bitmap	mIcon11 = null;
					try
					{
						String	urldisplay = "http://" + urls[0];
						Log.e("url", "" + urldisplay);

						InputStream in = null;

						try
						{
							in = new URL(urldisplay).openStream();
							mIcon11 = BitmapFactory.decodeStream(in);
						}
						catch (Exception e)
						{
							Log.e("Error", e.getMessage());
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
						Log.e("Exception", "" + e.toString());

					}

					// This is null if the stream could not be opened or decoded.
					return	mIcon11;
				}
				// When offline, no request is made and null is returned.
				return null;
			}

			protected void onPostExecute(Bitmap result)
			{
				try
				{
					// A null result clears the image view rather than keeping a previous picture.
					bmImage.setImageBitmap(result);
				}

				catch (Exception e)
				{
					Log.e("Image Exception", e.toString());
				}
			}
		}
	}




}
