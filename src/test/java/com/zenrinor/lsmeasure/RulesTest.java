package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.database.AndroidOpenDbHelper;
import com.database.UserFunctions;
import com.meldeto.CalendarAdapter;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    final AndroidOpenDbHelper db = new AndroidOpenDbHelper(RuntimeEnvironment.getApplication());

    void log(String user, String date, String time, String type, String r1, String r2) {
        ContentValues row = new ContentValues();
        row.put("UserId", user);
        row.put("Date", date);
        row.put("Time", time);
        row.put("Type", type);
        row.put("Reading1", r1);
        row.put("Reading2", r2);
        db.getWritableDatabase().insert("Addlog", null, row);
    }

    @Test
    public void anUpgradeThatCreatesTheProfileTableKeepsTheAge() {
        android.database.sqlite.SQLiteDatabase older = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase(AndroidOpenDbHelper.DB_NAME, 0, null);
        older.setVersion(2);
        older.close();
        db.DatabaseInsertion("7", "Ravi", "ravi@mail.example", "9876543210", "70 kg", "170 cm", "45", "1980-03-05",
                "Chennai", "India", "A+", "Male");
        assertEquals("45", db.getUserDetails("7").get("Age"));
        assertEquals("India", db.getUserDetails("7").get("Country"));
    }

    @Test
    public void latestReadingTakesTheNewestRowOfTheUserAndType() {
        assertEquals("<B>Blood Glucose</B>", db.getLatestReading("1", "BG"));
        log("1", "2026-01-01", "9:0", "BG", "100", "");
        log("1", "2026-02-01", "9:0", "BG", "130", "");
        log("2", "2026-03-01", "9:0", "BG", "999", "");
        log("1", "2026-02-01", "9:0", "BP", "125", "82");
        assertEquals("<B>Blood Glucose</B><br/> 130 mg/dl<br/> <small> ( 2026-02-01 9:0 )</small>", db.getLatestReading("1", "BG"));
        assertTrue(db.getLatestReading("1", "BP").contains("125/82 mmHg"));
        assertEquals("", db.getLatestReading("1", "Unknown"));
    }

    @Test
    public void stressMeterDefaultsToZeroAndLookupsAnswerEmpty() {
        assertEquals("0", db.getStressMeter("1"));
        log("1", "2026-01-01", "9:0", "StressMeter", "2", "");
        log("1", "2026-01-02", "9:0", "StressMeter", "5", "");
        assertEquals("5", db.getStressMeter("1"));
        assertEquals("", db.getDataFrom("First Visit"));
        assertEquals("", db.getPackageNamefromId("501"));
        db.insertIntoVisitMaster("First Visit");
        db.insertIntoVisitTracker(db.getDataFrom("first"), "501", "HBA1C test", "1");
        assertEquals("HBA1C test", db.getPackageNamefromId("501"));
    }

    @Test
    public void emailsAndPickedDates() {
        assertTrue(UserFunctions.isEmailValid("a.b@mail.example"));
        assertFalse(UserFunctions.isEmailValid("a.b@mail"));
        assertFalse(UserFunctions.isEmailValid("a b@mail.example"));
        assertEquals("1980-03-05", UserFunctions.reformatDate("5-3-1980"));
        assertEquals("2026-12-17", UserFunctions.reformatDate("17-12-2026"));
    }

    @Test
    public void theMonthGridStartsOnSundayAndFillsSixWeeks() {
        new CalendarAdapter(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 1, 14));
        assertEquals(42, CalendarAdapter.dayString.size());
        assertEquals("2026-02-01", CalendarAdapter.dayString.get(0));
        assertEquals("2026-03-14", CalendarAdapter.dayString.get(41));
        new CalendarAdapter(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 4, 31));
        assertEquals("2026-04-26", CalendarAdapter.dayString.get(0));
        assertEquals("2026-05-01", CalendarAdapter.dayString.get(5));
        assertEquals("2026-06-06", CalendarAdapter.dayString.get(41));
    }
}
