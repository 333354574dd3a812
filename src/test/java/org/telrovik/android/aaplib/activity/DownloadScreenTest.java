/*
 * Starts the download activity as the sign-in screen does, with a password the stub server
 * refuses. It checks that the authentication error shows in a dialog, and that confirming the
 * dialog finishes the activity with a cancelled result carrying the error type. The content
 * service the activity started is taken from the started-service queue and run here by hand. The
 * main looper is then idled in a polling loop until the dialog appears.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;

/** The download screen when the download fails: an error dialog, then a cancelled result. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void failedDownloadShowsTheErrorThenCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the files folder's file system 100000 blocks, all free and available, so free
        // space is not what ends the download.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        // as the sign-in screen starts it, with a password the content service refuses
        Intent intent = new Intent(app, AAPDownloadActivity.class)
                .putIntegerArrayListExtra(AAPDownloadActivity.ARGS_PRODUCT_LIST, AAPActivity.addPCOProductIds())
                .putIntegerArrayListExtra(AAPDownloadActivity.ARGS_ONLINE_CONTENT_LIST, AAPActivity.addPCOOnlineContentIds())
                .putExtra(AAPDownloadActivity.ARGS_USERNAME, "jdoe").putExtra(AAPDownloadActivity.ARGS_PASSWORD, "heron-58");
        AAPDownloadActivity download = Robolectric.buildActivity(AAPDownloadActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        // Started services do not run by themselves under Robolectric, so the queued intent is
        // handled here on the test thread.
        Robolectric.buildIntentService(ContentService.class, service).create().handleIntent();
        AlertDialog dialog = null;
        // Polls every 20 ms for up to ten seconds, idling the main looper each time, until the
        // error dialog shows; a dialog still null after that fails on the next line.
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(app.getString(R.string.error_authentication), shadowOf(dialog).getMessage().toString());
        // The positive button confirms the error, and idling the looper lets the activity act on
        // it and finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(download.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        // The result carries the service's ERROR_AUTH code under content_error_type; -1 would mean
        // the extra is missing.
        assertEquals(ContentService.ERROR_AUTH, shadowOf(download).getResultIntent().getIntExtra("content_error_type", -1));
    }
}
