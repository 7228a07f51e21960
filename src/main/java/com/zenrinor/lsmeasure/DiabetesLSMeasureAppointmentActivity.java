/*
 * Lets a user book an appointment by narrowing a choice from city to clinic to date to doctor,
 * each step filled from the same appointment web service. Loading the screen starts GetCity.
 * Picking a real city starts GetClinic, which fills the clinic spinner and enables the calendar.
 * Picking a day that is not in the past starts GetDoctor, which fills the doctor list. Tapping a
 * doctor opens the doctor info screen with the chosen ids. The three tasks pass data to each other
 * only through the activity's fields, such as selectedCityId, selectedClinicId and selectedDate,
 * so each step relies on the one before it having set them.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.meldeto.Doctorlist_Adapter;
import com.database.AndroidOpenDbHelper;
import com.database.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields so the anonymous listeners and the inner AsyncTask classes can read
 * and update it across callbacks.
 */
public class DiabetesLSMeasureAppointmentActivity extends Activity {

    private Spinner spinner_city, spinner_clinic;
    CalendarView calendar;
    private ListView listView;
    AndroidOpenDbHelper androidOpenDbHelperObj;
    ProgressDialog progressDialogLoading;
    /**
     * The current selections; each is read by the next background task when it builds its POST
     * body, so they must be set before that task runs.
     */
    String selectedCityId, selectedClinicId, selectedDate;
    Button appoint_btn_request;
    /**
     * cityId and cityName are parallel arrays indexed by city spinner position, with index 0
     * reserved for the "Select City" placeholder; clinicname feeds the clinic spinner.
     */
    private String[] cityId, clinicname;
    /**
     * clinicid lines up with clinicname by position; doctorId, doctorName and doctortiming line up
     * with the rows of the doctor list, so one index reads all three.
     */
    private String[] clinicid, cityName, doctorId, doctorName, doctortiming, clinic;
    JSONObject mainObj;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> spinnerArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lsmeasure_takeappointment);
        spinner_city = (Spinner) findViewById(R.id.spinner_appointment_city);
        spinner_clinic = (Spinner) findViewById(R.id.spinner_appointment_clinic);
        calendar = (CalendarView) findViewById(R.id.appoint_calendar);
        // Clinic and calendar stay disabled until GetClinic has loaded a clinic list, which keeps
        // a doctor search from running without a clinic id.
        spinner_clinic.setEnabled(false);
        calendar.setEnabled(false);
        listView = (ListView) findViewById(R.id.list_appointment_doctorlist);
        androidOpenDbHelperObj = new AndroidOpenDbHelper(this);
        // The city list is requested as soon as the layout is ready; the spinner has no adapter
        // and no data until this task finishes.
        new GetCity().execute();
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("City Id", cityId[position]);
                selectedCityId = cityId[position];
                // Position 0 holds the "Select City" placeholder whose id is the string "null", so
                // choosing it starts no clinic request.
                if (!cityName[position].equalsIgnoreCase("Select City")) {
                    new GetClinic().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The clinic spinner only records the id here; the doctor lookup starts when a date is
        // picked, not when the clinic changes.
        spinner_clinic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Clinic Id", "" + clinicid[position]);
                selectedClinicId = clinicid[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Picking a day builds selectedDate, rejects days before today with an alert, and
        // otherwise starts GetDoctor for the chosen clinic and date.
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month,
                                            int dayOfMonth) {
                Toast.makeText(getApplicationContext(),
                        dayOfMonth + "/" + (month + 1) + "/" + year, Toast.LENGTH_LONG)
                        .show();
                //yyyy-MM-dd
                selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                // CalendarView months start at zero, so month 2 is sent as 3; day and month are
                // not zero-padded, so month 3 and day 5 give a string ending in "-3-5".
                try {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String todayDate = formatter.format(c.getTime());
                    Log.e("Todays Date", "" + todayDate);
                    // Today is formatted and parsed back with the same pattern, so both Date
                    // values fall at midnight and the comparison below looks only at the calendar
                    // day.
                    Date selecteddate = formatter.parse(selectedDate);
                    Date todaysdate = formatter.parse(todayDate);
                    Log.e("selecteddate", "@@" + selecteddate);
                    Log.e("todaysdate", "@@" + todaysdate);
                    // Only a strictly earlier day is rejected; picking today compares equal (0)
                    // and still loads doctors.
                    if (selecteddate.compareTo(todaysdate) < 0) {
                        Log.e("todays date  selected date", "@");
                        AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                        alertDialog.setMessage("Please select Future Date For Appointment .");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        // The list is hidden so doctors loaded for an earlier valid date are not
                        // shown next to a rejected one.
                        listView.setVisibility(View.GONE);
                    } else {
                        Log.e("selected date is Greater than todays Date", "@");
                        new GetDoctor().execute();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
        // A tapped row passes the doctor's id, name and timing, plus the current clinic and date,
        // to the doctor info screen under fixed extra keys.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView Clicked item value
                String itemValue = (String) listView.getItemAtPosition(position);
                Intent obj = new Intent(DiabetesLSMeasureAppointmentActivity.this, DiabetesLSMeasureDoctorInfo.class);
                // The row position indexes the doctor arrays directly, which holds because the
                // adapter was built from these same three arrays.
                obj.putExtra("DOCTORNAME", doctorName[position]);
                obj.putExtra("DOCTORID", doctorId[position]);
                obj.putExtra("DOCTORTIMING", doctortiming[position]);
                obj.putExtra("SELECTEDID", selectedClinicId);
                obj.putExtra("SELECTEDDATE", selectedDate);
                startActivity(obj);
            }
        });

    }

    /**
     * Delegates to ConnectionDetector; the tasks call this from doInBackground, before any request
     * is made.
     */
    private boolean haveNetworkConnection() {
        ConnectionDetector connectionDetector = new ConnectionDetector();
        return connectionDetector.isConnectingToInternet(this);
    }

    /**
     * Fetches the doctors for the selected clinic and date and fills the list. Unlike the other
     * two tasks, it shows its progress dialog through the activity's progressDialogLoading field.
     */
    class GetDoctor extends AsyncTask<String, String, String> {
        HttpClient client;
        HttpPost post;
        HttpResponse response;
        HttpEntity entity;
        String preJson;

        /**
         * The client and POST request are created once for each task object; a new GetDoctor is
         * created for each date pick because an AsyncTask instance runs only once.
         */
        public GetDoctor() {
            client = new DefaultHttpClient();
            post = new HttpPost("https://www.lsmeasure.example/Services/SERVICE_KEY/ls-measure-appointment.aspx");
            preJson = null;
        }

        /**
         * Runs on the UI thread before doInBackground; the dialog has no cancel action and stays
         * up until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogLoading = ProgressDialog.show(DiabetesLSMeasureAppointmentActivity.this,
                    "", "Loading Doctor...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The result string doubles as a status: "No Internet" or "Not 200" are fixed markers
            // that onPostExecute checks, and anything else is treated as the response body.
            if (haveNetworkConnection() == true) {
                Log.e("In Background getDoctor", "true");
                ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
                Data.add(new BasicNameValuePair("tag", "get_doctor"));
                // selectedClinicId and selectedDate are read here on the worker thread, as they
                // stood when the task began.
                Data.add(new BasicNameValuePair("clinic_id", selectedClinicId));
                Data.add(new BasicNameValuePair("date", selectedDate));

                try {

                    post.setEntity(new UrlEncodedFormEntity(Data));
                    response = client.execute(post);

                    StatusLine status = response.getStatusLine();

                    // Any code other than 200 returns the marker at once without reading the body.
                    if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        Log.e("staus code", "200");

                        entity = response.getEntity();
                        InputStream stream = entity.getContent();
                        JsonParser jsonParser = new JsonParser();
                        preJson = jsonParser.convertStreamToString(stream);

                    } else {
                        return "Not 200";
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Request failed before a body was read
                if (preJson == null) {
                    // An exception above is only printed, and preJson stays null, so a failed send
                    // or read is reported to the UI as the same "Not 200" marker.
                    return "Not 200";
                }
                return preJson;
            } else {
                return "No Internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any branch so it closes for errors as well as for
            // data.
            progressDialogLoading.dismiss();
            if (result.equalsIgnoreCase("Not 200")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("Something Went Wrong Please Try Again");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else if (result.equalsIgnoreCase("No Internet")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("This application requires an active internet connection. Please check your internet settings and try again.");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else {
                try {
                    listView.setVisibility(View.VISIBLE);
                    // The doctor response is expected to be a JSON object with a "status" field,
                    // unlike the city and clinic responses, which are bare arrays.
                    JSONObject jsonObject = new JSONObject(result);
                    // Status "1" means doctors were found; any other value hides the list and
                    // shows the no-doctor alert.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Doctor_Details");
                        Log.e("Doctor Array", jsonArray.toString());
                        // The arrays are replaced, not appended to, so the list and the click
                        // handler only see the latest response; an empty array gives an empty
                        // list.
                        doctorId = new String[jsonArray.length()];
                        doctorName = new String[jsonArray.length()];
                        doctortiming = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            doctorId[i] = obj.getString("doctor_id");
                            doctorName[i] = obj.getString("doctor_name");
                            doctortiming[i] = obj.getString("doctor_timings");
                            Log.e("Doctor_Name", doctorName[i]);
                        }
                        Doctorlist_Adapter mAdapter = new Doctorlist_Adapter(DiabetesLSMeasureAppointmentActivity.this, doctorId, doctorName, doctortiming);
                        listView.setAdapter(mAdapter);

                    } else {
                        listView.setVisibility(View.GONE);
                        AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                        alertDialog.setMessage("No Doctor's Assign At The Moment");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // A parse failure or missing key is only logged; the list was already made
                    // visible above, so it can still show rows from an earlier response.
                    Log.e("Json Exception", e.toString());
                }

            }
        }
    }

    /**
     * Posts the selected city id, fills the clinic spinner with the returned names, and enables
     * the clinic spinner and the calendar.
     */
    class GetClinic extends AsyncTask<String, String, String> {
        HttpClient client;
        HttpPost post;
        HttpResponse response;
        HttpEntity entity;
        String preJson;
        /**
         * This field hides the activity's progressDialogLoading, so the clinic dialog is shown and
         * dismissed only through this task.
         */
        ProgressDialog progressDialogLoading;

        public GetClinic() {
            client = new DefaultHttpClient();
            post = new HttpPost("https://www.lsmeasure.example/Services/SERVICE_KEY/ls-measure-appointment.aspx");
            preJson = null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogLoading = ProgressDialog.show(DiabetesLSMeasureAppointmentActivity.this,
                    "", "Loading Clinic...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            if (haveNetworkConnection() == true) {
                Log.e("In Background ", "true");
                ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
                Data.add(new BasicNameValuePair("tag", "get_clinic"));
                // selectedCityId is set by the city listener just before this task is created.
                Data.add(new BasicNameValuePair("city_id", selectedCityId));

                try {

                    post.setEntity(new UrlEncodedFormEntity(Data));
                    response = client.execute(post);

                    StatusLine status = response.getStatusLine();

                    if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        Log.e("staus code", "200");

                        entity = response.getEntity();
                        InputStream stream = entity.getContent();
                        JsonParser jsonParser = new JsonParser();
                        preJson = jsonParser.convertStreamToString(stream);

                    } else {
                        return "Not 200";
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Request failed before a body was read
                if (preJson == null) {
                    return "Not 200";
                }
                return preJson;
            } else {
                return "No Internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialogLoading.dismiss();
            if (result.equalsIgnoreCase("Not 200")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("Something Went Wrong Please Try Again");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else if (result.equalsIgnoreCase("No Internet")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("This application requires an active internet connection. Please check your internet settings and try again.");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else {
                try {
                    // Each element must carry "clinic_id" and "clinic_name"; a missing key jumps
                    // to the catch block, leaving the old spinner and the enabled states
                    // unchanged.
                    JSONArray jsonArray = new JSONArray(result);
                    clinicid = new String[jsonArray.length()];
                    clinicname = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        clinicid[i] = obj.getString("clinic_id");
                        clinicname[i] = obj.getString("clinic_name");
                    }
                    // The clinic list gets no placeholder entry, so spinner position i maps
                    // straight to clinicid[i].
                    spinnerArrayAdapter = new ArrayAdapter<String>(DiabetesLSMeasureAppointmentActivity.this, android.R.layout.simple_spinner_item, clinicname); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_clinic.setAdapter(spinnerArrayAdapter);
                    // Enabling the calendar only after the spinner has an adapter is what lets a
                    // date pick go ahead with a clinic id in place.
                    spinner_clinic.setEnabled(true);
                    calendar.setEnabled(true);
                } catch (Exception e) {
                    Log.e("Json Exception", e.toString());
                }

            }
        }
    }

    /**
     * Loads the city list once when the screen opens and puts a placeholder in front of it in the
     * city spinner.
     */
    class GetCity extends AsyncTask<String, String, String> {
        HttpClient client;
        HttpPost post;
        HttpResponse response;
        HttpEntity entity;
        String preJson;
        /**
         * Like GetClinic, this task keeps its own dialog in this field instead of the activity's.
         */
        ProgressDialog progressDialogLoading;

        public GetCity() {
            client = new DefaultHttpClient();
            post = new HttpPost("https://www.lsmeasure.example/Services/SERVICE_KEY/ls-measure-appointment.aspx");
            preJson = null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogLoading = ProgressDialog.show(DiabetesLSMeasureAppointmentActivity.this,
                    "", "Loading City...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            if (haveNetworkConnection() == true) {
                Log.e("In Background ", "true");
                ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
                // The city request sends only the tag and no other parameters.
                Data.add(new BasicNameValuePair("tag", "get_city"));
                try {

                    post.setEntity(new UrlEncodedFormEntity(Data));
                    response = client.execute(post);

                    StatusLine status = response.getStatusLine();

                    if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        Log.e("staus code", "200");

                        entity = response.getEntity();
                        InputStream stream = entity.getContent();
                        JsonParser jsonParser = new JsonParser();
                        preJson = jsonParser.convertStreamToString(stream);

                    } else {
                        return "Not 200";
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Request failed before a body was read
                if (preJson == null) {
                    return "Not 200";
                }
                return preJson;
            } else {
                return "No Internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialogLoading.dismiss();
            if (result.equalsIgnoreCase("Not 200")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("Something Went Wrong Please Try Again");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else if (result.equalsIgnoreCase("No Internet")) {
                AlertDialog alertDialog = new AlertDialog.Builder(DiabetesLSMeasureAppointmentActivity.this).create();
                alertDialog.setMessage("This application requires an active internet connection. Please check your internet settings and try again.");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Without internet the whole screen closes once the alert is acknowledged,
                        // since no later step can work without the city list.
                        finish();
                    }
                });
                alertDialog.show();
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // The arrays are one longer than the response so index 0 can hold the
                    // placeholder; a response of 5 cities gives arrays of 6.
                    cityName = new String[jsonArray.length() + 1];
                    cityId = new String[jsonArray.length() + 1];
                    // The placeholder id is the literal string "null"; the city listener checks
                    // the name, not this id, to skip the placeholder.
                    cityId[0] = "null";
                    cityName[0] = "Select City";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each city moves up one slot, so JSON element 0 lands at spinner position
                        // 1.
                        cityId[i + 1] = obj.getString("city_id");
                        cityName[i + 1] = obj.getString("city_name");

                    }
                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(DiabetesLSMeasureAppointmentActivity.this, android.R.layout.simple_spinner_item, cityName);
                    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // The spinner starts on position 0, the placeholder, so setting this adapter
                    // starts no clinic request by itself.
                    spinner_city.setAdapter(mAdapter);
                } catch (Exception e) {
                    Log.e("Json Exception", e.toString());
                }

            }
        }
    }
}
