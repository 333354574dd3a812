/*
 * Creates and opens the single SQLite file behind AapProvider, which holds the five tables the
 * provider maps its URIs to. newInstance chooses a constructor by platform level: from Honeycomb
 * on it passes a DefaultDatabaseErrorHandler, and on earlier levels it uses the four-argument
 * form. SQLiteOpenHelper calls onCreate when the file is first created, and that builds every
 * table; onOpen then runs on each open.
 */
package org.telrovik.android.aaplib.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class AapSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG                     = "AapSQLiteHelper";

    public static final String  DATABASE_FILE_NAME   = "aap.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases instead of
     * onCreate, so schema changes for existing installs have to be made in onUpgrade.
     */
    private static final int       DATABASE_VERSION      = 1;

    /**
     * The UNIQUE(containerid) ON CONFLICT REPLACE clause makes a second insert for the same
     * containerid delete the old row and insert the new one with a new _id, so a plain insert acts
     * as an upsert.
     */
    private static final String SQL_CREATE_TABLE_BOOKMARK = 
   		"CREATE TABLE IF NOT EXISTS bookmark ( _id INTEGER PRIMARY KEY AUTOINCREMENT, containerid INTEGER, title TEXT, subtitle TEXT, filename TEXT, ordinal INTEGER, booktype INTEGER, containertype INTEGER, bookmarkid TEXT , CONSTRAINT UNIQUE_CONTAINERID UNIQUE (CONTAINERID) ON CONFLICT REPLACE );";

    private static final String SQL_CREATE_TABLE_CONTAINER = 
  		"CREATE TABLE IF NOT EXISTS container ( _id INTEGER PRIMARY KEY AUTOINCREMENT, parentid INTEGER, title TEXT, sectiontitle TEXT, ordinal INTEGER, lastaccessed INTEGER, filename TEXT, booktype INTEGER, containertype INTEGER, istab INTEGER, isexpandablechild INTEGER, caption TEXT, bookmarkid TEXT  );";

    /**
     * Rows are keyed by filename in the same replace-on-conflict way, so storing a file again
     * overwrites its html.
     */
    private static final String SQL_CREATE_TABLE_HTML_FILE = 
  		"CREATE TABLE IF NOT EXISTS html_file ( _id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, html TEXT , CONSTRAINT UNIQUE_FILENAME UNIQUE (FILENAME) ON CONFLICT REPLACE );";

    /**
     * Each booktype has at most one meta row, and a new insert replaces the old one.
     */
    private static final String SQL_CREATE_TABLE_META = 
  		"CREATE TABLE IF NOT EXISTS meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, booktype INTEGER, rootid INTEGER, status INTEGER, lastupdated TEXT , CONSTRAINT UNIQUE_BOOKTYPE UNIQUE (BOOKTYPE) ON CONFLICT REPLACE );";

    private static final String SQL_CREATE_TABLE_USER = 
  		"CREATE TABLE IF NOT EXISTS user ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cstidkey TEXT, accessrights INTEGER  );";

    /**
     * @param context usually pass the activity or application context
     */
    public static AapSQLiteHelper newInstance(Context context) {
        // DatabaseErrorHandler and the five-argument SQLiteOpenHelper constructor exist only from
        // Honeycomb on, so older levels must use the four-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return newInstancePreHoneycomb(context);
        } else {
            return newInstancePostHoneycomb(context);
        }
    }

        private static AapSQLiteHelper newInstancePreHoneycomb(Context context) {
        return new AapSQLiteHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }
    private AapSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static AapSQLiteHelper newInstancePostHoneycomb(Context context) {
        return new AapSQLiteHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION,
                new DefaultDatabaseErrorHandler());
    }

    /**
     * @param context usually pass the activity or application context
     * @param name database file name
     * @param factory optional query factory. Usually null.
     * @param version database version
     * @param errorHandler handler for database corruption
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private AapSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Called when the database is created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS turns each statement into a no-op for a table that is already present.
        db.execSQL(SQL_CREATE_TABLE_BOOKMARK);
        db.execSQL(SQL_CREATE_TABLE_CONTAINER);
        db.execSQL(SQL_CREATE_TABLE_HTML_FILE);
        db.execSQL(SQL_CREATE_TABLE_META);
        db.execSQL(SQL_CREATE_TABLE_USER);
    }

    /**
     * Called when supported database versions increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades are not supported.
    }

    /**
     * Called when the database has been opened.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            // SQLite's foreign_keys setting is per connection and off by default, so it is set on
            // every writable open; read-only connections skip it.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
