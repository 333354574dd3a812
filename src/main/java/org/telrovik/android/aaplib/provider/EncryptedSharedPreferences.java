/*
 * Keeps a username, a password and two cached ImageOfTheDay objects in preferences, reading and
 * writing through getString and edit inherited from CryptoSharedPreferences. Each image is stored
 * as Gson JSON next to a timestamp string under a paired key, for a PCO variant and an RBO
 * variant. The get methods return the decoded image, or null when nothing is stored. The validity
 * checks return true only when both the JSON and its timestamp exist and the timestamp is less
 * than two whole hours old.
 */
package org.telrovik.android.aaplib.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import oak.CryptoSharedPreferences;

import org.telrovik.android.aaplib.api.content.ImageOfTheDay;

public final class EncryptedSharedPreferences extends CryptoSharedPreferences {
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    /**
     * Each cached image uses two keys: one for the JSON and one for when it was stored. The PCO
     * and RBO variants each have their own pair.
     */
    private static final String IOD_PCO = "image_of_day_pco";
    private static final String IOD_TIME_PCO = "image_of_day_time_pco";
    private static final String IOD_RBO = "image_of_day_rbo";
    private static final String IOD_TIME_RBO = "image_of_day_time_rbo";

    private Gson gson;
    /**
     * One formatter both writes and parses the stored timestamps. The pattern has no zone field,
     * so times are written and read back in the default time zone.
     */
    SimpleDateFormat dateFormat;

    public EncryptedSharedPreferences(Context pContext, SharedPreferences pPrefs) {
        super(pContext, pPrefs);
        gson = new Gson();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    protected char[] getSpecialCode() {
        return "SPECIAL_CODE_PLACEHOLDER".toCharArray();
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return null;
    }

    public void putPassword(String pPassword) {
        // commit writes synchronously, and its boolean result is ignored here and in the other put
        // methods.
        edit().putString(PASSWORD, pPassword).commit();
    }

    public void putUserName(String pUserName) {
        edit().putString(USERNAME, pUserName).commit();
    }

    public String getPassword() {
        return getString(PASSWORD, null);
    }

    public String getUsername() {
        return getString(USERNAME, null);
    }

    public void putPCOImageOfTheDay(ImageOfTheDay pImageOfTheDay) {
        // The timestamp is created after the JSON commit and saved in a separate edit. Only its
        // presence and age decide whether the matching is...Valid check passes.
        edit().putString(IOD_PCO, gson.toJson(pImageOfTheDay)).commit();
        final Date date = new Date();
        edit().putString(IOD_TIME_PCO, dateFormat.format(date)).commit();
    }

    public void putRBOImageOfTheDay(ImageOfTheDay pImageOfTheDay) {
        edit().putString(IOD_RBO, gson.toJson(pImageOfTheDay)).commit();
        final Date date = new Date();
        edit().putString(IOD_TIME_RBO, dateFormat.format(date)).commit();
    }

    public ImageOfTheDay getPCOImageOfTheDay() {
        if (getString(IOD_PCO, null) != null) {
            return gson.fromJson(getString(IOD_PCO, null), ImageOfTheDay.class);
        } else return null;
    }

    public ImageOfTheDay getRBOImageOfTheDay() {
        if (getString(IOD_RBO, null) != null) {
            return gson.fromJson(getString(IOD_RBO, null), ImageOfTheDay.class);
        } else return null;
    }

    public boolean isRBOImageOfTheDayValid() {
        if (getString(IOD_RBO, null) != null && getString(IOD_TIME_RBO, null) != null) {
            try {
                final Date date = dateFormat.parse(getString(IOD_TIME_RBO, null));
                // Integer division truncates to whole hours. For example, 119 minutes is 7,140,000
                // ms / 3,600,000 = 1, which is valid, while 120 minutes gives 2, which is not. A
                // stored time later than now gives a negative value and counts as valid.
                final int diffInhours = (int) ((new Date().getTime() - date.getTime()) / (60 * 60 * 1000));
                return diffInhours < 2;
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isPCOImageOfTheDayValid() {
        if (getString(IOD_PCO, null) != null && getString(IOD_TIME_PCO, null) != null) {
            try {
                final Date date = dateFormat.parse(getString(IOD_TIME_PCO, null));
                final int diffInhours = (int) ((new Date().getTime() - date.getTime()) / (60 * 60 * 1000));
                return diffInhours < 2;
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
