package com.zenrinor.lsmeasure;

import android.content.Context;

import com.database.AndroidOpenDbHelper;
import com.database.UserVariables;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test set-up through the portal stand-in: accounts made and a user signed in on the device. */
final class Portal {

    private Portal() {
    }

    static JSONObject post(String url, String... fields) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new JsonParser().getJsonFromUrl(url, form);
    }

    static final String UNREACHABLE = "Unable to reach the server. Please try again.";

    /** Runs the step while the portal no longer knows the call named by the tag field, and returns the alert. */
    static String messageWhenRetired(String tagField, Runnable step) throws Exception {
        java.lang.reflect.Field field = UserVariables.class.getField(tagField);
        Object tag = field.get(null);
        field.set(null, "ls-measure-retired");
        try {
            step.run();
            return Ui.alertMessage();
        } finally {
            field.set(null, tag);
        }
    }

    static String newEmail() {
        return "user" + System.nanoTime() + "@mail.example";
    }

    static String register(String email, String password) throws Exception {
        JSONObject reply = post(UserVariables.registerurl, "tag", UserVariables.registrationtag, "username", "Ravi",
                "password", password, "emailaddress", email, "mobile", "9876543210", "dateofbirth", "1980-03-05",
                "city", "Chennai", "country", "India", "age", "45", "weight", "70 kg", "height", "170 cm",
                "bloodgroup", "A+", "Gender", "Male", "ls_patient_id", "");
        return reply.getString("_id");
    }

    /** A new account, its profile row and the signed-in preferences, as sign-in leaves them. */
    static String signIn(String email) throws Exception {
        String id = register(email, "secret1");
        Context context = RuntimeEnvironment.getApplication();
        new AndroidOpenDbHelper(context).DatabaseInsertion(id, "Ravi", email, "9876543210", "70 kg", "170 cm", "45",
                "1980-03-05", "Chennai", "India", "A+", "Male");
        context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit()
                .putString("Authentication_Status", "LoggedIn").putString("_id", id).commit();
        return id;
    }
}
