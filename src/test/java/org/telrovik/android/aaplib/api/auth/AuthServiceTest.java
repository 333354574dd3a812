/*
 * Drives AuthService directly, one intent at a time, and reads the reply it sends over
 * LocalBroadcastManager. setUp registers a receiver for AuthService.BROADCAST that appends each
 * reply to replies. run builds the intent service, handles the intent, idles the main looper so
 * the broadcast is delivered, and takes out the single reply. signIn and productAccess build the
 * login and product-list intents, the second passing on the customer key from a successful login,
 * and assertError checks the type, error status and error code of a failed reply.
 */
package org.telrovik.android.aaplib.api.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.telrovik.android.aaplib.StubServerRule;

/** Sign-in and the product check as the login screens start them, against the stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static final String JDOE_KEY = "6f1c2a3b-0000-4000-8000-000000000001";

    private Context context;
    private final List<Intent> replies = new ArrayList<Intent>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter(AuthService.BROADCAST));
    }

    /** Runs the service on one intent and returns its one Api_broadcast reply. */
    private Intent run(Intent intent) {
        Robolectric.buildIntentService(AuthService.class, intent).create().handleIntent();
        // Local broadcasts are delivered on the main looper, so without idling it replies would
        // stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reply per intent; removing it leaves the list empty for the next run in the
        // same test.
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    private Intent signIn(String user, String password) {
        return run(new Intent(context, AuthService.class).putExtra(AuthService.API_TYPE, AuthService.TYPE_LOGIN)
                .putExtra(AuthService.ARGS_LOGIN_USERNAME, user).putExtra(AuthService.ARGS_LOGIN_PASSWORD, password));
    }

    /** Signs in, then asks for product access with the customer key, as the login screens do. */
    private Intent productAccess(String user, String password) {
        Intent login = signIn(user, password);
        assertEquals(AuthService.STATUS_SUCCESS, login.getIntExtra(AuthService.STATUS, -1));
        return run(new Intent(context, AuthService.class).putExtra(AuthService.API_TYPE, AuthService.TYPE_PRODUCT_LIST)
                .putExtra(AuthService.ARGS_CUSTOMER_KEY, login.getStringExtra(AuthService.CUSTOMER_KEY)));
    }

    /**
     * The -1 defaults make a missing extra fail the comparison instead of matching a real code.
     */
    private static void assertError(int apiType, int error, Intent reply) {
        assertEquals(apiType, reply.getIntExtra(AuthService.API_TYPE, -1));
        assertEquals(AuthService.STATUS_ERROR, reply.getIntExtra(AuthService.STATUS, -1));
        assertEquals(error, reply.getIntExtra(AuthService.ERROR_TYPE, -1));
    }

    @Test
    public void rightPasswordGivesCustomerKeyOnBothTransports() {
        // API 19 and the runner's own SDK level take different transport paths, and the same login
        // must succeed on both with the same key.
        for (int sdk : new int[] {19, Build.VERSION.SDK_INT}) {
            // API 19 and below go through TLSHttpsTransportSE and Tls12SocketFactory.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            Intent reply = signIn("jdoe", "heron-57");
            assertEquals(AuthService.TYPE_LOGIN, reply.getIntExtra(AuthService.API_TYPE, -1));
            assertEquals(AuthService.STATUS_SUCCESS, reply.getIntExtra(AuthService.STATUS, -1));
            assertEquals(JDOE_KEY, reply.getStringExtra(AuthService.CUSTOMER_KEY));
        }
    }

    @Test
    public void wrongPasswordNoUserNameOrNoCustomerRecordIsLoginError() {
        assertError(AuthService.TYPE_LOGIN, AuthService.ERROR_LOGIN, signIn("jdoe", "heron-58"));
        // A null user name fails the same way as a wrong password.
        assertError(AuthService.TYPE_LOGIN, AuthService.ERROR_LOGIN, signIn(null, "heron-57"));
        // the validate answer has no customer key for this account
        assertError(AuthService.TYPE_LOGIN, AuthService.ERROR_LOGIN, signIn("dlee", "cedar-44"));
    }

    @Test
    public void numericUserNameSignsInByAapId() {
        // An all-digit user name is matched by AAP id rather than by name, yet returns the same
        // customer key as the named sign-in.
        Intent reply = signIn("100234", "heron-57");
        assertEquals(AuthService.STATUS_SUCCESS, reply.getIntExtra(AuthService.STATUS, -1));
        assertEquals(JDOE_KEY, reply.getStringExtra(AuthService.CUSTOMER_KEY));
    }

    @Test
    public void accountWithNothingGrantedHasNoProductAccess() {
        // Sign-in itself succeeds for this account, but with no product granted the product-list
        // call returns ERROR_PRODUCT_ACCESS.
        assertError(AuthService.TYPE_PRODUCT_LIST, AuthService.ERROR_PRODUCT_ACCESS, productAccess("jdoe", "heron-57"));
    }

    @Test
    public void grantedProductsGiveTheirAccessLevel() throws Exception {
        // Grants are set on the server before any call; the three accounts hold PCO alone, ON2006
        // alone and both, matching the three expected access levels in order.
        StubServerRule.grant("asmith", "PCO");
        StubServerRule.grant("bkim", "ON2006");
        StubServerRule.grant("clopez", "PCO");
        StubServerRule.grant("clopez", "ON2006");
        String[][] accounts = {{"asmith", "maple-31"}, {"bkim", "quartz-88"}, {"clopez", "lantern-12"}};
        int[] levels = {AuthService.PRODUCT_ACCESS_PCO_ONLY, AuthService.PRODUCT_ACCESS_RBO_ONLY,
                AuthService.PRODUCT_ACCESS_PCO_AND_RBO};
        for (int i = 0; i < accounts.length; i++) {
            Intent reply = productAccess(accounts[i][0], accounts[i][1]);
            assertEquals(AuthService.TYPE_PRODUCT_LIST, reply.getIntExtra(AuthService.API_TYPE, -1));
            assertEquals(AuthService.STATUS_SUCCESS, reply.getIntExtra(AuthService.STATUS, -1));
            assertEquals(levels[i], reply.getIntExtra(AuthService.PRODUCT_ACCESS_TYPE, -1));
        }
    }
}
