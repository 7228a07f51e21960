/*
 * Lets a user view and edit their stored profile, looked up by the "_id" extra, and change their
 * picture. onCreate reads each field from the local database helper into the text fields, spinners
 * and gender buttons, and the date field opens a picker whose result is written back as text.
 * onClickUpdateInfo validates the form, writes it to the local database and starts
 * myInfoUpdateProcess, which posts the same values to the server. When the reply's status is "1",
 * that task writes the row again and shows the reply message, whose OK button returns to the
 * drawer screen. Camera and gallery results are scaled to 100 by 100, shown, and recorded as
 * finalFile.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.database.AndroidOpenDbHelper;
import com.database.UserVariables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DiabetesLSMeasureInfoActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult and compared in onActivityResult to tell a
	 * camera result from a gallery one.
	 */
	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	private Intent pictureActionIntent = null;
	RadioButton radio_male, radio_female;
	ImageView imgprofile;
	/**
	 * Holds the last picked picture after scaling to 100 by 100; finalFile is the media-store file
	 * path of that scaled copy.
	 */
	Bitmap bitmap;
	File finalFile;

	/**
	 * Filled from the database in onCreate; the update handler overwrites several with the form
	 * contents, and the write after server success reads username and gender from here.
	 */
	String username = "", passwordres = "", emailaddress = "",
			mobilenumber = "", dateofbirth = "", city = "", country = "",
			age = "", weightgetintent = "", heightgetintent = "",
			bloodgroupgetintent = "", gender = "", weight = "", height = "",
			bloodgroup = "";
	String email;
	String uid;
	String reformattedclickStr;
	EditText editusername, editpassword, editemailaddress, editmobilenumber,
			editweight, editheight, editbloodgroup, editcity, editdateofbirth;

	Calendar calender1 = Calendar.getInstance();

	Spinner weightspinner, heightspinner, bloodgroupspinner, agespinner,
			countryspinner;
	/**
	 * Row key from the launching intent; used for every database call and passed on to the
	 * password and drawer screens.
	 */
	String _id;

	// For AndroidOpenDbHelper class
	AndroidOpenDbHelper androidOpenDbHelperObj;
	String usernamed;
	String emaild;
	String mobiled;
	String dateofbirthd;
	String cityd;
	String aged;
	String weightd;
	String heightd;
	String bloodgroupd;
	String genderd;

	long affectedColumnId;
	String profilepicd;
	/**
	 * Picker state; the month is 0-based as in Calendar, so January is 0.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	SimpleDateFormat sdf;

	/**
	 * Passed to the Activity's int showDialog, which builds the dialog through onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lsmeasuremyinfo);
		androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
		editusername = (EditText) findViewById(R.id.editusername);
		editemailaddress = (EditText) findViewById(R.id.editemailaddress);
		editmobilenumber = (EditText) findViewById(R.id.editnumber);
		editdateofbirth = (EditText) findViewById(R.id.editdateofbirth);
		editcity = (EditText) findViewById(R.id.editcity);
		radio_male = (RadioButton) findViewById(R.id.radio_male);
		radio_female = (RadioButton) findViewById(R.id.radio_female);
		imgprofile = (ImageView) findViewById(R.id.imgprofile);
		bloodgroupspinner = (Spinner) findViewById(R.id.bloodgroupspinner);
		weightspinner = (Spinner) findViewById(R.id.weightspinner);
		heightspinner = (Spinner) findViewById(R.id.heightspinner);
		agespinner = (Spinner) findViewById(R.id.agespinner);
		countryspinner = (Spinner) findViewById(R.id.countryspinner);

		// Read before the field is filled from the database below, so it holds only the layout's
		// initial text.
		email = editemailaddress.getText().toString().trim();
		editemailaddress.setEnabled(false);

		// The launching intent must carry extras with an "_id" entry.
		_id = getIntent().getExtras().getString("_id");
		// Each field is a separate getUserDetails lookup by the same key; an exception stops the
		// remaining reads and leaves the later fields at their "" defaults.
		try {
			username = androidOpenDbHelperObj.getUserDetails(_id).get(
					"Username");
			emailaddress = androidOpenDbHelperObj.getUserDetails(_id)
					.get("Email");
			mobilenumber = androidOpenDbHelperObj.getUserDetails(_id)
					.get("Mobile");
			dateofbirth = androidOpenDbHelperObj.getUserDetails(_id)
					.get("DateofBirth");
			city = androidOpenDbHelperObj.getUserDetails(_id).get(
					"City");
			country = androidOpenDbHelperObj.getUserDetails(_id).get(
					"Country");
			age = androidOpenDbHelperObj.getUserDetails(_id)
					.get("Age");
			weightgetintent = androidOpenDbHelperObj.getUserDetails(
					_id).get("Weight");
			heightgetintent = androidOpenDbHelperObj.getUserDetails(
					_id).get("Height");
			bloodgroupgetintent = androidOpenDbHelperObj
					.getUserDetails(_id).get("BloodGroup");
			gender = androidOpenDbHelperObj.getUserDetails(_id).get(
					"Gender");
		} catch (Exception e) {
			Log.e("Exception", "@-" + e.toString());
		}
		editusername.setText(username);
		editemailaddress.setText(emailaddress);
		editmobilenumber.setText(mobilenumber);
		editdateofbirth.setText(dateofbirth);
		editcity.setText(city);
		agespinner = (Spinner) findViewById(R.id.agespinner);
		countryspinner = (Spinner) findViewById(R.id.countryspinner);

		ArrayList<String> list = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.BloodGroup)));
		// The stored value's position in the resource array becomes the spinner selection, so this
		// relies on the spinner listing its entries in the array's order; the four lookups below
		// work the same way.
		int pos = list.indexOf(bloodgroupgetintent);
		bloodgroupspinner.setSelection(pos);
		ArrayList<String> list1 = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.Weight)));
		int pos1 = list1.indexOf(weightgetintent);
		weightspinner.setSelection(pos1);
		ArrayList<String> list2 = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.Height)));
		int pos2 = list2.indexOf(heightgetintent);
		heightspinner.setSelection(pos2);
		ArrayList<String> agelist = new ArrayList<String>(Arrays
				.asList(getResources().getStringArray(R.array.Age)));
		int posage = agelist.indexOf(age);
		agespinner.setSelection(posage);
		ArrayList<String> countrylist = new ArrayList<String>(Arrays
				.asList(getResources().getStringArray(R.array.country)));
		int poscountry = countrylist.indexOf(country);
		countryspinner.setSelection(poscountry);
		// Any value other than "Male" in any letter case, including the empty default, checks the
		// female button.
		if (gender.equalsIgnoreCase("Male")) {
			radio_male.setChecked(true);
		} else {
			radio_female.setChecked(true);
		}
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		sdf = new SimpleDateFormat("yyyy-MM-dd");

		editdateofbirth.setHint("Date of Birth");
		// Returning false lets the EditText handle the touch as well; each touch event, the press
		// and the lift alike, calls showDialog.
		editdateofbirth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Stores the picked date in the picker state and rewrites the text field from it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Writes the date without zero padding: picking 5 March 1990 gives mMonth 2 and the text
	 * "1990-3-5".
	 */
	private void updateDisplay() {
		editdateofbirth.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear).append("-").append(mMonth + 1).append("-")
				.append(mDay));
	}

	/**
	 * Opens the password screen for the same row key without finishing this one.
	 */
	public void onClickChangePassword(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		Intent i = new Intent(this, DiabetesLSMeasureChangePasswordActivity.class);
		i.putExtra("_id", _id);
		startActivity(i);
	}

	/**
	 * The checks run in order and only the first failure is flagged; nothing is saved unless all
	 * of them pass.
	 */
	public void onClickUpdateInfo(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		username = editusername.getText().toString();
		mobilenumber = editmobilenumber.getText().toString();
		dateofbirth = editdateofbirth.getText().toString();
		city = editcity.getText().toString();
		weight = weightspinner.getSelectedItem().toString();
		height = heightspinner.getSelectedItem().toString();
		bloodgroup = bloodgroupspinner.getSelectedItem().toString();
		agespinner = (Spinner) findViewById(R.id.agespinner);
		countryspinner = (Spinner) findViewById(R.id.countryspinner);

		// These values are used later by onPostExecute for its second database write.
		if (radio_male.isChecked()) {
			gender = "Male";
		} else {
			gender = "Female";
		}

		if (username.length() == 0) {
			editusername.requestFocus();
			editusername.setError("User name is required!");

		} else if (mobilenumber.length() == 0) {
			editmobilenumber.requestFocus();
			editmobilenumber.setError("Mobile No. is required!");

		}

		else if (mobilenumber.length() < 10) {
			editmobilenumber.requestFocus();
			editmobilenumber.setError("Provide correct Mobile No!");

		}

		else if (dateofbirth.length() == 0) {
			editdateofbirth.requestFocus();
			editdateofbirth.setError("Date of birth is required!");

		} else if (city.length() == 0) {
			editcity.requestFocus();
			editcity.setError("City is required!");

		} else if (countryspinner.getSelectedItemPosition() == 0) {
			countryspinner.requestFocus();
			showDialoginternet("Please select your country!");
		}

		else {

			// The local row is written before the server is contacted, so it keeps the edits even
			// when the request fails.
			if (radio_male.isChecked()) {
				androidOpenDbHelperObj.Updatedatabase(_id,
						editusername.getText().toString(),
						editmobilenumber.getText().toString(),
						weightspinner.getSelectedItem().toString(),
						heightspinner.getSelectedItem().toString(),
						agespinner.getSelectedItem().toString(),
						editdateofbirth.getText().toString(), editcity
								.getText().toString(), countryspinner
								.getSelectedItem().toString(), bloodgroupspinner
								.getSelectedItem().toString(), "Male");
			} else {
				androidOpenDbHelperObj.Updatedatabase(_id,
						editusername.getText().toString(),
						editmobilenumber.getText().toString(),
						weightspinner.getSelectedItem().toString(),
						heightspinner.getSelectedItem().toString(),
						agespinner.getSelectedItem().toString(),
						editdateofbirth.getText().toString(), editcity
								.getText().toString(), countryspinner
								.getSelectedItem().toString(), bloodgroupspinner
								.getSelectedItem().toString(), "Female");
			}

			// Runs the server update off the main thread; its reply is handled in onPostExecute.
			new myInfoUpdateProcess().execute();

		}
	}

	/**
	 * Reply from the server request, set on the background thread and read in onPostExecute; it
	 * keeps its previous value when the request throws.
	 */
	JSONObject mainObj;

	/**
	 * Unlike showDialoginternet, pressing OK leaves for the drawer screen and finishes this
	 * activity; the String parameter keeps it apart from the Activity's int showDialog.
	 */
	private void showDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				DiabetesLSMeasureInfoActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				Intent i = new Intent(DiabetesLSMeasureInfoActivity.this, DiabetesLsMeasureDrawer.class);
				i.putExtra("_id", _id);
				startActivity(i);
				finish();

			}
		});
		alertDialog.show();
	}

	/**
	 * OK only closes the dialog, so the user stays on the form to correct it or retry.
	 */
	private void showDialoginternet(String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(
				DiabetesLSMeasureInfoActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		alertDialog.show();
	}

	/**
	 * Posts the form to the update URL as name-value pairs with the update tag; any exception in
	 * building or sending the request is swallowed.
	 */
	class myInfoUpdateProcess extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			try {

				// Values are read from the widgets at send time, the same ones just written to the
				// local row.
				ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();

				Data.add(new BasicNameValuePair("username", editusername
						.getText().toString()));
				Data.add(new BasicNameValuePair("emailaddress",
						editemailaddress.getText().toString()));
				Data.add(new BasicNameValuePair("mobile", editmobilenumber
						.getText().toString()));
				Data.add(new BasicNameValuePair("dateofbirth", editdateofbirth
						.getText().toString()));
				Data.add(new BasicNameValuePair("city", editcity.getText()
						.toString()));
				Data.add(new BasicNameValuePair("country", countryspinner
						.getSelectedItem().toString()));
				Data.add(new BasicNameValuePair("age", agespinner
						.getSelectedItem().toString()));
				Data.add(new BasicNameValuePair("weight", weightspinner
						.getSelectedItem().toString()));
				Data.add(new BasicNameValuePair("height", heightspinner
						.getSelectedItem().toString()));
				Data.add(new BasicNameValuePair("bloodgroup", bloodgroupspinner
						.getSelectedItem().toString()));
				Data.add(new BasicNameValuePair("tag",
						UserVariables.updateprofiletag));
				if (radio_male.isChecked()) {
					Data.add(new BasicNameValuePair("Gender", "Male"));

				} else {
					Data.add(new BasicNameValuePair("Gender", "Female"));
				}

				JsonParser jparser = new JsonParser();
				mainObj = jparser.getJsonFromUrl(UserVariables.updateprofileurl,
						Data);

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {

			// A null reply is treated as no connection; a reply whose status is not "1" shows
			// nothing, and a missing "status" or "msg" key only prints a stack trace.
			if (mainObj != null) {
				try {
					if (mainObj.getString("status").equals("1")) {
						// Second write of the same row once the server accepts the update;
						// username and gender come from the fields set in onClickUpdateInfo.
						androidOpenDbHelperObj
								.Updatedatabase(_id, username,
										editmobilenumber.getText().toString(),
										weightspinner.getSelectedItem()
												.toString(), heightspinner
												.getSelectedItem().toString(),
										agespinner.getSelectedItem()
												.toString(), editdateofbirth
												.getText().toString(),
										editcity.getText().toString(),
										countryspinner.getSelectedItem()
												.toString(), bloodgroupspinner
												.getSelectedItem().toString(),
										gender);
						showDialog(mainObj.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showDialoginternet("Unable to reach the server. Please try again.");
			}
		}
	}

	public void onClickChangeProfilepic(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		startDialog();
	}

	/**
	 * Gallery is the positive button and Camera the negative one; each starts its picker with its
	 * own request code.
	 */
	private void startDialog() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Upload Pictures Option");
		myAlertDialog.setMessage("How do you want to set your picture?");

		myAlertDialog.setPositiveButton("Gallery",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						pictureActionIntent = new Intent(
								Intent.ACTION_GET_CONTENT, null);
						pictureActionIntent.setType("image/*");
						pictureActionIntent.putExtra("return-data", true);
						startActivityForResult(pictureActionIntent,
								GALLERY_PICTURE);
					}
				});

		myAlertDialog.setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						pictureActionIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(pictureActionIntent,
								CAMERA_REQUEST);
					}
				});

		myAlertDialog.show();
	}

	/**
	 * For both request codes a cancel shows a toast; any other result code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GALLERY_PICTURE) {

			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Looks up the returned URI's row to see whether it offers a file path column.
					Cursor cursor = getContentResolver().query(data.getData(),
							null, null, null, null);
					// A picture from a document provider has no file path column; it takes the
					// branch below.
					if (cursor != null && cursor.getColumnIndex(ImageColumns.DATA) != -1) {
						cursor.moveToFirst();
						int idx = cursor
								.getColumnIndex(ImageColumns.DATA);
						String fileSrc = cursor.getString(idx);
						// Decodes the whole file, then scales it to 100 by 100 without filtering,
						// so a non-square picture is stretched.
						bitmap = BitmapFactory.decodeFile(fileSrc);
						bitmap = Bitmap
								.createScaledBitmap(bitmap, 100, 100, false);
						imgprofile.setImageBitmap(bitmap);
						// The scaled copy is inserted into the media store and its path is read
						// back to set finalFile.
						Uri tempUri = getImageUri(getApplicationContext(),
								bitmap);
						finalFile = new File(getRealPathFromURI(tempUri));
					} else {
						// Builds the drawable from the URI's path part, treating it as a file
						// path.
						BitmapDrawable bmpDrawable = new BitmapDrawable(
								getResources(), data.getData().getPath());
						imgprofile.setImageDrawable(bmpDrawable);
					}
				} else {
					Toast.makeText(this.getApplicationContext(), "Cancelled",
							Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this.getApplicationContext(), "Cancelled",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CAMERA_REQUEST) {

			if (resultCode == Activity.RESULT_OK) {
				// Without an output location, which the intent built in startDialog does not give,
				// the camera returns a small bitmap under "data".
				if (data.hasExtra("data")) {
					bitmap = (Bitmap) data.getExtras().get("data");
					bitmap = Bitmap
							.createScaledBitmap(bitmap, 100, 100, false);
					imgprofile.setImageBitmap(bitmap);
					Uri tempUri = getImageUri(getApplicationContext(), bitmap);

					finalFile = new File(getRealPathFromURI(tempUri));

				} else if (data.getExtras() == null) {
					Toast.makeText(
							this.getApplicationContext(),
							"No extras to retrieve!", Toast.LENGTH_SHORT)
							.show();

					BitmapDrawable thumbnail = new BitmapDrawable(
							getResources(), data.getData().getPath());
					imgprofile.setImageDrawable(thumbnail);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this.getApplicationContext(), "Cancelled",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Stores the bitmap in the media store under the title "Title" and parses the content URI
	 * string that insertImage returns.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Returns the file path column of the URI's first row; the URI must resolve to a row that has
	 * that column.
	 */
	public String getRealPathFromURI(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(ImageColumns.DATA);
		return cursor.getString(idx);

	}

	/**
	 * Back goes to the drawer with the same row key and finishes this screen instead of returning
	 * to whatever lies beneath it.
	 */
	@Override
	public void onBackPressed() {

		Intent i = new Intent(getApplicationContext(), DiabetesLsMeasureDrawer.class);
		i.putExtra("_id", _id);
		startActivity(i);
		finish();

	}

}
