/*
 * Robolectric tests of log entry: the per-type forms, the combined add and edit forms, the log
 * book list and its delete path, the month view, the dashboard, sync and CSV export. Results are
 * checked straight in the local Addlog table through column, and on the portal through portalLogs.
 * addRow seeds rows for the signed-in id marked "NO" for LogUploaded, and waitUntilUploaded polls
 * until none of this user's rows still carry "NO". atFivePastNine shifts the default time zone so
 * forms prefill a predictable time, and restoreTimeZone resets it after every test.
 */
package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import com.database.UserVariables;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogBookTest extends SignedIn {

    /** Today as the app stores it, in the default time zone of the moment. */
    static String today() {
        // Formats with the default zone at call time, so after atFivePastNine the date is the
        // shifted zone's date, which can differ from the system's.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static SQLiteDatabase db() {
        // Each call opens the database through a new helper on the test application.
        return new AndroidOpenDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Inserts one log row with a fixed slot, "NO" for LogUploaded and "LOG" as its source, and
     * returns the new _Id (SQLite gives -1 if the insert fails).
     */
    long addRow(String date, String time, String type, String reading1, String reading2, String remarks) {
        ContentValues row = new ContentValues();
        row.put("UserId", id);
        row.put("Date", date);
        row.put("Time", time);
        row.put("Slot", "Before Lunch");
        row.put("Type", type);
        row.put("Reading1", reading1);
        row.put("Reading2", reading2);
        row.put("Remarks", remarks);
        row.put("LogUploaded", "NO");
        row.put("DataFrom", "LOG");
        return db().insert("Addlog", null, row);
    }

    /**
     * Collects the first column of each result row as a string, in query order. An empty result
     * gives an empty list.
     */
    static List<String> column(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        List<String> out = new java.util.ArrayList<String>();
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        return out;
    }


    JSONArray portalLogs() throws Exception {
        // Asks the portal for all of this user's logs and returns its "Logs" array.
        return Portal.post(UserVariables.alllogurl, "tag", UserVariables.alllogtag, "UserID", id).getJSONArray("Logs");
    }

    /**
     * Polls until no row of this user is still marked "NO", meaning the app's background upload
     * has marked them all.
     */
    void waitUntilUploaded() throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return column("SELECT _Id FROM Addlog WHERE UserId=? AND LogUploaded='NO'", id).isEmpty();
            }
        });
    }

    /** Moves the default time zone so that the clock here reads 09:05. */
    static void atFivePastNine() {
        // Minutes from the current UTC time of day to 09:05, wrapped into 0..1439; the +1440 keeps
        // Java's signed remainder non-negative. At 22:30 UTC, 545 - 1350 + 1440 = 635, giving
        // GMT+10:35, where the clock reads 09:05.
        long minutes = (9 * 60 + 5 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", minutes / 60, minutes % 60)));
    }

    @After
    public void restoreTimeZone() {
        // Passing null makes TimeZone fall back to the system default zone, undoing atFivePastNine
        // for the next test.
        TimeZone.setDefault(null);
    }

    static void assertPaddedTimeThenPick(Activity form, int field) {
        String shown = ((TextView) form.findViewById(field)).getText().toString();
        // Allows 09:00 to 09:09, so a minute passing after the shift still matches, and it also
        // requires a zero-padded hour.
        assertTrue(shown, shown.matches("09:0\\d"));
        // Picking 7 and 5 must display as "07:05", the form every test expects in the stored Time
        // column.
        assertEquals("07:05", Ui.pick((TextView) form.findViewById(field), 7, 5));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theAddLogsTabOpensEachEntryForm() {
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        // Selecting the Add Logs tab and idling the looper makes its panels exist before they are
        // clicked.
        drawer.getActionBar().getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        int[] panels = {R.id.panel_addlogtab_bloodglucose, R.id.panel_addlogtab_meal_bloodpressure,
                R.id.panel_addlogtab_pulserate, R.id.panel_addlogtab_insulin, R.id.panel_addlogtab_hba1c,
                R.id.panel_addlogtab_meal};
        Class<?>[] forms = {DiabetesLSMeasure_bloodglucose_Activity.class, DiabetesLSMeasure_Bloodpressure_Activity.class,
                DiabetesLSMeasure_pulserate_Activity.class, DiabetesLSMeasure_Insuline_Activity.class,
                DiabetesLSMeasure_HBA1C_Activity.class, DiabetesLSMeasure_Meal_Activity.class};
        for (int i = 0; i < panels.length; i++) {
            // Panels and forms are matched by index, so both arrays must keep the same order.
            drawer.findViewById(panels[i]).performClick();
            assertEquals(forms[i].getName(), Shadows.shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Opens a form, checks the prefilled time, then picks 07:05. A first save with empty fields
     * must set an error on the first field. It then types reading1 into the first field and
     * reading2 into the rest, saves, and expects the form to finish with exactly one row of that
     * type.
     */
    void entryForm(Class<? extends Activity> form, int time, int[] values, int add, String type, String reading1, String reading2) {
        Activity screen = Robolectric.setupActivity(form);
        assertPaddedTimeThenPick(screen, time);
        screen.findViewById(add).performClick();
        assertNotNull(((EditText) screen.findViewById(values[0])).getError());
        for (int value : values) {
            type(screen, value, value == values[0] ? reading1 : reading2);
        }
        screen.findViewById(add).performClick();
        assertTrue(screen.isFinishing());
        // For blood pressure this expects "120|80|NO|<today> 07:05". Single-field forms leave
        // Reading2 empty.
        assertEquals(List.of(reading1 + "|" + reading2 + "|NO|" + today() + " 07:05"),
                column("SELECT Reading1||'|'||Reading2||'|'||LogUploaded||'|'||Date||' '||Time FROM Addlog WHERE UserId=? AND Type=?", id, type));
    }

    @Test
    public void eachEntryFormSavesOneRowOfItsType() {
        // The shift must come before the forms are created, since each form prefills its time on
        // creation.
        atFivePastNine();
        entryForm(DiabetesLSMeasure_bloodglucose_Activity.class, R.id.edt_bloodglucose_selecttime, new int[] {R.id.edit_glucose_value}, R.id.btn_glucose_add, "BG", "110", "");
        entryForm(DiabetesLSMeasure_Bloodpressure_Activity.class, R.id.edt_bloodpressure_selecttime, new int[] {R.id.edit_bloodpressure_systolic_value,
                R.id.edit_bloodpressure_diastolic_value}, R.id.btn_bloodpressure_add, "BP", "120", "80");
        entryForm(DiabetesLSMeasure_pulserate_Activity.class, R.id.edt_pulserate_selecttime, new int[] {R.id.edt_pulserate}, R.id.btn_pulserate_add, "PR", "72", "");
        entryForm(DiabetesLSMeasure_HBA1C_Activity.class, R.id.edt_hba1c_selecttime, new int[] {R.id.edt_hba1c}, R.id.btn_hba1c_add, "HBA1C", "6.5", "");
        entryForm(DiabetesLSMeasure_Insuline_Activity.class, R.id.edt_insuline_selecttime, new int[] {R.id.edt_insulin}, R.id.btn_insuline_add, "Insulin", "12", "");
    }

    @Test
    public void theMealFormSavesMealsAndListsThem() {
        atFivePastNine();
        Activity screen = Robolectric.setupActivity(DiabetesLSMeasure_Meal_Activity.class);
        assertPaddedTimeThenPick(screen, R.id.edt_addmeal_selecttime);
        // Saving with an empty meal name sets an error on the meal field.
        screen.findViewById(R.id.btn_addmealactivity_add).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.txt_addmealactivity_autocompleteEditTextView)).getError());
        type(screen, R.id.txt_addmealactivity_autocompleteEditTextView, "Idli");
        screen.findViewById(R.id.btn_addmealactivity_add).performClick();
        type(screen, R.id.txt_addmealactivity_autocompleteEditTextView, "Dal");
        screen.findViewById(R.id.btn_addmealactivity_add).performClick();
        // Two saves give two Meal rows, and descending _Id lists the newer "Dal" first.
        assertEquals(List.of("Dal", "Idli"), column("SELECT Remarks FROM Addlog WHERE UserId=? AND Type='Meal' ORDER BY _Id DESC", id));
        ListView meals = (ListView) screen.findViewById(R.id.list_addmealactivity_mealist);
        assertEquals(2, meals.getAdapter().getCount());
        View row = meals.getAdapter().getView(0, null, meals);
        assertEquals(today(), ((TextView) row.findViewById(R.id.txt_addmealadapter_mealdate)).getText().toString());
        // Both rows carry the picked 07:05, and the query over all of the user's rows also shows
        // no other row was written.
        assertEquals(List.of("07:05", "07:05"), column("SELECT Time FROM Addlog WHERE UserId=?", id));
    }

    @Test
    public void theTrackingTabShowsTheLatestReadingsAndOpensTheirDetails() throws Exception {
        // Rows are inserted out of date order, so the tracking tab's 120 comes from the 2026-01-05
        // row, not from the last insert.
        addRow("2026-01-02", "9:0", "BG", "140", "", "");
        addRow("2026-01-05", "9:0", "BG", "120", "", "");
        addRow("2026-01-04", "9:0", "BP", "130", "85", "");
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup().get();
        ShadowLooper.idleMainLooper();
        String glucose = ((TextView) drawer.findViewById(R.id.txt_tracking_bodyglucose)).getText().toString();
        assertTrue(glucose, glucose.contains("120 mg/dl"));
        assertTrue(((TextView) drawer.findViewById(R.id.txt_tracking_bloodpressure)).getText().toString().contains("130/85 mmHg"));

        drawer.findViewById(R.id.txt_tracking_bodyglucose).performClick();
        Intent detail = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals("BG", detail.getStringExtra("Type"));
        Activity details = Robolectric.buildActivity(DiabetesLSMeasure_DetailTracking.class, detail).setup().get();
        // The detail screen lists both BG rows.
        assertEquals(2, ((ListView) details.findViewById(R.id.detailTracking_list)).getAdapter().getCount());

        // There are no insulin rows, and this click raises a dialog instead of starting an
        // activity.
        drawer.findViewById(R.id.txt_tracking_insulintracker).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, Shadows.shadowOf(drawer).getNextStartedActivity());
    }

    @Test
    public void addLogSavesARowPerFieldUploadsThemAndRefusesTheSameEntryTwice() throws Exception {
        atFivePastNine();
        Activity form = Robolectric.buildActivity(DiabetesLSMeasureAddLogActivity.class, withId()).setup().get();
        assertPaddedTimeThenPick(form, R.id.edittime);
        // The date is picked with month 11 and stored as 2026-12-10, so the month argument is
        // zero-based.
        Ui.pick((TextView) form.findViewById(R.id.editstartdate), 2026, 11, 10);
        type(form, R.id.editbg, "150");
        type(form, R.id.editmeal, "Oats");
        ((Spinner) form.findViewById(R.id.editsm)).setSelection(2);
        AccountTest.clickButton(form, "Add log");
        assertEquals("Log added successfully", Ui.alertMessage());
        // One save writes one row per filled field. The Meal row has an empty Reading1, and all
        // three rows share the picked date and time.
        assertEquals(List.of("BG:150 2026-12-10 07:05", "Meal: 2026-12-10 07:05", "StressMeter:3 2026-12-10 07:05"),
                column("SELECT Type||':'||Reading1||' '||Date||' '||Time FROM Addlog WHERE UserId=? ORDER BY _Id", id));
        waitUntilUploaded();
        // The portal must hold the same three rows once the upload finishes.
        assertEquals(3, portalLogs().length());

        // Saving identical values again is refused, and the count stays at 3.
        AccountTest.clickButton(form, "Add log");
        assertEquals("You have already entered this reading in the log!", Ui.alertMessage());
        assertEquals(3, column("SELECT _Id FROM Addlog WHERE UserId=?", id).size());

        // With glucose and meal cleared and blood pressure entered, a save adds two rows (3 to 5),
        // and repeating it is refused.
        type(form, R.id.editbg, "");
        type(form, R.id.editmeal, "");
        type(form, R.id.editlowbp, "80");
        type(form, R.id.edithighbp, "120");
        AccountTest.clickButton(form, "Add log");
        assertEquals("Log added successfully", Ui.alertMessage());
        AccountTest.clickButton(form, "Add log");
        assertEquals("You have already entered this reading in the log!", Ui.alertMessage());
        assertEquals(5, column("SELECT _Id FROM Addlog WHERE UserId=?", id).size());

        // Adding a comment makes the entry new again, so a save adds three more rows (5 to 8), and
        // repeating it is refused.
        type(form, R.id.editcomment, "Tired");
        AccountTest.clickButton(form, "Add log");
        assertEquals("Log added successfully", Ui.alertMessage());
        AccountTest.clickButton(form, "Add log");
        assertEquals("You have already entered this reading in the log!", Ui.alertMessage());
        assertEquals(8, column("SELECT _Id FROM Addlog WHERE UserId=?", id).size());
    }

    @Test
    public void theLogBookListsNewestFirstAndFiltersByType() {
        addRow("2026-01-02", "9:0", "BG", "140", "", "");
        addRow("2026-01-05", "9:0", "BP", "120", "80", "");
        addRow("2026-01-03", "9:0", "Meal", "", "", "Rice");
        Activity book = Robolectric.buildActivity(DiabetesLSMeasureLogActivity.class, withId()).setup().get();
        ListView list = (ListView) book.findViewById(R.id.log_list);
        assertEquals(3, list.getAdapter().getCount());
        // Adapter items are maps keyed "date" and "type", and the newest date comes first.
        assertEquals("2026-01-05", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("date"));
        ((Spinner) book.findViewById(R.id.typespinner)).setSelection(1);
        // Idling the looper lets the spinner's filter run before the adapter is read again.
        // Position 1 keeps only the BG row.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BG", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("type"));
    }

    /**
     * Clicks the first row and returns the dialog it raises. Item 0 leads to editing and item 1
     * deletes the entry.
     */
    AlertDialog chooseOnRow(Activity book) {
        ListView list = (ListView) book.findViewById(R.id.log_list);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editingAnEntrySavesAndUploadsIt() throws Exception {
        long row = addRow("2026-01-05", "9:0", "BG", "140", "", "");
        Activity book = Robolectric.buildActivity(DiabetesLSMeasureLogActivity.class, withId()).setup().get();
        Shadows.shadowOf(chooseOnRow(book)).clickOnItem(0);
        Intent edit = Shadows.shadowOf(book).getNextStartedActivity();
        assertEquals(DiabetesLSMeasureEditLogActivity.class.getName(), edit.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(DiabetesLSMeasureEditLogActivity.class, edit).setup().get();
        // A BG row shows only the glucose section of the edit form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llbg).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.llbp).getVisibility());
        assertEquals("140", ((EditText) form.findViewById(R.id.editbg)).getText().toString());
        type(form, R.id.editbg, "133");
        assertEquals("07:05", Ui.pick((TextView) form.findViewById(R.id.edittime), 7, 5));
        AccountTest.clickButton(form, "Save");
        waitUntilUploaded();
        // The edit updates the same _Id in place rather than adding a row.
        assertEquals(List.of("133 07:05"), column("SELECT Reading1||' '||Time FROM Addlog WHERE _Id=?", String.valueOf(row)));
        assertEquals("133", portalLogs().getJSONObject(0).getString("Reading1"));
        // Reads the alert left by the save before the retired-endpoint check that follows.
        Ui.alertMessage();

        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("updatelogtag", () -> AccountTest.clickButton(form, "Save")));
    }

    @Test
    public void deletingAnEntryRemovesItRecordsItAndTellsThePortal() throws Exception {
        long row = addRow("2026-01-05", "9:0", "BG", "140", "", "");
        // Registers the row on the portal under its local _Id as MobileLogID, so the delete has a
        // server copy to remove.
        Portal.post(UserVariables.addlogurl, "tag", UserVariables.addlogtag, "UserID", id, "MobileLogID", String.valueOf(row),
                "LogDate", "2026-01-05", "ReadingType", "BG", "Reading1", "140");
        Activity book = Robolectric.buildActivity(DiabetesLSMeasureLogActivity.class, withId()).setup().get();
        Shadows.shadowOf(chooseOnRow(book)).clickOnItem(1);
        assertEquals("Log deleted", Ui.alertMessage());
        assertTrue(column("SELECT _Id FROM Addlog WHERE UserId=?", id).isEmpty());
        // The deleted _Id is recorded in Deletelog for this user.
        assertEquals(List.of(String.valueOf(row)), column("SELECT LogId FROM Deletelog WHERE UserId=?", id));
        assertEquals(0, portalLogs().length());

        // A new row and a freshly built log book give the retired-endpoint check a row to delete.
        addRow("2026-01-06", "9:0", "BG", "150", "", "");
        Activity again = Robolectric.buildActivity(DiabetesLSMeasureLogActivity.class, withId()).setup().get();
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("deletelogtag",
                () -> Shadows.shadowOf(chooseOnRow(again)).clickOnItem(1)));
    }

    @Test
    public void theMonthViewListsTodayMarksDaysAndMovesBetweenMonths() {
        // Five rows dated today, each of a different time and two of them BG, for the month view's
        // day list.
        addRow(today(), "8:0", "BG", "101", "", "");
        addRow(today(), "9:0", "BG", "102", "", "");
        addRow(today(), "7:0", "PR", "72", "", "");
        addRow(today(), "6:0", "HBA1C", "6.5", "", "");
        addRow(today(), "5:0", "Insulin", "12", "", "");
        Activity month = Robolectric.buildActivity(DiabetesLSMeasureCalendarLogActivity.class, withId()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) month.findViewById(R.id.log_list);
        assertEquals(5, list.getAdapter().getCount());
        View insulin = list.getAdapter().getView(4, null, list);
        assertEquals("12", ((TextView) insulin.findViewById(R.id.txtquantity)).getText().toString());
        // A row whose source is "LOG" shows an empty source label.
        assertEquals("", ((TextView) insulin.findViewById(R.id.txtdatafrom)).getText().toString());
        GridView grid = (GridView) month.findViewById(R.id.gridview);
        // dayString holds the date strings behind the grid cells, so today's position in it is
        // today's cell.
        int cell = com.meldeto.CalendarAdapter.dayString.indexOf(today());
        View today = grid.getAdapter().getView(cell, null, grid);
        assertEquals(View.VISIBLE, today.findViewById(R.id.date_icon).getVisibility());
        grid.performItemClick(today, cell, cell);
        assertEquals(5, ((ListView) month.findViewById(R.id.log_list)).getAdapter().getCount());
        // Cell 20, or 21 when 20 is today, has no seeded rows, so its marker is hidden and
        // selecting it empties the list.
        int other = cell == 20 ? 21 : 20;
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(other, null, grid).findViewById(R.id.date_icon).getVisibility());

        grid.performItemClick(grid.getAdapter().getView(other, null, grid), other, other);
        assertEquals(0, ((ListView) month.findViewById(R.id.log_list)).getAdapter().getCount());
        String title = ((TextView) month.findViewById(R.id.title)).getText().toString();
        ((View) month.findViewById(R.id.next)).performClick();
        String next = ((TextView) month.findViewById(R.id.title)).getText().toString();
        ((View) month.findViewById(R.id.previous)).performClick();
        assertTrue(!title.equals(next));
        assertEquals(title, ((TextView) month.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theDashboardShowsTheLatestReadingsAndStress() {
        addRow("2026-01-05", "9:0", "BG", "125", "", "");
        addRow("2026-01-05", "9:0", "StressMeter", "4", "", "");
        Activity dash = Robolectric.buildActivity(DiabetesLSMeasureDashboardActivity.class, withId()).setup().get();
        String glucose = ((TextView) dash.findViewById(R.id.txtsugar1)).getText().toString();
        assertTrue(glucose, glucose.startsWith("Blood Glucose") && glucose.contains("125 mg/dl"));
        assertTrue(((TextView) dash.findViewById(R.id.txtsugar3)).getText().toString().startsWith("Stress Meter: 4"));
        // A stress reading of 4 selects the stress4 drawable.
        assertEquals(R.drawable.stress4, Shadows.shadowOf(((ImageView) dash.findViewById(R.id.imgstressmeter)).getDrawable()).getCreatedFromResId());
        AccountTest.clickButton(dash, "Log book");
        assertEquals(DiabetesLSMeasureLogActivity.class.getName(), Shadows.shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncUploadsPendingRowsThenReplacesTheLogWithThePortals() throws Exception {
        // One local row waits for upload, while a second row (MobileLogID 900) exists only on the
        // portal.
        long mine = addRow("2026-01-05", "9:0", "BG", "140", "", "");
        Portal.post(UserVariables.addlogurl, "tag", UserVariables.addlogtag, "UserID", id, "MobileLogID", "900",
                "LogDate", "2026-01-01", "LogTime", "7:0", "ReadingType", "PR", "Reading1", "70");
        Activity settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        settings.findViewById(R.id.btnon1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Logs downloaded successfully!", Ui.alertMessage());
        // After sync the table holds the portal's rows: the portal-only entry now has _Id 900, the
        // local row keeps its _Id, and both are marked "Yes".
        assertEquals(List.of("900:PR:Yes", mine + ":BG:Yes"),
                column("SELECT _Id||':'||Type||':'||LogUploaded FROM Addlog WHERE UserId=? ORDER BY Date", id));

        // A new pending row is added, and sync runs again with the add-log tag retired.
        long pending = addRow("2026-01-06", "9:0", "BG", "150", "", "");
        settings.findViewById(R.id.btnon1).performClick();
        assertEquals("Problem in uploading your log. Please try after sometime!", Portal.messageWhenRetired("addlogtag",
                () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // The failed upload leaves the new row marked "NO".
        assertEquals(List.of(pending + ":NO"), column("SELECT _Id||':'||LogUploaded FROM Addlog WHERE Date='2026-01-06'"));
    }

    @Test
    public void emailLogWritesTheCsvAndOpensTheMailChooser() throws Exception {
        addRow("2026-01-05", "9:0", "BG", "140", "", "");
        Activity settings = Robolectric.buildActivity(DiabetesLSMeasureSettingsActivity.class, withId()).setup().get();
        AccountTest.clickButton(settings, "Email log");
        // The export writes to the root of external storage, with a quoted header line followed by
        // one line per row, here just one.
        List<String> csv = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "LifeSpanLog.csv").toPath());
        assertEquals("\"Date\",\"Time\",\"Type\",\"Slot\",\"Reading1\",\"Reading2\",\"Remarks\"", csv.get(0));
        assertEquals(2, csv.size());
        assertTrue(csv.get(1).startsWith("\"2026-01-05\",\"9:0\",\"BG\""));
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside a chooser, and its stream extra points at the CSV file.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/LifeSpanLog.csv"));
    }

    @Test
    public void openingTheDrawerUploadsTheUsersPendingRows() throws Exception {
        addRow("2026-01-05", "9:0", "BG", "140", "", "");
        // Merely opening the drawer starts the upload of this user's pending rows, which the wait
        // below relies on.
        Robolectric.buildActivity(DiabetesLsMeasureDrawer.class, withId()).setup();
        waitUntilUploaded();
        assertEquals("140", portalLogs().getJSONObject(0).getString("Reading1"));
    }
}
