package com.zenrinor.lsmeasure;

import android.content.Intent;

import org.junit.Before;

/** Tests that start with a user signed in, as sign-in leaves the device. */
abstract class SignedIn {

    String id;

    @Before
    public void signIn() throws Exception {
        id = Portal.signIn(Portal.newEmail());
    }

    Intent withId() {
        return new Intent().putExtra("_id", id);
    }
}
