/*
 * Shows clinics from a remote service, ordered by distance from the device's position, with a
 * spinner to narrow the list to one city. onCreate starts getClinicdata: its onPreExecute reads
 * the GPS fix, doInBackground fetches the clinic array and the per-city count array, and
 * onPostExecute computes distances, sorts the rows and fills both the spinner and the list.
 * Picking a spinner entry calls Redesignarray, which shows either the full sorted arrays or the
 * rows of one city and updates shownlatitude/shownlongitude, so tapping a row opens map directions
 * from the stored position to that clinic.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldeto.ClinicLocator_Adapter;
import com.database.ConnectionDetector;
import com.database.UserVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicLocator extends Activity implements View.OnClickListener {

	HashMap<String, Object> entry = new HashMap<String, Object>();
	ListView locList;
	String[] pin;
	String[] name;
	String[] address;
	String[] city;
	String[] spinnerArray;
	String[] phone;
	String[] email;
	String[] coordinates;
	String[] jsonlatitude;
	String[] jsonlongitude;
	// Coordinates of the rows the list shows, set by Redesignarray for "Nearest" and each city
	String[] shownlatitude;
	String[] shownlongitude;
	/**
	 * Distances in metres, sorted ascending in onPostExecute; tempdistanceInmeter keeps the
	 * unsorted copy in JSON order.
	 */
	float[] distanceCheck;
	String[] distanceInmeter;
	float[] tempdistanceInmeter;
	int arraylenght;
	String[] tempname;
	String[] tempaddress;
	String[] temppin;
	String[] tempphone;
	String[] tempemail;
	String[] tempcity;
	String[] tempjsonlatitude;
	String[] tempjsonlongitude;

	ProgressDialog dialog; // for showing ProgressBar
	LayoutInflater inflater;
	/**
	 * Per-city clinic counts from the ClinicsCounts array; Redesignarray sizes its city arrays
	 * from it.
	 */
	JSONArray count;
	String cliniccount;
	Button openlink;
	GetGpstrack gps; // For GPS Tracking
	double latitude;
	double longitude;
	String arrayinitialisecount;
	// Spinner to select City
	Spinner selecturcity;
	// TextView to show current Selected City
	TextView selectedcity;

	final ArrayList<HashMap<String, Object>> locationList = new ArrayList<HashMap<String, Object>>();
	final Context context = this;
	String CurrentLocationStats;
	/**
	 * Device position that every clinic distance is measured from; set in onPreExecute, otherwise
	 * left at latitude and longitude 0.
	 */
	Location loc1 = new Location("");
	/**
	 * Spinner entries: "Nearest" first, then cities in the order the server lists them.
	 */
	ArrayList<String> citylist = new ArrayList<String>();
	ClinicLocator_Adapter sendtolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locatelifespan);

		locList = (ListView) findViewById(R.id.list);
		openlink = (Button) findViewById(R.id.openbrowser);
		selecturcity = (Spinner) findViewById(R.id.selecturcity);
		selectedcity = (TextView) findViewById(R.id.txtselectedcity);
		openlink.setOnClickListener(this);
		selecturcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Redesignarray reads the spinner's selected item itself, so it has to run after
				// the selection has taken effect, which holds inside this callback.
				String currentcity = arg0.getItemAtPosition(arg2).toString();
				Log.e("Selected Current City", currentcity);

				selectedcity.setText(currentcity);
				Redesignarray();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		new getClinicdata().execute();
		locList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// arg2 is the row position in the current adapter, and it matches the shownlatitude
			// index because the adapter arrays and the shown coordinates are filled in the same
			// order.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Open directions from the current location to the selected clinic
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr="
								+ latitude + "," + longitude + "&daddr="
								+ shownlatitude[arg2] + ","
								+ shownlongitude[arg2]));
				startActivity(i);

			}

		});
	}

	public void Redesignarray()

	{
		// getSelectedItem returns null while the spinner has no adapter, so this needs
		// onPostExecute to have populated the spinner first.
		if (selecturcity.getSelectedItem().toString().equals("Nearest")) {

			ClinicLocator_Adapter sendtolist = new ClinicLocator_Adapter(
					this, name, address, pin, phone, email, distanceInmeter);
			shownlatitude = jsonlatitude;
			shownlongitude = jsonlongitude;

			locList.setAdapter(sendtolist);
			sendtolist.notifyDataSetChanged();

		}

		else {
			try {

				Log.e("Selected City", selecturcity.getSelectedItem()
						.toString());
				Log.e("Before For Json count", String.valueOf(count.length()));
				String gotselectedcity = selecturcity.getSelectedItem()
						.toString();
				// Look up how many clinics the selected city has
				for (int i = 0; i < count.length(); i++) {
					JSONObject c = count.getJSONObject(i);

					// City names match here ignoring case, while the copy loop below compares
					// exactly, so COUNT has to equal the number of rows whose city matches
					// exactly; more matches would overrun the arrays and fewer leave null rows.
					if (c.getString("CITY_NAME").equalsIgnoreCase(
							gotselectedcity)) {
						arrayinitialisecount = c.getString("COUNT");
					}

				}
				Log.e("After For", "After For");

			} catch (JSONException e1) {
				e1.printStackTrace();

			}

			// If no count entry matched, arrayinitialisecount still holds the value from an
			// earlier lookup, or null on the first one, which parseInt rejects with a
			// NumberFormatException.
			int listcount = Integer.parseInt(arrayinitialisecount);
			Log.e("ArrayInitialised To", String.valueOf(listcount));

			String[] a_name = new String[listcount];
			String[] a_address = new String[listcount];
			String[] a_pin = new String[listcount];
			String[] a_phone = new String[listcount];
			String[] a_email = new String[listcount];
			String[] a_distanceInmeter = new String[listcount];
			shownlatitude = new String[listcount];
			shownlongitude = new String[listcount];

			Log.e("City_length", citylist.size() + "");
			// a_count is the next free slot; for example, with city = [A, B, A] and "A" selected,
			// rows 0 and 2 land in slots 0 and 1 and keep their distance order.
			int a_count = 0;
			for (int i = 0; i < city.length; i++) {
				Log.e("before If", selecturcity.getSelectedItem().toString()
						+ "=" + city[i] + "");
				if (selecturcity.getSelectedItem().toString().equals(city[i])) {
					Log.e("a_count/", listcount + "||" + a_count + "");
					a_name[a_count] = name[i];
					a_address[a_count] = address[i];
					a_pin[a_count] = pin[i];
					a_phone[a_count] = phone[i];
					a_email[a_count] = email[i];
					a_distanceInmeter[a_count] = distanceInmeter[i];
					shownlatitude[a_count] = jsonlatitude[i];
					shownlongitude[a_count] = jsonlongitude[i];
					a_count++;
				}

			}
			ClinicLocator_Adapter sendtolist = new ClinicLocator_Adapter(
					this, a_name, a_address, a_pin, a_phone, a_email,
					a_distanceInmeter);

			locList.setAdapter(sendtolist);
			sendtolist.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private boolean haveNetworkConnection() {
		return new ConnectionDetector().isConnectingToInternet(context);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.openbrowser) {
			String url = "http://www.clinicbrand.example/appointment.aspx?referral=android-mobileapp-ls-measure";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}

	}

	/**
	 * The callbacks run in order, onPreExecute and onPostExecute on the main thread and
	 * doInBackground on a worker thread; the String result carries either the Clinics array or a
	 * marker text between them.
	 */
	public class getClinicdata extends AsyncTask<String, String, String> {
		JSONObject object;

		protected void onPreExecute() {

			gps = new GetGpstrack(ClinicLocator.this);

			// check if GPS enabled
			if (gps.canGetLocation()) {

				// The position is read once here, and both the distances in onPostExecute and the
				// directions link use this snapshot.
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				loc1.setLatitude(latitude);
				loc1.setLongitude(longitude);

				dialog = ProgressDialog.show(context, "",
						"Retriving Your Current Location", true);
				dialog.show();
			} else {
				// can't get location
				// GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				try {
					// On this path no progress dialog is created, so the null check guards the
					// dismiss; the task still goes on to fetch clinics without a position.
					if (dialog != null) {
						dialog.dismiss();
					}
					gps.showSettingsAlert();
				} catch (Exception e) {
					Log.e("Exception", e + "");

				}

			}

		}

		protected String doInBackground(String... params) {

			// The returned text is either the Clinics array as JSON text or one of the markers
			// "Null Json" or "No Internet", which onPostExecute tells apart.
			String finalresponse = "";
			if (haveNetworkConnection()) {
				ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();

				JsonParser jparser = new JsonParser();

				Data.add(new BasicNameValuePair("tag",
						UserVariables.cliniclocatortag));

				object = jparser.getJsonFromUrl(UserVariables.cliniclocatorurl,
						Data);
				if (object != null) {
					try {
						finalresponse = object.getJSONArray("Clinics")
								.toString();
						// finalresponse is already set before this line, so if ClinicsCounts is
						// missing the exception leaves count unset while the clinics are still
						// returned.
						cliniccount = (object.getJSONArray("ClinicsCounts")
								.toString());
						count = new JSONArray(cliniccount);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {

					finalresponse = "Null Json";
				}

			} else {

				finalresponse = "No Internet";
			}

			return finalresponse;
		}

		protected void onPostExecute(String result) {

			JSONArray jsonArray;

			// Only the offline marker gets its own dialog, whose OK button closes the activity; a
			// "Null Json" result reaches the parse below, which throws and is caught.
			if (result.equals("No Internet")) {
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.create();
				alertDialog
						.setMessage("You seems to be offline. Please connect to internet");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								finish();
							}
						});
				alertDialog.show();

			} else {
				try {
					jsonArray = new JSONArray(result);
					// cityheader holds the previous row's city, so only consecutive repeats are
					// skipped: cities A, A, B, A give spinner entries Nearest, A, B, A.
					String cityheader = "other";
					// Adding "Nearest" to Nearest location
					citylist.add("Nearest");
					selecturcity.setSelection(0);
					arraylenght = jsonArray.length();
					coordinates = new String[arraylenght];
					tempjsonlatitude = new String[arraylenght];
					tempjsonlongitude = new String[arraylenght];
					// The shown arrays start as aliases of the sorted coordinate arrays, so row
					// taps work before any spinner choice.
					shownlatitude = jsonlatitude = new String[arraylenght];
					shownlongitude = jsonlongitude = new String[arraylenght];
					city = new String[arraylenght];
					spinnerArray = new String[arraylenght];
					name = new String[arraylenght];
					address = new String[arraylenght];
					pin = new String[arraylenght];
					phone = new String[arraylenght];
					email = new String[arraylenght];
					distanceCheck = new float[arraylenght];
					distanceInmeter = new String[arraylenght];
					tempdistanceInmeter = new float[arraylenght];

					tempname = new String[arraylenght];
					tempaddress = new String[arraylenght];
					temppin = new String[arraylenght];
					tempphone = new String[arraylenght];
					tempemail = new String[arraylenght];
					tempcity = new String[arraylenght];

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject c = jsonArray.getJSONObject(i);
						coordinates[i] = c.getString("locator");
						tempname[i] = (c.getString("CLINIC_NAME"));
						tempaddress[i] = (c.getString("CLINIC_ADDRESS1"));
						temppin[i] = (c.getString("PINCODE"));
						tempphone[i] = (c.getString("TELEPHONE_NO1"));
						tempemail[i] = (c.getString("EMAIL_ID"));
						tempcity[i] = (c.getString("CITY_NAME"));

						// Adding citylist under Spinner

						if (!cityheader.equals(tempcity[i])) {
							citylist.add(tempcity[i]);
						}

						try {
							cityheader = tempcity[i];
							// locator is expected as "latitude,longitude"; a value that fails to
							// split or parse is caught below and leaves that row's distance at 0,
							// so it sorts first.
							String[] arString = coordinates[i].split(",");
							Location loc2 = new Location("");
							tempjsonlatitude[i] = arString[0];
							tempjsonlongitude[i] = arString[1];

							loc2.setLatitude(Double.parseDouble(arString[0]));
							loc2.setLongitude(Double.parseDouble(arString[1]));

							// Distance in metres over the earth's surface from loc1; for example
							// 1234.5 m is later shown as 1.23.
							float distanceinmeter = loc1.distanceTo(loc2);

							distanceCheck[i] = distanceinmeter;
							tempdistanceInmeter[i] = distanceCheck[i];

						} catch (Exception e) {
							Log.e("Location Exception", "True");
						}

					}

					// Order the clinics by distance from the current location
					Arrays.sort(distanceCheck);

					// Each sorted distance is mapped back to the first unused JSON row with the
					// same value; with unsorted distances [500, 200, 500] the sorted [200, 500,
					// 500] take rows 1, 0 and 2.
					for (int i = 0; i < arraylenght; i++) {

						for (int j = 0; j < arraylenght; j++) {
							if (distanceCheck[i] == tempdistanceInmeter[j]) {
								name[i] = tempname[j];
								address[i] = tempaddress[j];
								pin[i] = temppin[j];
								phone[i] = tempphone[j];
								email[i] = tempemail[j];
								city[i] = tempcity[j];
								jsonlatitude[i] = tempjsonlatitude[j];
								jsonlongitude[i] = tempjsonlongitude[j];
								// Distance in kilometres with two decimals
								distanceInmeter[i] = String.format("%.2f",   (distanceCheck[i]/1000));
								// Each clinic fills one slot, so clinics at equal distances all stay.
								tempdistanceInmeter[j] = -1;
								break;

							}
						}

						// The spinner adapter is rebuilt from citylist on every pass of the outer
						// loop, and the last pass leaves it with the full list.
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
								ClinicLocator.this,
								android.R.layout.simple_spinner_item, citylist);
						spinnerArrayAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						selecturcity.setAdapter(spinnerArrayAdapter);

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				ClinicLocator_Adapter sendtolist = new ClinicLocator_Adapter(
						ClinicLocator.this, name, address, pin, phone, email,
						distanceInmeter);

				locList.setAdapter(sendtolist);
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		}
	}

}
