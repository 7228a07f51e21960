/*
 * Receives push messages through GCMBaseIntentService and acts on the JSON string in the "message"
 * extra. onMessage hands that string to Notification, which branches on the Type field. "package"
 * looks up a name for each comma-separated id in ServiceUpdated and posts a status-bar
 * notification. "prescription" adds calendar events through addEvent for each drug's daily dose
 * slots, and "Test" posts a fixed notification. onRegistered stores the registration id in shared
 * preferences and raises the static received flag.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.database.AndroidOpenDbHelper;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InlinedApi", "NewApi" })
public class GCMIntentService extends GCMBaseIntentService {
    // Set true by onRegistered after its preferences write, even when commit returns false;
    // nothing in this class sets it back to false.
    public static boolean received = false;
    final Context context = this;
    @Override
    protected void onError(Context context, String errorId) {
        Log.e("GCM-onError", errorId);
    }
    @Override
    protected void onMessage(Context context, Intent intent) {
        try {
            Log.e("noti object",""+intent);
            String notificationResponse = intent.getStringExtra("message");
            Notification(context,notificationResponse);
        }
        catch(Exception e) {
            // Any exception raised while handling the message, including ones Notification does
            // not catch, is logged here and the message is dropped.
            Log.e("Intent Service On Message","@-"+e.toString());
        }
    }
    private void Notification(Context context,String temp) {
        String strMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(temp);
            // Type is compared case-insensitively. A missing Type throws JSONException, caught at
            // the end, and a Type matching none of the three branches does nothing.
            if(jsonObject.getString("Type").equalsIgnoreCase("package")) {
                JSONArray dataArray = jsonObject.getJSONArray("Data");
                // Only the first element of Data is read; any further elements are ignored.
                JSONObject dataObject = dataArray.getJSONObject(0);
                String services_string = dataObject.getString("ServiceUpdated");
                // split keeps spaces around ids and drops trailing empty strings, so "3,7," gives
                // ["3","7"] and " 7" keeps its space; since split always returns at least one
                // element, strMessage is never null after the loop.
                String[] serviceupdate = services_string.split(",");
                AndroidOpenDbHelper androidOpenDbHelper = new AndroidOpenDbHelper(context);
                // The names of all ids in the comma-separated list, joined by ", ". For example,
                // "3,7" shows the names looked up for "3" and "7".
                for (int i = 0 ; i<serviceupdate.length; i++) {
                    strMessage = (strMessage == null ? "" : strMessage + ", ")
                            + androidOpenDbHelper.getPackageNamefromId(serviceupdate[i]);
                }
                NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(android.R.drawable.ic_btn_speak_now,
                        "Message from Meridian!", System.currentTimeMillis());
    
                // Sound and vibration use the user's defaults, and auto-cancel removes the
                // notification once it is tapped.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent(this, DiabetesLSMeasureActivity.class);
                // Request code 0 and no flags, so an equal PendingIntent that already exists for
                // this activity intent is returned instead of a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                notification.setLatestEventInfo(context, "Meridian Clinic ", "You have conducted "+strMessage, pendingIntent);
                // Both notification branches post under id 10001, so a newer notification replaces
                // one still showing.
                notificationManager.notify(10001, notification);
            }
            else if(jsonObject.getString("Type").equalsIgnoreCase("prescription")){
                JSONArray dataArray = jsonObject.getJSONArray("Data");
                Log.e("Prescription", ""+dataArray.toString());
                // Reassigned for each slot, so every addEvent call gets freshly built Calendar
                // instances.
                Calendar beginTime;
                Calendar endTime;
                for(int j = 0 ;j<dataArray.length();j++) {
                    
                    JSONObject object = dataArray.getJSONObject(j);
                    // Each getString throws JSONException when its key is absent. A row missing
                    // any of these eleven fields therefore ends the whole loop, rows after it
                    // included, while events already added stay in the calendar.
                    Log.e("Pat_ID",""+object.getString("Patient_Id"));
                    Log.e("Drug Name",""+object.getString("Drug_Name"));
                    Log.e("Breakfast",""+object.getString("Breakfast_Dosage"));
                    Log.e("Breakfast",""+object.getString("Breakfast_Time"));
                    Log.e("Lunch",""+object.getString("Lunch_Dosage"));
                    Log.e("Lunch-Time",""+object.getString("Lunch_Time"));
                    Log.e("Dinner",""+object.getString("Dinner_Dosage"));
                    Log.e("Dinner-Time",""+object.getString("Dinner_Time"));
                    Log.e("Bed",""+object.getString("Bed_Dosage"));
                    Log.e("Duration",""+object.getString("Duration"));
                    Log.e("Test",""+object.getString("Remarks"));
                    
                    // Slots are checked in order: breakfast at 8:00, lunch at 13:00, dinner at
                    // 21:00 and bed at 23:00. Each tested field that is non-empty adds one event
                    // for the drug, and an empty string skips that slot.
                    if(object.getString("Breakfast_Time").length()!=0) {
                        beginTime = Calendar.getInstance();
                        // set keeps today's date and replaces only hour and minute, so seconds and
                        // milliseconds keep the values from getInstance.
                        beginTime.set(beginTime.get(Calendar.YEAR),beginTime.get(Calendar.MONTH),beginTime.get(Calendar.DAY_OF_MONTH),8,0);
                        endTime = Calendar.getInstance();
                        // Calendar is lenient, so a day past the month's end rolls over: on the
                        // 28th of a 30-day month with Duration "5", the end is 8:00 on the 3rd of
                        // the next month. A non-numeric Duration throws NumberFormatException,
                        // which the JSONException catch does not take, so onMessage's catch logs
                        // it.
                        endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(object.getString("Duration")),8,0);
                        addEvent(object.getString("Drug_Name"),beginTime,endTime);
                    }
                    
                    if(object.getString("Lunch_Time").length()!=0) {
                        beginTime = Calendar.getInstance();
                        beginTime.set(beginTime.get(Calendar.YEAR),beginTime.get(Calendar.MONTH),beginTime.get(Calendar.DAY_OF_MONTH),13,0);
                        endTime = Calendar.getInstance();
                        endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(object.getString("Duration")),13,0);
                        addEvent(object.getString("Drug_Name"),beginTime,endTime);
                    }
                    
                    if(object.getString("Dinner_Dosage").length()!=0) {
                        beginTime = Calendar.getInstance();
                        beginTime.set(beginTime.get(Calendar.YEAR),beginTime.get(Calendar.MONTH),beginTime.get(Calendar.DAY_OF_MONTH),21,0);
                        endTime = Calendar.getInstance();
                        endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(object.getString("Duration")),21,0);
                        addEvent(object.getString("Drug_Name"),beginTime,endTime);
                    }
                
                    if(object.getString("Bed_Dosage").length()!=0) {
                        beginTime = Calendar.getInstance();
                        beginTime.set(beginTime.get(Calendar.YEAR),beginTime.get(Calendar.MONTH),beginTime.get(Calendar.DAY_OF_MONTH),23,0);
                        endTime = Calendar.getInstance();
                        endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(object.getString("Duration")),23,0);
                        addEvent(object.getString("Drug_Name"),beginTime,endTime);
                    }
                    
                }
            }
            
            else if(jsonObject.getString("Type").equalsIgnoreCase("Test")) {
                NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(android.R.drawable.ic_btn_speak_now,
                        "Message from Meridian!", System.currentTimeMillis());
    
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent(this, DiabetesLSMeasureActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                // A Test message names no service, so it shows the ticker text.
                notification.setLatestEventInfo(context, "Meridian Clinic ", "Message from Meridian!", pendingIntent);
                notificationManager.notify(10001, notification);
            }
        } catch (JSONException e) {
            Log.e("Notification Exception","@-"+e.toString());
        }           
    }
    @Override
    protected void onRegistered(Context context, String registrationId) {
       try {
            Log.e("GCM-onRegistered", registrationId);
            // Saved under GCM_ID in the private "storage" preferences file; commit writes
            // synchronously and reports whether the write succeeded.
            final SharedPreferences prefs = getSharedPreferences("storage", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("GCM_ID", registrationId);
            if (edit.commit()) {
                Log.e("GCM-onRegistered", "register");
            } else {
                Log.e("GCM-onRegistered", "not register");
            }
             received = true;
        } catch (Exception e) {
            Log.e("RegisException","@-"+e.toString());
        }
    }
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e("GCM-onUnregistered", registrationId);
    }
    // Inserts one timed event into calendar id 1, from begin to end, with the alarm flag on.
    protected void addEvent(String title, Calendar begin, Calendar end) {
        Calendar calendar = Calendar.getInstance();

        // Writes to the com.android.calendar provider, which needs the calendar write permission
        // at run time.
        Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
        ContentResolver cr = getContentResolver();
        // The event zone is the device default, the same zone the Calendar arguments were built
        // in, so the fixed hours land as local times.
        TimeZone timezone=TimeZone.getDefault();
        String currentTimeZone = timezone.getID();
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, 1);
        values.put(Events.TITLE, title);
        values.put(Events.ALL_DAY, 0);
        values.put(Events.DTSTART, begin.getTimeInMillis());
        values.put(Events.DTEND, end.getTimeInMillis());
        values.put(Events.DESCRIPTION, "Meridian Precibtion");
        values.put(Events.EVENT_TIMEZONE, currentTimeZone);
        // Marks the event as having reminders; no reminder rows are inserted here.
        values.put(Events.HAS_ALARM,1);
        Uri event = cr.insert(EVENTS_URI, values);
    }
    private String getCalendarUriBase(Activity act) {
        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            // managedQuery ties the cursor to the activity's lifecycle, so the cursor is not
            // closed here.
            managedCursor = act.managedQuery(calendars, null, null, null, null);
        } catch (Exception e) {
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = act.managedQuery(calendars, null, null, null,
                        null);
            } catch (Exception e) {
            }
            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }
        }
        return calendarUriBase;
    }

}
