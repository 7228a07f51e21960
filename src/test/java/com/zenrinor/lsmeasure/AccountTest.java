/*
 * Robolectric tests that drive the account screens end to end: sign-in, registration, registration
 * from a patient record, forgotten and changed passwords, profile editing, the profile picture and
 * logout. Accounts are set up with Portal.register or Portal.signIn. Results are checked on the
 * screens, in the app database through AndroidOpenDbHelper, and in some tests by posting to the
 * login URL again. Small helpers type into fields, read field errors and click a view by its text.
 */
package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.database.AndroidOpenDbHelper;
import com.database.UserVariables;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaces the field's text in a single setText call; the id has to name an EditText in the
     * activity, or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The same for fields inside a dialog, such as the patient-record popups.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so an expected message that
        // is not there fails as a plain mismatch instead of a NullPointerException.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    static Map<String, String> profile(String id) {
        // Reads the stored profile for an id from the application's database, the same one the
        // screens write to; the keys asserted below, such as Email and Weight, come from this map.
        return new AndroidOpenDbHelper(RuntimeEnvironment.getApplication()).getUserDetails(id);
    }

    @Test
    public void signInStoresTheProfileAndOpensTheDrawer() throws Exception {
        String email = Portal.newEmail();
        String id = Portal.register(email, "pw123");
        Activity login = Robolectric.setupActivity(DiabetesLSMeasureActivity.class);
        type(login, R.id.editlogin, email);
        type(login, R.id.editpassword, "pw123");
        // The click goes through the form validation and LoginProcess; the assertions then check
        // each effect of a successful sign-in: the drawer intent with the id, the preferences and
        // the stored profile.
        login.findViewById(R.id.buttonsignin).performClick();

        Intent next = Ui.nextStarted(login);
        assertEquals(DiabetesLsMeasureDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("_id"));
        android.content.SharedPreferences prefs = login.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        assertEquals("LoggedIn", prefs.getString("Authentication_Status", ""));
        assertEquals(id, prefs.getString("_id", ""));
        assertEquals(email, profile(id).get("Email"));
        assertEquals("70 kg", profile(id).get("Weight"));
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        String email = Portal.newEmail();
        Portal.register(email, "pw123");
        Activity login = Robolectric.setupActivity(DiabetesLSMeasureActivity.class);
        // With both fields empty, only the email error is set, because the checks stop at the
        // first failure; the password error appears only once an email has been typed.
        login.findViewById(R.id.buttonsignin).performClick();
        assertEquals("Email address is required!", error(login, R.id.editlogin));
        type(login, R.id.editlogin, email);
        login.findViewById(R.id.buttonsignin).performClick();
        assertEquals("Password is required!", error(login, R.id.editpassword));

        type(login, R.id.editpassword, "wrong");
        login.findViewById(R.id.buttonsignin).performClick();
        // A status other than "1" shows the portal's message in an alert and starts no other
        // screen.
        assertEquals("Wrong password", Ui.alertMessage());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theSignInLinksOpenForgotPasswordAndRegistration() {
        Activity login = Robolectric.setupActivity(DiabetesLSMeasureActivity.class);
        login.findViewById(R.id.txtforgetpassword).performClick();
        assertEquals(DiabetesLSMeasureForgetPasswordActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A fresh sign-in screen is needed because each link finishes the screen it was clicked
        // on.
        login = Robolectric.setupActivity(DiabetesLSMeasureActivity.class);
        login.findViewById(R.id.txtregistertoday).performClick();
        assertEquals(DiabetesLSMeasureRegistrationActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationStoresEachValueInItsOwnField() throws Exception {
        String email = Portal.newEmail();
        Activity form = Robolectric.setupActivity(DiabetesLSMeasureRegistrationActivity.class);
        type(form, R.id.editusername, "Meera");
        type(form, R.id.editpassword, "pw9");
        type(form, R.id.editemailaddress, email);
        type(form, R.id.editmobilenumber, "98765");
        form.findViewById(R.id.register).performClick();
        assertEquals("Provide correct Mobile number!", error(form, R.id.editmobilenumber));
        type(form, R.id.editmobilenumber, "9876500000");
        // Typed in the picker's d-M-yyyy form; the DateofBirth asserted below is 1980-03-05.
        type(form, R.id.editdateofbirth, "5-3-1980");
        type(form, R.id.editcity, "Madurai");
        ((Spinner) form.findViewById(R.id.weightspinner)).setSelection(9);
        ((Spinner) form.findViewById(R.id.heightspinner)).setSelection(11);
        ((Spinner) form.findViewById(R.id.agespinner)).setSelection(45);
        ((Spinner) form.findViewById(R.id.bloodgroupspinner)).setSelection(1);
        form.findViewById(R.id.register).performClick();
        // The country spinner has not been touched yet, so this click ends with the country alert.
        assertEquals("Please select your country!", Ui.alertMessage());
        ((Spinner) form.findViewById(R.id.countryspinner)).setSelection(1);
        form.findViewById(R.id.register).performClick();

        assertEquals("Registered successfully. Please sign in.", Ui.alertMessage());
        // Takes the first Registration row, which works because this registration is the only one
        // in the test's fresh database.
        Cursor row = new AndroidOpenDbHelper(form).getReadableDatabase().rawQuery("SELECT UserId FROM Registration", null);
        row.moveToFirst();
        Map<String, String> stored = profile(row.getString(0));
        row.close();
        assertEquals("Meera", stored.get("Username"));
        assertEquals("9876500000", stored.get("Mobile"));
        assertEquals("70 kg", stored.get("Weight"));
        assertEquals("170 cm", stored.get("Height"));
        assertEquals("45", stored.get("Age"));
        assertEquals("1980-03-05", stored.get("DateofBirth"));
        assertEquals("Madurai", stored.get("City"));
        assertEquals("India", stored.get("Country"));
        assertEquals("A+", stored.get("BloodGroup"));
        // The test never sets a gender, so Male is what the form stores when that choice is left
        // alone.
        assertEquals("Male", stored.get("Gender"));

        // Registering the same email a second time has to be refused with the duplicate message.
        type(form, R.id.editemailaddress, email);
        form.findViewById(R.id.register).performClick();
        assertEquals("This email address is already registered", Ui.alertMessage());
        // The lambda repeats the click for Portal.messageWhenRetired with the registration tag,
        // and the message the form shows then has to equal Portal.UNREACHABLE.
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("registrationtag",
                () -> form.findViewById(R.id.register).performClick()));
    }

    /** Connect LifeSpan on the registration form with a patient id and password. */
    static void connectLifeSpan(Activity form, String patient, String password) throws Exception {
        // Opens the patient popup, finds the dialog that holds the patient field, fills in the id
        // and password and presses connect.
        form.findViewById(R.id.btn_register_connectls).performClick();
        Dialog connect = Ui.dialogWith(R.id.edt_popup_patient);
        type(connect, R.id.edt_popup_patient, patient);
        type(connect, R.id.edt_popup_password, password);
        connect.findViewById(R.id.btn_popup_connect).performClick();
    }

    @Test
    public void registrationFromALifeSpanRecordStoresTheProfileWithItsToken() throws Exception {
        Activity form = Robolectric.setupActivity(DiabetesLSMeasureRegistrationActivity.class);
        connectLifeSpan(form, "1001", "ls1001");

        Dialog share = Ui.dialogWith(R.id.txt_popup_profilename);
        assertEquals("Asha K Raman", ((TextView) share.findViewById(R.id.txt_popup_profilename)).getText().toString());
        assertEquals("Blood Group:B+", ((TextView) share.findViewById(R.id.txt_popup_blood)).getText().toString());
        // Confirming the shared profile registers the account without finishing the registration
        // form.
        share.findViewById(R.id.btn_popup_connect).performClick();
        assertEquals("Registered successfully. Please sign in.", Ui.alertMessage());
        assertFalse(form.isFinishing());

        Cursor row = new AndroidOpenDbHelper(form).getReadableDatabase()
                .rawQuery("SELECT _Id, name, token FROM LifeSpanPatientProfile", null);
        assertTrue(row.moveToFirst());
        assertEquals("1001", row.getString(0));
        assertEquals("Asha K Raman", row.getString(1));
        // The token holds three |-separated parts: the id the profile is stored under, the patient
        // id and the patient password; split takes a regex, so the pipe has to be escaped.
        String[] token = row.getString(2).split("\\|");
        row.close();
        assertEquals("1001", token[1]);
        assertEquals("ls1001", token[2]);
        assertEquals("asha.raman@mail.example", profile(token[0]).get("Email"));
    }

    @Test
    public void aLifeSpanRecordWithoutEmailAsksForOne() throws Exception {
        Activity form = Robolectric.setupActivity(DiabetesLSMeasureRegistrationActivity.class);
        connectLifeSpan(form, "1002", "wrong");
        // A wrong password is reported in an alert, and the same form then connects again with the
        // right one.
        assertEquals("Invalid patient id or password", Ui.alertMessage());

        connectLifeSpan(form, "1002", "ls1002");
        Dialog ask = Ui.dialogWith(R.id.edt_popup_getemail);
        type(ask, R.id.edt_popup_getemail, "not-an-email");
        // This popup appears for a record that has no email; an invalid address gets a field
        // error, and a valid one carries through to the share dialog's email line.
        ask.findViewById(R.id.btn_popup_getemail).performClick();
        assertEquals("Invalid Email address", String.valueOf(((EditText) ask.findViewById(R.id.edt_popup_getemail)).getError()));
        String email = Portal.newEmail();
        type(ask, R.id.edt_popup_getemail, email);
        ask.findViewById(R.id.btn_popup_getemail).performClick();
        Dialog share = Ui.dialogWith(R.id.txt_popup_profilename);
        assertEquals(email, ((TextView) share.findViewById(R.id.txt_popup_email)).getText().toString());
    }

    @Test
    public void forgotPasswordAnswersWithThePortalsMessage() throws Exception {
        String email = Portal.newEmail();
        Portal.register(email, "pw1");
        Activity form = Robolectric.setupActivity(DiabetesLSMeasureForgetPasswordActivity.class);
        // Prefixing nobody gives an address that was never registered, so the not-found message is
        // expected.
        type(form, R.id.editemailadd, "nobody" + email);
        clickButton(form, "Get my password");
        assertEquals("No account with this email address", Ui.alertMessage());
        type(form, R.id.editemailadd, email);
        clickButton(form, "Get my password");
        assertEquals("Your password has been sent to " + email, Ui.alertMessage());
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("forgotpasswordtag",
                () -> clickButton(form, "Get my password")));
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, so the
     * loop keeps only exact matches and clicks the last one in tree order; for example, when a
     * heading and a button both read Change password, the one found later gets the click.
     */
    static void clickButton(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (int i = found.size() - 1; i >= 0; i--) {
            if (((TextView) found.get(i)).getText().toString().equals(text)) {
                found.get(i).performClick();
                return;
            }
        }
        throw new AssertionError("no view says " + text);
    }

    @Test
    public void changePasswordChecksTheFormAndThePortal() throws Exception {
        String email = Portal.newEmail();
        String id = Portal.signIn(email);
        Activity form = Robolectric.buildActivity(DiabetesLSMeasureChangePasswordActivity.class,
                new Intent().putExtra("_id", id)).setup().get();
        // The account made by Portal.signIn has to carry this user name and the password secret1,
        // which later steps rely on.
        assertEquals("Ravi", ((TextView) form.findViewById(R.id.txtusername)).getText().toString());
        type(form, R.id.editoldpassword, "secret1");
        type(form, R.id.editnewpassword, "newpass");
        type(form, R.id.editreenterpassword, "other");
        clickButton(form, "Change password");
        // A mismatch between the new and re-entered passwords is caught on the form as a field
        // error.
        assertEquals("Passwords don't match!", error(form, R.id.editreenterpassword));

        type(form, R.id.editoldpassword, "bad");
        type(form, R.id.editreenterpassword, "newpass");
        clickButton(form, "Change password");
        // This time the form fields agree but the old password is wrong, so the refusal arrives as
        // an alert rather than a field error.
        assertEquals("Old password does not match", Ui.alertMessage());
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("changepasswordtag",
                () -> clickButton(form, "Change password")));

        type(form, R.id.editoldpassword, "secret1");
        clickButton(form, "Change password");
        assertEquals("Password changed successfully", Ui.alertMessage());
        // Signing in with the new password shows that the change reached the portal, not just the
        // screen.
        JSONObject login = Portal.post(UserVariables.loginurl, "tag", UserVariables.logintag, "emailaddress", email,
                "password", "newpass");
        assertEquals("1", login.getString("status"));
    }

    @Test
    public void profileShowsTheStoredValuesAndUpdatesThemHereAndOnThePortal() throws Exception {
        String email = Portal.newEmail();
        String id = Portal.signIn(email);
        Activity info = Robolectric.buildActivity(DiabetesLSMeasureInfoActivity.class,
                new Intent().putExtra("_id", id)).setup().get();
        assertEquals(email, ((EditText) info.findViewById(R.id.editemailaddress)).getText().toString());
        // The spinners are preselected from the stored profile, so their selected items equal the
        // stored strings.
        assertEquals("70 kg", ((Spinner) info.findViewById(R.id.weightspinner)).getSelectedItem());
        assertEquals("India", ((Spinner) info.findViewById(R.id.countryspinner)).getSelectedItem());

        type(info, R.id.editcity, "Coimbatore");
        // The first Update runs through Portal.messageWhenRetired and has to show
        // Portal.UNREACHABLE; the second runs normally and succeeds.
        assertEquals(Portal.UNREACHABLE, Portal.messageWhenRetired("updateprofiletag", () -> clickButton(info, "Update")));
        clickButton(info, "Update");
        assertEquals("Profile updated successfully", Ui.alertMessage());
        assertEquals("Coimbatore", profile(id).get("City"));
        JSONObject login = Portal.post(UserVariables.loginurl, "tag", UserVariables.logintag, "emailaddress", email,
                "password", "secret1");
        // The portal's login reply carries the new city as well, so the update was sent and not
        // only saved locally.
        assertEquals("Coimbatore", login.getString("city"));
    }

    @Test
    public void profilePictureComesFromTheGallery() throws Exception {
        String id = Portal.signIn(Portal.newEmail());
        Activity info = Robolectric.buildActivity(DiabetesLSMeasureInfoActivity.class,
                new Intent().putExtra("_id", id)).setup().get();
        clickButton(info, "Change picture");
        android.app.AlertDialog choose = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper after the dialog button, so the gallery request
        // has been started before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent gallery = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        java.io.File picture = new java.io.File(info.getCacheDir(), "picked.png");
        // A real 40 by 30 PNG is written to the cache so the screen can decode it from a file URI;
        // the width check confirms that this picture is the one shown.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) info.findViewById(R.id.imgprofile)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());

        // A second result comes from a content URI whose provider has only a display-name column;
        // the screen has to handle it without finishing.
        Robolectric.buildContentProvider(Documents.class).create("documents.example");
        Shadows.shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://documents.example/picked")));
        assertFalse(info.isFinishing());
    }

    /** A document provider: its pictures have a name but no file path column. */
    public static class Documents extends android.content.ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns one row with only _display_name, whatever the URI or projection; the
         * other operations change nothing.
         */
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor picture = new android.database.MatrixCursor(new String[] {"_display_name"});
            picture.addRow(new Object[] {"picked.png"});
            return picture;
        }

        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void logoutReturnsToSignInAndTheNextStartShowsIt() throws Exception {
        String id = Portal.signIn(Portal.newEmail());
        Activity drawer = Robolectric.buildActivity(DiabetesLsMeasureDrawer.class,
                new Intent().putExtra("_id", id)).setup().get();
        ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
        assertEquals("Logout", menu.getAdapter().getItem(5));
        // The menu's sixth row has to read Logout; its view is built through the adapter and
        // clicked directly.
        menu.getAdapter().getView(5, null, menu).performClick();
        assertEquals(DiabetesLSMeasureActivity.class.getName(),
                Shadows.shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Loggedout", drawer.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE)
                .getString("Authentication_Status", ""));
        // StartTest.routeFromSplash gives the screen the next start leads to, and after logout it
        // has to be the sign-in screen.
        assertEquals(DiabetesLSMeasureActivity.class.getName(), StartTest.routeFromSplash().getComponent().getClassName());
        assertNotNull(drawer);
    }
}
