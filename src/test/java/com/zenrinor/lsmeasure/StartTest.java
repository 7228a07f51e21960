package com.zenrinor.lsmeasure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent routeFromSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return Ui.nextStarted(splash);
    }

    @Test
    public void withNoOneSignedInTheLauncherLeadsToLogin() throws Exception {
        Intent next = routeFromSplash();
        assertEquals(DiabetesLSMeasureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesToTheDrawerWithTheirId() throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE)
                .edit().putString("Authentication_Status", "LoggedIn").putString("_id", "7").commit();
        Intent next = routeFromSplash();
        assertEquals(DiabetesLsMeasureDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("_id"));

        Activity left = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        left.onBackPressed();
        Thread.sleep(2500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(left).getNextStartedActivity());
    }
}
