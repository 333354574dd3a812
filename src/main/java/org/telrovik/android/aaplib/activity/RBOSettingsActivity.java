/*
 * Builds a settings screen of five ParentListItemView rows whose taps all go through one onClick
 * dispatcher. The update row disables itself and then calls the inherited update(). The other rows
 * open the about screen, a store search, an email chooser, or the inherited logOut().
 * AAPSettingsActivity holds the shared behaviour, and this subclass gives it RBO product and
 * online-content id lists and answers true to isRBO(). Leaving by the back key or by the
 * action-bar home button both report RESULT_OK to the caller.
 */
package org.telrovik.android.aaplib.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.view.ParentListItemView;

public class RBOSettingsActivity extends AAPSettingsActivity implements View.OnClickListener {

    private ParentListItemView update;
    private ImageView updateIcon;
    private ParentListItemView about;
    private ParentListItemView otherApps;
    private ParentListItemView emailSupport;
    private ParentListItemView logOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_rbo_settings);
        update = (ParentListItemView) findViewById(R.id.rbo_settings_update);
        updateIcon = (ImageView) findViewById(R.id.rbo_settings_refresh_icon);
        about = (ParentListItemView) findViewById(R.id.rbo_settings_about);
        otherApps = (ParentListItemView) findViewById(R.id.rbo_settings_other_apps);
        emailSupport = (ParentListItemView) findViewById(R.id.rbo_settings_other_email_support);
        logOut = (ParentListItemView) findViewById(R.id.rbo_settings_log_out);
        update.setOnClickListener(this);
        update.setIsRBO(true);
        // Only update, emailSupport and logOut are flagged as sitting before a header; about and
        // otherApps keep the flag unset.
        update.setIsBeforeHeader(true);
        about.setOnClickListener(this);
        about.setIsRBO(true);
        otherApps.setOnClickListener(this);
        otherApps.setIsRBO(true);
        emailSupport.setOnClickListener(this);
        emailSupport.setIsRBO(true);
        emailSupport.setIsBeforeHeader(true);
        logOut.setOnClickListener(this);
        logOut.setIsRBO(true);
        logOut.setIsBeforeHeader(true);
        // getActionBar() returns null when the theme has no action bar, so the up arrow and title
        // are set only when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getString(R.string.rbo_settings_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button is routed to onBackPressed so that both exits set the same result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish() so the starting activity receives RESULT_OK in
        // onActivityResult. The default back handling would report RESULT_CANCELED instead.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    ArrayList<Integer> addAllProductsToDownload() {
        return AAPActivity.addRBOProductIds();
    }

    @Override
    ArrayList<Integer> addAllOnlineContentToInstall() {
        return AAPActivity.addRBOOnlineContentIds();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rbo_settings_update){
            // The row is disabled before update() starts, so a disabled view ignores further taps
            // while it runs. Re-enabling goes through the enableUpdateButton override below.
            enableUpdateButton(false);
            update();
        }
        else if(view.getId() == R.id.rbo_settings_about){
            about();
        }
        else if(view.getId() == R.id.rbo_settings_other_apps){
            otherApps();
        }
        else if(view.getId() == R.id.rbo_settings_other_email_support){
            emailSupport();
        }
        else if(view.getId() == R.id.rbo_settings_log_out){
            logOut();
        }
    }

    private void about() {
        startActivity(new Intent(this, RBOSettingsAboutActivity.class));
    }

    private void otherApps() {
        try {
            // Tries the store app's market: URI first. If no activity handles it,
            // ActivityNotFoundException falls back to the same search on the web store.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example Publisher")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/search?q=pub:Example Publisher")));
        }
    }

    private void emailSupport() {
        // ACTION_SENDTO with a mailto: URI targets apps that handle that scheme, and the subject
        // text comes from resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rbo_settings_email_support_subject));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.pco_settings_email_support)));
    }

    @Override
    void enableUpdateButton(boolean enabled) {
        update.setEnabled(enabled);
        if (enabled) {
            updateIcon.setImageResource(R.drawable.ic_webview_refresh_red);
        } else {
            updateIcon.setImageResource(R.drawable.ic_webview_refresh_inactive);
        }
    }

    @Override
    boolean isRBO() {
        return true;
    }
}
