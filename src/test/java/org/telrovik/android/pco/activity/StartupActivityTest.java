package org.telrovik.android.pco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telrovik.android.aaplib.activity.PCOLoginActivity;
import org.telrovik.android.aaplib.activity.PCOMainActivity;
import org.telrovik.android.aaplib.provider.user.UserContentValues;

/** The launcher screen sends a signed-out user to sign in and a signed-in one to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent start() {
        Activity startup = Robolectric.setupActivity(StartupActivity.class);
        assertTrue(startup.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startGoesToSignInOrMainScreen() {
        assertEquals(PCOLoginActivity.class.getName(), start().getComponent().getClassName());

        new UserContentValues().putCstidkey("6f1c2a3b").putAccessrights(1).insert(app.getContentResolver());
        assertEquals(PCOMainActivity.class.getName(), start().getComponent().getClassName());
    }
}
