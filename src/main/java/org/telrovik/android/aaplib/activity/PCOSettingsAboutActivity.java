/*
 * Shows the PCO about text and an attribution image. Tapping the image opens AAPContainerActivity
 * on a single online-content Container built for the attribution page and passed as JSON.
 */
package org.telrovik.android.aaplib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.model.content.Container;

public class PCOSettingsAboutActivity extends AAPActivity {

    private static final String PCO_WTA_URL = "http://developer.example/?utm_source=pco&utm_medium=Android&utm_campaign=attribution";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_about);

        TextView textView = (TextView) findViewById(R.id.settings_about_text);
        textView.setText(getString(R.string.pco_about));

        ImageView appwill = (ImageView)findViewById(R.id.settings_about_wta_attribution);
        appwill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // A fresh Container is built on each tap from the title string, the value 1, the
                // attribution address, the online-content type and the PCO content constant, then
                // serialized by Gson into the args_container extra.
                Container container = new Container(getString(R.string.wta_title), 1, PCO_WTA_URL, Container.TYPE_ONLINE_CONTENT, ContentService.CONTENT_PCO);
                Intent intent = new Intent(PCOSettingsAboutActivity.this, AAPContainerActivity.class);
                intent.putExtra("args_title", getString(R.string.wta_title));
                intent.putExtra("args_container", gson.toJson(container));
                startActivity(intent);
            }
        });

        // getActionBar() returns null when the theme has no action bar, so the up button and title
        // are set only when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getString(R.string.pco_settings_about));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
