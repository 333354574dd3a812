/*
 * PCO variant of the login screen: it gives the base login activity its layout and view ids, the
 * PCO product and online-content lists and its access rule, and opens the PCO main screen after a
 * successful login.
 */
package org.telrovik.android.aaplib.activity;

import android.content.Intent;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;

public class PCOLoginActivity extends AAPLoginActivity {

    /**
     * Finishing after starting the main screen removes the login screen from the back stack.
     */
    @Override
    public void onLoginSuccessful() {
        startActivity(new Intent(getBaseContext(), PCOMainActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pco_login;
    }

    @Override
    public int getLoginButtonId() {
        return R.id.pco_login_button;
    }

    @Override
    public int getPasswordFieldId() {
        return R.id.pco_login_pass_field;
    }

    @Override
    public int getUserFieldId() {
        return R.id.pco_login_user_field;
    }

    @Override
    public int getSecondMessageTextId() {
        return R.id.pco_login_message_second;
    }

    @Override
    public int getAAPLogo() {
        return R.id.pco_login_aap_icon;
    }

    @Override
    public ArrayList<Integer> addAllProductsToDownload() {
        return AAPActivity.addPCOProductIds();
    }

    @Override
    public ArrayList<Integer> addOnlineContentToInstall() {
        return AAPActivity.addPCOOnlineContentIds();
    }

    /**
     * Only permission values 1 and 3 grant access; 0, 2 or any other value is refused.
     */
    @Override
    public boolean hasAccess(int permission) {
        return permission == 3 || permission == 1;
    }

    @Override
    public boolean isRBO() {
        return false;
    }
}
