/*
 * Robolectric tests drive the drawer, settings, family-member, education and push-message screens
 * for the signed-in user whose id comes from the inherited `id` and `withId()`. Most tests build
 * an activity, click a menu entry or button, and read the next started intent from the activity's
 * shadow to check the target class and the "_id" extra passed along. connectLifeSpan seeds the
 * connection on both the portal and the local profile table before the tests that need a connected
 * profile. deliver feeds an intent straight into the push service's handler, and posted reads back
 * the notification it raises. Portal.messageWhenRetired wraps an action for a named tag, and
 * several checks compare its result with Portal.UNREACHABLE.
 */
package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.VideoView;

import com.database.AndroidOpenDbHelper;
import com.database.UserVariables;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest extends SignedIn {



    /** Links the user to LifeSpan patient 1001 on the portal and stores the profile, as Settings' connect does. */
    static void connectLifeSpan(String id) {
        // Sends the connect request to the portal with patient id "1001", its password and the
        // signed-in user id, so later portal calls for this user see a linked patient.
        Portal.post("http://www.clinicservice.example/LS-Measure/WebServices/Version2/ls-measure-login.asp", "tag",
                UserVariables.connectLifeSpantag, "patientid", "1001", "password", "ls1001", "registered_user_id", id);
        // The last profile field joins user id, patient id and password with "|". For an id of "7"
        // it stores "7|1001|ls1001".
        new AndroidOpenDbHelper(RuntimeEnvironment.getApplication()).insertIntoProfile("1001", "Asha K Raman", "1975-04-12",
                "Female", "asha.raman@mail.example", "Married", "", "", "", "65 kg", "160 cm", "B+", id + "|1001|ls1001");
    }

    /**
     * Scans the drawer adapter for an item equal to the given text, clicks a freshly built row
     * view for it, and returns the intent that click started, or null if it started none. An
     * unknown item throws AssertionError, so a renamed menu entry fails the test instead of
     * passing silently.
     */
    static Intent clickMenu(Activity drawer, String item) {
        ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).equals(item)) {
                // getView with a null convert view builds a new row, and the click goes to that
                // row view rather than through the list's item-click path.
                menu.getAdapter().getView(i, null, menu).performClick();
                // getNextStartedActivity removes the intent it returns, so each call sees only
                // starts that happened since the last read.
                return Shadows.shadowOf(drawer).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void theDrawerHasItsTabsAndAMenuThatOpensEachScreen() {
        // recreate() rebuilds the activity after setup, so the tab checks below also cover a
        // restored drawer.
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().recreate().get();
        assertEquals("Tracking", drawer.getActionBar().getTabAt(0).getText());
        assertEquals("Add Logs", drawer.getActionBar().getTabAt(1).getText());
        ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
        // Without a connected profile the menu holds six entries, though the loop below visits
        // only four of them.
        assertEquals(6, menu.getAdapter().getCount());
        String[] items = {"Profile", "Log Book", "Clinic Locator", "Settings"};
        Class<?>[] screens = {DiabetesLSMeasureInfoActivity.class, DiabetesLSMeasureLogActivity.class, ClinicLocator.class,
                DiabetesLSMeasureSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each entry gets a newly built drawer, so every click starts from an untouched
            // activity.
            drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
            Intent next = clickMenu(drawer, items[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(id, next.getStringExtra("_id"));
        }
        // Pressing back on the drawer raises a confirmation dialog, and the test checks its
        // message.
        drawer.onBackPressed();
        assertEquals(" Exit ??", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withALifeSpanProfileTheMenuOffersTheReportAndPackages() {
        connectLifeSpan(id);
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
        // With a connected profile the menu count rises to seven, and it includes the report and
        // packages entries clicked below.
        assertEquals(7, menu.getAdapter().getCount());
        assertEquals(DiabetesLSMeasureReports.class.getName(), clickMenu(drawer, "Complete Report").getComponent().getClassName());
        // A new drawer is built before the second click, so the report click does not affect what
        // the packages click starts.
        drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        assertEquals(Packages.class.getName(), clickMenu(drawer, "Packages").getComponent().getClassName());
    }

    @Test
    public void medicalReminderAsksForTheCalendarsInsertScreen() throws Exception {
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        Intent insert = clickMenu(drawer, "Medical Reminder");
        // With Robolectric's default settings the start is only recorded, so the calendar insert
        // intent can be inspected here.
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // next click takes the app's no-calendar path and shows the alert.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickMenu(drawer, "Medical Reminder");
        assertEquals("Your device doesn't support reminder.", Ui.alertMessage());
        // The dashboard's Reminder button reaches the same fallback alert, checked the same way.
        Activity dashboard = Robolectric.buildActivity(DiabetesLSMeasureDashboardActivity.class, withId()).setup().get();
        AccountTest.clickButton(dashboard, "Reminder");
        assertEquals("Your device doesn't support reminder.", Ui.alertMessage());
    }

    @Test
    public void settingsOpensSupportMailAboutUsFamilyAndReturnsToTheDrawer() throws Exception {
        Activity settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        AccountTest.clickButton(settings, "Email support");
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        // Support mail is started through a chooser, so the mailto intent is read from the
        // chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromParts("mailto", "support@healthportal.example", null), mail.getData());
        AccountTest.clickButton(settings, "Email log entries");
        // This button only raises an alert and starts nothing.
        assertEquals("Coming Soon.....", Ui.alertMessage());

        AccountTest.clickButton(settings, "About us");
        Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(id, about.getStringExtra("_id"));
        // Opening About us finishes settings, which is why the about screen's back press must
        // start settings again with the same id.
        assertTrue(settings.isFinishing());
        Activity aboutUs = Robolectric.buildActivity(DiabetesLSMeasureAboutUsActivity.class, about).setup().get();
        aboutUs.onBackPressed();
        Intent back = Shadows.shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(DiabetesLSMeasureSettingsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(id, back.getStringExtra("_id"));

        // Settings was finished by the About us step, so a new instance is built for the family
        // check.
        settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        AccountTest.clickButton(settings, "Family members");
        assertEquals(DiabetesLSMeasureUserListActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        // Back from settings starts the drawer explicitly and passes the id along.
        settings.onBackPressed();
        Intent drawer = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(DiabetesLsMeasureDrawer.class.getName(), drawer.getComponent().getClassName());
        assertEquals(id, drawer.getStringExtra("_id"));
    }

    @Test
    public void familyMembersAreAddedListedEditedAndDeleted() throws Exception {
        Activity add = Robolectric.buildActivity(DiabetesLSMeasureFamilyRegistrationActivity.class, withId()).setup().get();
        ((EditText) add.findViewById(R.id.editmobilenumber)).setText("98765");
        // A five-digit number is rejected with an error on the mobile field, and the ten-digit
        // number set next is accepted.
        add.findViewById(R.id.buttonregister).performClick();
        assertEquals("Provide correct Mobile number!", String.valueOf(((EditText) add.findViewById(R.id.editmobilenumber)).getError()));
        ((EditText) add.findViewById(R.id.editmobilenumber)).setText("9123456780");
        add.findViewById(R.id.buttonregister).performClick();
        assertEquals("Family member added", Ui.alertMessage());
        // The same register click runs under messageWhenRetired for the add-family tag and must
        // yield Portal.UNREACHABLE, and the next check does the same for the list's users tag.
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("addfamilytag",
                () -> add.findViewById(R.id.buttonregister).performClick()));
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("userstag",
                () -> Robolectric.buildActivity(DiabetesLSMeasureUserListActivity.class, withId()).setup()));

        final Activity list = Robolectric.buildActivity(DiabetesLSMeasureUserListActivity.class, withId()).setup().get();
        final ListView members = (ListView) list.findViewById(R.id.user_list);
        // The list fills asynchronously, so the test polls until the adapter exists and holds
        // exactly the one member added above.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return members.getAdapter() != null && members.getAdapter().getCount() == 1;
            }
        });
        // The row view is built once and reused, first for its edit control and later for its
        // delete control.
        View row = members.getAdapter().getView(0, null, members);
        row.findViewById(R.id.txtedit).performClick();
        Intent edit = Shadows.shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(DiabetesLSMeasureFamilyRegistrationActivity.class, edit).setup().get();
        // The edit form arrives with the username field filled with the mobile number entered at
        // registration.
        assertEquals("9123456780", ((EditText) form.findViewById(R.id.editusername)).getText().toString());
        ((EditText) form.findViewById(R.id.editusername)).setText("Lakshmi");
        // The first save runs with the update tag retired. The click after it saves for real and
        // raises the "updated" alert.
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("updatefamilytag",
                () -> form.findViewById(R.id.buttonregister).performClick()));
        form.findViewById(R.id.buttonregister).performClick();
        assertEquals("Family member updated", Ui.alertMessage());
        // The portal is queried directly, so the test confirms the renamed member on the server
        // and not only on screen.
        JSONObject listed = Portal.post(UserVariables.familymembersurl, "tag", UserVariables.userstag, "UserID", id);
        assertEquals("Lakshmi", listed.getJSONArray("FamilyDetails").getJSONObject(0).getString("FamilyUserName"));

        // Deleting restarts the list activity. The portal listing that follows then carries status
        // "0", as the only member is gone.
        row.findViewById(R.id.txtdelete).performClick();
        assertEquals(DiabetesLSMeasureUserListActivity.class.getName(),
                Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        listed = Portal.post(UserVariables.familymembersurl, "tag", UserVariables.userstag, "UserID", id);
        assertEquals("0", listed.getString("status"));
    }

    @Test
    public void educationOpensFromTrackingWithEbooksAndAServedVideo() throws Exception {
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        // Idling the main looper lets the tracking tab finish laying out before its videos link is
        // clicked.
        ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.txt_tracking_videos).performClick();
        Intent education = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(Education_material.class.getName(), education.getComponent().getClassName());
        Activity tabs = Robolectric.buildActivity(Education_material.class, education).setup().get();
        TabHost host = ((android.app.TabActivity) tabs).getTabHost();
        // The education screen opens on the EBOOK tab, and switching to VIDEO by tag must stick.
        assertEquals("EBOOK", host.getCurrentTabTag());
        host.setCurrentTabByTag("VIDEO");
        assertEquals("VIDEO", host.getCurrentTabTag());

        Activity ebooks = Robolectric.setupActivity(Tab_ebook.class);
        assertEquals(3, ((ListView) ebooks.findViewById(R.id.list)).getAdapter().getCount());
        Activity videos = Robolectric.setupActivity(Tab_video.class);
        ListView list = (ListView) videos.findViewById(R.id.list);
        // Clicks the third video (position 2). The player screen is built from the intent that
        // click started.
        list.performItemClick(null, 2, 2);
        Intent play = Shadows.shadowOf(videos).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(Loadvideotest.class, play).setup().get();
        // A VideoView with no URI yields null here, and String.valueOf turns it into "null", so
        // the comparison below fails with a readable value instead of throwing.
        Uri video = Shadows.shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString() == null ? null
                : Uri.parse(Shadows.shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString());
        // The expected URI is the server page constant joined by "/" to the player's page
        // constant.
        assertEquals(UserVariables.KEY_SERVERPAGE + "/" + Loadvideotest.VIDEO_PAGE, String.valueOf(video));
        // This opens a real network connection. The test needs the server reachable, an mp4
        // content type, and a body over 1000 bytes.
        URLConnection served = new URL(String.valueOf(video)).openConnection();
        assertTrue(served.getContentType().startsWith("video/mp4"));
        try (InputStream in = served.getInputStream()) {
            assertTrue(in.readAllBytes().length > 1000);
        }
    }

    /**
     * Builds the push service (create() runs onCreate) and calls its intent handler directly, so
     * the message is processed synchronously on the test thread.
     */
    static void deliver(Intent intent) throws Exception {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
        Method handle = GCMBaseIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        // onHandleIntent is protected in a class from another package, so reflection must make it
        // accessible before invoking it.
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    @Test
    public void settingsRegistersForPushAndSendsTheIdToThePortal() throws Exception {
        // With a connected profile, opening settings starts the push registration service, and the
        // test checks that started service.
        connectLifeSpan(id);
        Activity settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        Intent registration = Shadows.shadowOf(settings).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        // Delivering the registration intent lets the service record an id that GCMRegistrar then
        // returns.
        deliver(registration);
        String regId = GCMRegistrar.getRegistrationId(settings);
        assertTrue(regId.startsWith("YOUR_GCM_SENDER_ID:"));
        // The settings screen copies the same registration id into the "storage" preferences under
        // "GCM_ID".
        assertEquals(regId, settings.getSharedPreferences("storage", Context.MODE_PRIVATE).getString("GCM_ID", ""));

        // Clearing the log first makes the wait below react only to the "Status1" entry from this
        // second opening of settings.
        ShadowLog.clear();
        Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowLog.getLogsForTag("Status1").isEmpty();
            }
        });
        assertEquals("Inserted", ShadowLog.getLogsForTag("Status1").get(0).msg);
    }

    /**
     * Returns the notification posted under id 10001, or null if none is posted. Every push test
     * here reads that one id.
     */
    static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getNotification(10001);
    }

    @Test
    public void pushMessagesPostNotificationsAndAddDoses() throws Exception {
        AndroidOpenDbHelper db = new AndroidOpenDbHelper(RuntimeEnvironment.getApplication());
        // Seeds two visit-tracker services, 501 and 502, whose names the package message below
        // resolves.
        db.insertIntoVisitTracker("1", "501", "HBA1C test", "1");
        db.insertIntoVisitTracker("1", "502", "Lipid profile", "1");
        Intent message = new Intent(GCMBaseIntentService.ACTION_MESSAGE);
        // The "ServiceUpdated" list "501,502" becomes the two service names joined with ", " in
        // the notification text.
        message.putExtra("message", "{\"Type\":\"package\",\"Data\":[{\"ServiceUpdated\":\"501,502\"}]}");
        deliver(message);
        assertNotNull(posted());
        assertEquals("You have conducted HBA1C test, Lipid profile", Shadows.shadowOf(posted()).getContentText().toString());

        // A prescription with breakfast and dinner dosages set and lunch and bed dosages empty.
        message.putExtra("message", "{\"Type\":\"prescription\",\"Data\":[{\"Patient_Id\":\"1001\",\"Drug_Name\":\"Metformin\","
                + "\"Breakfast_Dosage\":\"1\",\"Breakfast_Time\":\"8\",\"Lunch_Dosage\":\"\",\"Lunch_Time\":\"\","
                + "\"Dinner_Dosage\":\"1\",\"Dinner_Time\":\"21\",\"Bed_Dosage\":\"\",\"Duration\":\"5\",\"Remarks\":\"\"}]}");
        deliver(message);
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> events = Shadows.shadowOf(
                RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Two calendar inserts are expected, matching the two non-empty dosage slots, and the
        // first is titled with the drug name.
        assertEquals(2, events.size());
        assertEquals("Metformin", events.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cancelled just before, so posted() now returns only what this message
        // raises and not the earlier package notice.
        message.putExtra("message", "{\"Type\":\"Test\"}");
        deliver(message);
        assertEquals("Message from Meridian!", Shadows.shadowOf(posted()).getContentText().toString());
    }
}
