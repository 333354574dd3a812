/*
 * RBO variant of the login screen: it supplies the base login activity with its layout and view
 * ids, the RBO product and online-content lists and its access rule, and opens the RBO main screen
 * after login.
 */
package org.telrovik.android.aaplib.activity;

import android.content.Intent;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;

public class RBOLoginActivity extends AAPLoginActivity {

    /**
     * Finishing after starting the main screen removes the login screen from the back stack.
     */
    @Override
    public void onLoginSuccessful() {
        startActivity(new Intent(getBaseContext(), RBOMainActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rbologin;
    }

    @Override
    public int getLoginButtonId() {
        return R.id.rbo_login_button;
    }

    @Override
    public int getPasswordFieldId() {
        return R.id.rbo_login_pass_field;
    }

    @Override
    public int getUserFieldId() {
        return R.id.rbo_login_user_field;
    }

    @Override
    public int getSecondMessageTextId() {
        return R.id.rbo_login_message_second;
    }

    @Override
    public int getAAPLogo() {
        return R.id.rbo_login_aap_icon;
    }

    @Override
    public ArrayList<Integer> addAllProductsToDownload() {
        return AAPActivity.addRBOProductIds();
    }
    @Override
    public ArrayList<Integer> addOnlineContentToInstall() {
        return AAPActivity.addRBOOnlineContentIds();
    }

    /**
     * Any permission value other than 0 grants access, negative values included.
     */
    @Override
    public boolean hasAccess(int permission) {
        return !(permission == 0);
    }

    @Override
    public boolean isRBO() {
        return true;
    }
}
