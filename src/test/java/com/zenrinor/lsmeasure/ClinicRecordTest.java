/*
 * Robolectric tests that drive the clinic-facing screens as the signed-in user from SignedIn:
 * connecting to and disconnecting from LifeSpan, downloading packages, loading the complete
 * report, locating clinics and booking an appointment. Each test builds activities with withId(),
 * acts on their views, then checks alert texts, started intents and database rows. The static
 * helpers carry the shared steps: waiting for and dismissing alerts, waiting for the saved offline
 * report, seeding a device location, firing a CalendarView date change and choosing an appointment
 * time.
 */
package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.database.AndroidOpenDbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * Extends SignedIn, which supplies the user id and withId(); the tests read and write the same
 * application database through AndroidOpenDbHelper and LogBookTest.db().
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicRecordTest extends SignedIn {



    /**
     * Row count of a table, read through a new AndroidOpenDbHelper on the application context, so
     * it sees what the activities under test wrote.
     */
    static int count(String table) {
        return new AndroidOpenDbHelper(RuntimeEnvironment.getApplication()).getCountOfTable(table);
    }

    /**
     * Idling the main looper after the click lets work posted by the OK handler finish before the
     * caller checks its effects.
     */
    static void okOnAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Blocks until a real alert appears, returns its message and dismisses it. ProgressDialog is a
     * subclass of AlertDialog, so without that check a busy spinner shown during network work
     * would be taken as the answer.
     */
    static String alertThenOk() throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && !(d instanceof android.app.ProgressDialog);
            }
        });
        // The message is captured before the click, because the dialog is dismissed by it.
        String message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        okOnAlert();
        // Resetting clears the latest-dialog record, so a later call waits for a new alert instead
        // of returning this one again.
        ShadowAlertDialog.reset();
        return message;
    }

    /** Waits until the offline report has been saved, and returns its file. */
    static File savedReport() throws Exception {
        // File.length() is 0 both for a missing file and for an empty one, so the wait ends only
        // once the report has content.
        final File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lsmeasure/index.html");
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return report.length() > 0;
            }
        });
        return report;
    }

    /**
     * The first connect must fail with Portal.UNREACHABLE and the second must succeed.
     * Disconnecting then has to clear the profile, package, visit and target data and delete the
     * saved report.
     */
    @Test
    public void settingsConnectsToLifeSpanAndDisconnectClearsTheRecord() throws Exception {
        Activity settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        TextView link = (TextView) settings.findViewById(R.id.connecttolifespan);
        assertEquals("Connect To LifeSpan", link.getText().toString());
        link.performClick();
        Dialog connect = Ui.dialogWith(R.id.edt_popup_patient);
        ((EditText) connect.findViewById(R.id.edt_popup_patient)).setText("1001");
        ((EditText) connect.findViewById(R.id.edt_popup_password)).setText("ls1001");
        // This attempt goes through Portal.messageWhenRetired with the connectLifeSpantag tag, and
        // its result must equal Portal.UNREACHABLE.
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("connectLifeSpantag",
                () -> connect.findViewById(R.id.btn_popup_connect).performClick()));
        link.performClick();
        Dialog again = Ui.dialogWith(R.id.edt_popup_patient);
        ((EditText) again.findViewById(R.id.edt_popup_patient)).setText("1001");
        ((EditText) again.findViewById(R.id.edt_popup_password)).setText("ls1001");
        // Same patient and password as before, clicked directly this time, so this connect is
        // expected to succeed.
        again.findViewById(R.id.btn_popup_connect).performClick();
        assertEquals("Connected To LifeSpan", alertThenOk());
        assertEquals("Logout From LifeSpan", link.getText().toString());
        File report = savedReport();
        // The stored token joins user id, patient id and password with '|', e.g. id|1001|ls1001.
        assertEquals(List.of(id + "|1001|ls1001"), LogBookTest.column("SELECT token FROM LifeSpanPatientProfile"));
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        // Once connected, the drawer's fourth entry (index 3) must read Complete Report.
        assertEquals("Complete Report", ((ListView) drawer.findViewById(R.id.left_drawer)).getAdapter().getItem(3));

        // Rows seeded here give the disconnect something to delete, so the zero counts below
        // actually prove the clearing.
        new AndroidOpenDbHelper(settings).insertIntoPackageMaster("Diabetes Care Annual");
        new AndroidOpenDbHelper(settings).insertIntoVisitMaster("First Visit");
        ContentValues target = new ContentValues();
        target.put("UserId", id);
        target.put("Type", "BG");
        target.put("DataFrom", "TARGET");
        LogBookTest.db().insert("Addlog", null, target);

        link.performClick();
        Dialog disconnect = Ui.dialogWith(R.id.edt_popup_disconnect_reason);
        ((EditText) disconnect.findViewById(R.id.edt_popup_disconnect_reason)).setText("Moved to another city");
        disconnect.findViewById(R.id.btn_popup_disconnect).performClick();
        assertEquals("Disconnected from LifeSpan", alertThenOk());
        assertEquals("Connect To LifeSpan", link.getText().toString());
        // Counts cannot be negative, so a sum of 0 means every one of the four tables is empty.
        assertEquals(0, count("LifeSpanPatientProfile") + count("PackageMaster") + count("VisitMaster") + count("VisitTracker"));
        assertTrue(LogBookTest.column("SELECT _Id FROM Addlog WHERE DataFrom='TARGET'").isEmpty());
        assertFalse(report.exists());
    }

    /**
     * The first Packages launch downloads and stores the package, then starts Packages again. Only
     * that second instance shows the visit list with each service's done flag.
     */
    @Test
    public void packagesAreDownloadedOnceThenShownWithEachServicesFlag() throws Exception {
        DrawerSettingsTest.connectLifeSpan(id);
        Activity first = Robolectric.buildActivity(Packages.class, withId()).setup().get();
        assertEquals("Packages Downloaded Sucessfully", alertThenOk());
        assertEquals(List.of("Diabetes Care Annual"), LogBookTest.column("SELECT Packagename FROM PackageMaster"));
        // One package yields three VisitTracker rows here.
        assertEquals(3, count("VisitTracker"));
        // The download ends by relaunching Packages; that intent is reused below to open the list
        // screen.
        Intent again = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(Packages.class.getName(), again.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(Packages.class, again).setup().get();
        ExpandableListView list = (ExpandableListView) shown.findViewById(R.id.expand_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Second Visit", list.getExpandableListAdapter().getGroup(1));
        // Expected done flags by group and child: the first visit has two services, only the first
        // done; the second visit has one service, not done.
        boolean[][] flags = {{true, false}, {false}};
        for (int g = 0; g < flags.length; g++) {
            for (int c = 0; c < flags[g].length; c++) {
                // A null convertView makes the adapter inflate a fresh row for each position, so
                // no state carries over between rows.
                View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                assertEquals(flags[g][c], ((RadioButton) row.findViewById(R.id.radio_packagedone)).isChecked());
            }
        }
    }

    /**
     * Patient 1002 is registered on the portal and stored as the local profile, token
     * id|1002|ls1002, so Packages runs for a patient who owns no package.
     */
    @Test
    public void aPatientWithoutAPackageIsToldSo() throws Exception {
        Portal.post("http://www.clinicservice.example/LS-Measure/WebServices/Version2/ls-measure-login.asp", "tag",
                "ls-measure-connectls", "patientid", "1002", "password", "ls1002", "registered_user_id", id);
        new AndroidOpenDbHelper(RuntimeEnvironment.getApplication()).insertIntoProfile("1002", "Vikram Das", "", "", "", "",
                "", "", "", "", "", "", id + "|1002|ls1002");
        Robolectric.buildActivity(Packages.class, withId()).setup();
        assertEquals("You Don't have any Packages \n Please Visit The Clinic To Buy Package", Ui.alertMessage());
    }

    /** Records every address a WebView is asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so every WebView in the run adds to the same list until a test clears it.
         */
        static final List<String> loaded = new java.util.ArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The address is recorded first, and the parent shadow still gets the call so its own
            // loading state stays as usual.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * The online report is loaded first. A load error on it must fall back to the saved file, and
     * an error on that file must load nothing more.
     */
    @Test
    @Config(shadows = RecordingWebView.class)
    public void theCompleteReportLoadsOnlineAndIsSavedForOffline() throws Exception {
        DrawerSettingsTest.connectLifeSpan(id);
        Activity reports = Robolectric.buildActivity(DiabetesLSMeasureReports.class, withId()).setup().get();
        String online = "https://www.reports-host.example/LS-Measure/WebServices/Version2/"
                + "ls-measure-update-report.aspx?patientid=1001&accesstoken=" + id + "|1001|ls1001";
        assertTrue(RecordingWebView.loaded.contains(online));
        WebView page = (WebView) reports.findViewById(R.id.webview_load_reports);
        String offline = "file:///" + reports.getFilesDir() + "/lsmeasure/index.html";
        // Clearing here leaves only loads triggered by the two error callbacks below in the list.
        RecordingWebView.loaded.clear();
        // -2 and -6 are WebViewClient error codes (ERROR_HOST_LOOKUP and ERROR_CONNECT); the
        // failing address decides which fallback runs.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", online);
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, -6, "no saved copy", offline);
        // Exactly one entry: the online failure loaded the offline copy once, and the offline
        // failure added nothing.
        assertEquals(List.of(offline), RecordingWebView.loaded);

        // Opening the drawer writes the offline report; its content must carry the patient's name.
        Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup();
        assertTrue(Files.readString(savedReport().toPath()).contains("Asha Raman"));
    }

    /**
     * Enables the network provider and sets its last known fix, so code reading that provider gets
     * these coordinates without any live updates.
     */
    static void locateAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadows.shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * From the seeded position the locator lists four clinics, nearest first, shows the distance
     * and opens map directions. Choosing a city then narrows the list to that city's clinics.
     */
    @Test
    public void theClinicLocatorSortsClinicsByDistanceAndFiltersByCity() throws Exception {
        // The seeded position is the start point that appears as saddr in the directions address
        // below.
        locateAt(13.0067, 80.2206);
        Activity locator = Robolectric.buildActivity(ClinicLocator.class, withId()).setup().get();
        final ListView list = (ListView) locator.findViewById(R.id.list);
        // The list fills after the activity starts, so the test waits for all four clinics before
        // reading rows.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 4;
            }
        });
        View nearest = list.getAdapter().getView(0, null, list);
        assertEquals("Adyar Clinic", ((TextView) nearest.findViewById(R.id.locate_clinicname)).getText().toString());
        View sameBuilding = list.getAdapter().getView(1, null, list);
        assertEquals("Adyar Eye Clinic", ((TextView) sameBuilding.findViewById(R.id.locate_clinicname)).getText().toString());
        View farthest = list.getAdapter().getView(3, null, list);
        assertEquals("Indiranagar Clinic", ((TextView) farthest.findViewById(R.id.locate_clinicname)).getText().toString());
        // The distance text has two decimals followed by KM.
        assertEquals("3.94KM", ((TextView) nearest.findViewById(R.id.Locate_clinicDistance)).getText().toString());

        list.performItemClick(nearest, 0, 0);
        Intent directions = Shadows.shadowOf(locator).getNextStartedActivity();
        // Directions go from the seeded position (saddr) to the clicked clinic's coordinates
        // (daddr).
        assertEquals("http://maps.google.com/maps?saddr=13.0067,80.2206&daddr=13.0012,80.2565", directions.getDataString());
        locator.findViewById(R.id.openbrowser).performClick();
        assertTrue(Shadows.shadowOf(locator).getNextStartedActivity().getDataString().startsWith("http://www.clinicbrand.example/"));

        Spinner city = (Spinner) locator.findViewById(R.id.selecturcity);
        assertEquals("Bangalore", city.getAdapter().getItem(2));
        city.setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // filtered list is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bangalore", ((TextView) locator.findViewById(R.id.txtselectedcity)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // After filtering, row 0 is the single Bangalore clinic, and its coordinates become the
        // destination.
        assertTrue(Shadows.shadowOf(locator).getNextStartedActivity().getDataString().endsWith("&daddr=12.9719,77.6412"));
    }

    /**
     * No locateAt call here, so there is no last known position and the locator must offer the
     * location settings.
     */
    @Test
    public void withoutAPositionTheLocatorAsksForTheLocationSettings() throws Exception {
        Robolectric.buildActivity(ClinicLocator.class, withId()).setup();
        assertEquals("Your location is not available. Do you want to go to the settings menu?", Ui.alertMessage());
    }

    /**
     * Fires the calendar's own date-change listener as if the user had tapped a day; setting the
     * date directly would not trigger it.
     */
    static void pickDate(CalendarView calendar, Calendar day) throws Exception {
        // CalendarView hands its work to the object in mDelegate, and the listener lives there
        // rather than on the view.
        Field delegateField = CalendarView.class.getDeclaredField("mDelegate");
        delegateField.setAccessible(true);
        Object delegate = delegateField.get(calendar);
        Class<?> type = delegate.getClass();
        Field listener = null;
        // The listener field is declared on a superclass of the concrete delegate, so the lookup
        // climbs the class chain. If no class declares it, type becomes null and the next lookup
        // throws NullPointerException.
        while (listener == null) {
            try {
                listener = type.getDeclaredField("mOnDateChangeListener");
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(delegate)).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Booking walks city, clinic, date, doctor and time. It checks the past-date warning, the
     * missing-time warning, a second booking of the same slot failing, and the prompt for a
     * contact number when the profile has none.
     */
    @Test
    public void anAppointmentIsBookedForAFutureDateAndATime() throws Exception {
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.img_fragment_appointment).performClick();
        Intent open = Shadows.shadowOf(drawer).getNextStartedActivity();
        Activity booking = Robolectric.buildActivity(DiabetesLSMeasureAppointmentActivity.class, open).setup().get();
        final Spinner city = (Spinner) booking.findViewById(R.id.spinner_appointment_city);
        final Spinner clinic = (Spinner) booking.findViewById(R.id.spinner_appointment_clinic);
        // The city list loads after startup; three entries must be present before index 1 can be
        // chosen.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return city.getAdapter() != null && city.getAdapter().getCount() == 3;
            }
        });
        city.setSelection(1);
        // The clinic spinner becomes usable only after a city is chosen, so the test waits for it
        // to be enabled.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return clinic.getAdapter() != null && clinic.isEnabled();
            }
        });
        assertEquals("Anna Nagar Clinic", clinic.getSelectedItem());
        CalendarView calendar = (CalendarView) booking.findViewById(R.id.appoint_calendar);
        Calendar day = Calendar.getInstance();
        // Yesterday is picked first to trigger the warning. Adding 2 days then gives tomorrow, the
        // first valid date.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(calendar, day);
        assertEquals("Please select Future Date For Appointment .", Ui.alertMessage());
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(calendar, day);
        final ListView doctors = (ListView) booking.findViewById(R.id.list_appointment_doctorlist);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return doctors.getAdapter() != null && doctors.getAdapter().getCount() == 2;
            }
        });
        // A null view is passed, so the click handler must work from the position alone; row 0 is
        // the doctor with id 101.
        doctors.performItemClick(null, 0, 0);
        Intent doctor = Shadows.shadowOf(booking).getNextStartedActivity();
        assertEquals("101", doctor.getStringExtra("DOCTORID"));

        // The info screen comes prefilled with the registered name and mobile number and the
        // chosen doctor.
        Activity info = Robolectric.buildActivity(DiabetesLSMeasureDoctorInfo.class, doctor).setup().get();
        assertEquals("Ravi", ((EditText) info.findViewById(R.id.edt_popup_name)).getText().toString());
        assertEquals("9876543210", ((EditText) info.findViewById(R.id.edt_popup_number)).getText().toString());
        assertEquals("Dr. Meena Iyer", ((EditText) info.findViewById(R.id.edt_popup_dr_name)).getText().toString());
        info.findViewById(R.id.btn_popup_ok).performClick();
        assertEquals("Please Select The Time First", Ui.alertMessage());
        bookAt(info, 10, 30);
        assertEquals("Thank For Your Appointment Request You Will Get The Confirmnation Call", Ui.alertMessage());

        // A fresh screen for the same doctor and time must be refused, and pressing OK again on it
        // still fails.
        Activity again = Robolectric.buildActivity(DiabetesLSMeasureDoctorInfo.class, doctor).setup().get();
        bookAt(again, 10, 30);
        assertEquals("Failed To book Appointment..!", Ui.alertMessage());
        again.findViewById(R.id.btn_popup_ok).performClick();
        assertEquals("Failed To book Appointment..!", Ui.alertMessage());

        // Blanks Mobile for every Registration row, so the next info screen opens without a
        // contact number.
        LogBookTest.db().execSQL("UPDATE Registration SET Mobile = ''");
        Activity noPhone = Robolectric.buildActivity(DiabetesLSMeasureDoctorInfo.class, doctor).setup().get();
        bookAt(noPhone, 11, 0);
        assertEquals("Please Enter Your Contact Number to Confirm Your Appointment", Ui.alertMessage());
        ((EditText) noPhone.findViewById(R.id.edt_popup_number)).setText("9123456780");
        noPhone.findViewById(R.id.btn_popup_ok).performClick();
        assertEquals("Thank For Your Appointment Request You Will Get The Confirmnation Call", Ui.alertMessage());
    }

    /** Picks the time through "Pick a time", then presses Book. */
    private static void bookAt(Activity info, int hour, int minute) {
        info.findViewById(R.id.btn_timer).performClick();
        // The time button is expected to open a TimePickerDialog; anything else makes this cast
        // throw.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        // The time is set before pressing OK, so the dialog's time-set listener hands hour and
        // minute to the screen before Book is pressed.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.btn_popup_ok).performClick();
    }
}
