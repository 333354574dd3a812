/*
 * Wraps the default preferences in EncryptedSharedPreferences and checks, through the raw
 * preferences underneath, three things: credentials are not stored as plain text, a second wrapper
 * over the same preferences reads them back, and a null password removes its key. The second test
 * caches an image of the day, then ages its stored time past the validity window.
 */
package org.telrovik.android.aaplib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telrovik.android.aaplib.api.content.ImageOfTheDay;

/** Stored credentials and the cached image of the day, over the default preferences as AAPActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedSharedPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences plain = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Writes go through data; plain is read only to see what actually lands in storage.
     */
    private final EncryptedSharedPreferences data = new EncryptedSharedPreferences(app, plain);

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        data.putUserName("jdoe");
        data.putPassword("s3cret pass");

        // Only the stored values are searched, by their string form, not the keys.
        for (Object stored : plain.getAll().values()) {
            assertFalse(stored.toString().contains("jdoe"));
            assertFalse(stored.toString().contains("s3cret"));
        }
        assertEquals("jdoe", data.getUsername());
        // a new instance, as the next screen builds it, reads the same values
        assertEquals("s3cret pass", new EncryptedSharedPreferences(app, plain).getPassword());

        // Null removes the "password" entry instead of storing anything, and leaves the user name
        // in place.
        data.putPassword(null);
        assertNull(data.getPassword());
        assertFalse(plain.contains("password"));
        assertEquals("jdoe", data.getUsername());
    }

    @Test
    public void imageOfTheDayIsValidForTwoHours() {
        assertFalse(data.isPCOImageOfTheDayValid());
        ImageOfTheDay image = new ImageOfTheDay();
        image.caption = "caption";
        data.putPCOImageOfTheDay(image);
        assertTrue(data.isPCOImageOfTheDayValid());
        assertEquals("caption", data.getPCOImageOfTheDay().caption);

        String threeHoursAgo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 3 * 60 * 60 * 1000));
        // The time is written through data's editor in a zone-less local format, three hours back,
        // which is past the window the test name gives.
        data.edit().putString("image_of_day_time_pco", threeHoursAgo).commit();
        assertFalse(data.isPCOImageOfTheDayValid());
        // No RBO image was ever stored, so that check is false too.
        assertFalse(data.isRBOImageOfTheDayValid());
    }
}
