/*
 * Launches the launcher activity through the app host, with the server rule running, and asserts
 * which activity class it leads to: once from a fresh state and once after the host sets up a
 * signed-in user with content.
 */
package org.telrovik.android.pco.activity;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.activity.PCOLoginActivity;
import org.telrovik.android.aaplib.activity.PCOMainActivity;

/** The launcher screen sends a signed-out user to sign in and a signed-in one to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final AppHost host = new AppHost();

    @Test
    public void signedOutUserGetsTheSignInScreen() {
        assertEquals(PCOLoginActivity.class, host.launch(StartupActivity.class).getClass());
    }

    @Test
    public void signedInUserGetsTheMainScreen() {
        // Must come before launch, so the launcher sees the signed-in state when it picks its next
        // screen.
        host.signedInWithContent();
        assertEquals(PCOMainActivity.class, host.launch(StartupActivity.class).getClass());
    }
}
