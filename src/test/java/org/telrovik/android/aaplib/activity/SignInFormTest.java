/*
 * Checks the sign-in form on its own, built with Robolectric.setupActivity rather than the app
 * host: the button is enabled only while both fields hold text, the password field masks its
 * input, and a click starts AuthService with the login type and both fields as extras.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.auth.AuthService;
import org.telrovik.android.aaplib.view.FloatLabeledEditText;

/** The sign-in form: its button waits for both fields, then starts the sign-in service. */
@RunWith(RobolectricTestRunner.class)
public class SignInFormTest {
    @Test
    public void buttonNeedsBothFieldsThenStartsSignIn() {
        PCOLoginActivity login = Robolectric.setupActivity(PCOLoginActivity.class);
        FloatLabeledEditText user = (FloatLabeledEditText) login.findViewById(R.id.pco_login_user_field);
        FloatLabeledEditText pass = (FloatLabeledEditText) login.findViewById(R.id.pco_login_pass_field);
        View button = login.findViewById(R.id.pco_login_button);
        assertFalse(button.isEnabled());
        assertTrue(pass.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);

        user.getEditText().setText("jdoe");
        assertFalse(button.isEnabled());
        pass.getEditText().setText("heron-57");
        assertTrue(button.isEnabled());
        // Clearing the user name disables the button again, so the check runs on every edit, not
        // just once both fields are first filled.
        user.getEditText().setText("");
        assertFalse(button.isEnabled());
        user.getEditText().setText("jdoe");

        button.performClick();
        // This reads the intent Robolectric recorded; the service itself does not run here.
        Intent service = shadowOf(login).getNextStartedService();
        assertEquals(AuthService.class.getName(), service.getComponent().getClassName());
        assertEquals(AuthService.TYPE_LOGIN, service.getIntExtra(AuthService.API_TYPE, -1));
        assertEquals("jdoe", service.getStringExtra(AuthService.ARGS_LOGIN_USERNAME));
        assertEquals("heron-57", service.getStringExtra(AuthService.ARGS_LOGIN_PASSWORD));
        // one request at a time
        assertFalse(button.isEnabled());
    }
}
