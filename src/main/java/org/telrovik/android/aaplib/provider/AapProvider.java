/*
 * Serves five SQLite tables, bookmark, container, html_file, meta and user, through a
 * ContentProvider that answers under two authorities with identical paths. Every data method
 * passes its Uri through getQueryParams, which maps the path to a table and a default order and,
 * for a trailing numeric id, adds "_id=<id>" to the selection. Writes use the helper's writable
 * database and notify observers of the uri once rows change, unless the uri carries notify=false.
 * Queries register the uri on their cursor. bulkInsert and applyBatch each run in one transaction,
 * and call offers a single bookmark ordinal shift.
 */
package org.telrovik.android.aaplib.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class AapProvider extends ContentProvider {

    private static final String TAG             = "AapProvider";

    /**
     * These parameter keys are read back by the write and query methods; build them with notify()
     * and groupBy() instead of by hand.
     */
    public static final String  QUERY_NOTIFY      = "QUERY_NOTIFY";
    public static final String  QUERY_GROUP_BY    = "QUERY_GROUP_BY";

    public static final String AUTHORITY_RBO = "com.rbo.android.provider.aap";
    public static final String AUTHORITY_PCO = "org.telrovik.android.pco.provider.aap";
    public static final String CONTENT_URI_BASE_RBO = "content://com.rbo.android.provider.aap";
    public static final String CONTENT_URI_BASE_PCO = "content://org.telrovik.android.pco.provider.aap";

    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    private static final int       URI_TYPE_BOOKMARK      = 0;
    private static final int       URI_TYPE_BOOKMARK_ID   = 1;
    private static final int       URI_TYPE_CONTAINER     = 2;
    private static final int       URI_TYPE_CONTAINER_ID  = 3;
    private static final int       URI_TYPE_HTML_FILE     = 4;
    private static final int       URI_TYPE_HTML_FILE_ID  = 5;
    private static final int       URI_TYPE_META          = 6;
    private static final int       URI_TYPE_META_ID       = 7;
    private static final int       URI_TYPE_USER          = 8;
    private static final int       URI_TYPE_USER_ID       = 9;
    /**
     * Both authorities register the same ten patterns with the same codes, so every method treats
     * them alike; "#" matches only a segment made of digits, so the id that getQueryParams reads
     * is always numeric.
     */
    private static final UriMatcher URI_MATCHER           = new UriMatcher(UriMatcher.NO_MATCH);

    static {

    	URI_MATCHER.addURI(AUTHORITY_PCO, "bookmark", URI_TYPE_BOOKMARK);
        URI_MATCHER.addURI(AUTHORITY_PCO, "bookmark/#", URI_TYPE_BOOKMARK_ID);
        URI_MATCHER.addURI(AUTHORITY_PCO, "container", URI_TYPE_CONTAINER);
        URI_MATCHER.addURI(AUTHORITY_PCO, "container/#", URI_TYPE_CONTAINER_ID);
        URI_MATCHER.addURI(AUTHORITY_PCO, "html_file", URI_TYPE_HTML_FILE);
        URI_MATCHER.addURI(AUTHORITY_PCO, "html_file/#", URI_TYPE_HTML_FILE_ID);
        URI_MATCHER.addURI(AUTHORITY_PCO, "meta", URI_TYPE_META);
        URI_MATCHER.addURI(AUTHORITY_PCO, "meta/#", URI_TYPE_META_ID);
        URI_MATCHER.addURI(AUTHORITY_PCO, "user", URI_TYPE_USER);
        URI_MATCHER.addURI(AUTHORITY_PCO, "user/#", URI_TYPE_USER_ID);

        URI_MATCHER.addURI(AUTHORITY_RBO, "bookmark", URI_TYPE_BOOKMARK);
        URI_MATCHER.addURI(AUTHORITY_RBO, "bookmark/#", URI_TYPE_BOOKMARK_ID);
        URI_MATCHER.addURI(AUTHORITY_RBO, "container", URI_TYPE_CONTAINER);
        URI_MATCHER.addURI(AUTHORITY_RBO, "container/#", URI_TYPE_CONTAINER_ID);
        URI_MATCHER.addURI(AUTHORITY_RBO, "html_file", URI_TYPE_HTML_FILE);
        URI_MATCHER.addURI(AUTHORITY_RBO, "html_file/#", URI_TYPE_HTML_FILE_ID);
        URI_MATCHER.addURI(AUTHORITY_RBO, "meta", URI_TYPE_META);
        URI_MATCHER.addURI(AUTHORITY_RBO, "meta/#", URI_TYPE_META_ID);
        URI_MATCHER.addURI(AUTHORITY_RBO, "user", URI_TYPE_USER);
        URI_MATCHER.addURI(AUTHORITY_RBO, "user/#", URI_TYPE_USER_ID);
    }

    /**
     * Only an absent parameter or the exact string "true" leads to notifyChange, so notify(uri,
     * false) silences notification for that one write. Example: .../bookmark becomes
     * .../bookmark?QUERY_NOTIFY=false.
     */
    public static Uri notify(final Uri uri, final boolean notify) {
    	return uri.buildUpon().appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify)).build();
    }

    /**
     * query passes this column to SQLiteDatabase.query as its GROUP BY; insert, update and delete
     * ignore it.
     */
    public static Uri groupBy(final Uri uri, final String column) {
    	return uri.buildUpon().appendQueryParameter(QUERY_GROUP_BY, column).build();
    }

    /**
     * Holds the result of getQueryParams: the target table, the final WHERE clause, and the sort
     * used when the caller gives none.
     */
    private static class QueryParams {
        public String table;
        public String selection;
        public String orderBy;
    }

    private AapSQLiteHelper mAapSQLiteHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the file only on the first getReadableDatabase or
        // getWritableDatabase call, so creating the helper here does no disk work.
        mAapSQLiteHelper = AapSQLiteHelper.newInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        // An unmatched uri leaves type null instead of throwing, unlike the data methods, which
        // reject it in getQueryParams.
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_BOOKMARK_ID: {
                type = TYPE_CURSOR_ITEM + "bookmark";
                break;
            }
            case URI_TYPE_BOOKMARK: {
                type = TYPE_CURSOR_DIR + "bookmark";
                break;
            }
            case URI_TYPE_CONTAINER_ID: {
                type = TYPE_CURSOR_ITEM + "container";
                break;
            }
            case URI_TYPE_CONTAINER: {
                type = TYPE_CURSOR_DIR + "container";
                break;
            }
            case URI_TYPE_HTML_FILE_ID: {
                type = TYPE_CURSOR_ITEM + "html_file";
                break;
            }
            case URI_TYPE_HTML_FILE: {
                type = TYPE_CURSOR_DIR + "html_file";
                break;
            }
            case URI_TYPE_META_ID: {
                type = TYPE_CURSOR_ITEM + "meta";
                break;
            }
            case URI_TYPE_META: {
                type = TYPE_CURSOR_DIR + "meta";
                break;
            }
            case URI_TYPE_USER_ID: {
                type = TYPE_CURSOR_ITEM + "user";
                break;
            }
            case URI_TYPE_USER: {
                type = TYPE_CURSOR_DIR + "user";
                break;
            }
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // the matched uri names the table
        String table = getQueryParams(uri, null).table;

        SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
        // db.insert returns -1 on failure; notification is then skipped, but the returned uri
        // still has "-1" appended, as in bookmark/-1, so callers must check the last segment.
        long rowId = db.insert(table, null, values);
        if (rowId != -1) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if ((notify == null) || ("true".equals(notify))) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        result = uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArr) {
        int rowCount = 0;

        // the matched uri names the table
        String table = getQueryParams(uri, null).table;

        SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
        // All rows share one transaction and notification fires once after it ends; an exception
        // skips setTransactionSuccessful, so rows not yet committed are rolled back.
        db.beginTransaction();
        try {
            for (ContentValues values : valuesArr) {
                long rowId = db.insert(table, null, values);
                // When another thread is waiting, this may commit the rows so far and start a new
                // transaction, so a later failure cannot undo those rows.
                db.yieldIfContendedSafely();
                // Only rows whose insert succeeded are counted; a failed row is skipped without
                // stopping the loop.
                if (rowId != -1) rowCount += 1;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        if (rowCount != 0) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if ((notify == null) || ("true".equals(notify))) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return rowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowCount = 0;

        // For an id uri the caller's selection is ANDed with the id, so at most that one row is
        // updated.
        QueryParams queryParams = getQueryParams(uri, selection);

        SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
        rowCount = db.update(queryParams.table, values, queryParams.selection, selectionArgs);
        if (rowCount != 0) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if ((notify == null) || ("true".equals(notify))) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return rowCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowCount = 0;

        QueryParams queryParams = getQueryParams(uri, selection);

        SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
        rowCount = db.delete(queryParams.table, queryParams.selection, selectionArgs);
        if (rowCount != 0) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if ((notify == null) || ("true".equals(notify))) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return rowCount;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
    	
    	Cursor result = null;

        // This is null when the uri has no groupBy parameter, which means no GROUP BY clause.
        String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);

        QueryParams queryParams = getQueryParams(uri, selection);

        SQLiteDatabase db = mAapSQLiteHelper.getReadableDatabase();
        // The table's default order, _id, applies only when the caller passes no sortOrder.
        result = db.query(queryParams.table, projection, queryParams.selection, selectionArgs,
                groupBy, null, sortOrder == null ? queryParams.orderBy : sortOrder);

        // Registering the request uri lets any write that notifies this same uri refresh the
        // returned cursor.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results = null;

        SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Each operation gets the results of earlier ones for back-references; apply calls
            // back into this provider's insert, update or delete, which use the same database and
            // so run inside this transaction. An exception rolls back every operation not already
            // committed by a yield.
            results = new ContentProviderResult[operations.size()];
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                results[i] = operation.apply(this, results, i);

                if (operation.isYieldAllowed()) db.yieldIfContendedSafely();
                i++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return results;
    }

    /**
     * Decrements bookmark ordinals above a given ordinal via ContentProvider.call()
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
    	// Only "decrementBookmarkOrdinal" is handled; any other method does nothing and returns
    	// null. Example: with ordinals 0, 1, 2, 3 and args_decrement_from_ordinal 1, the rows at 2
    	// and 3 become 1 and 2. A missing extra reads as 0, and no change notification is sent.
    	if (method.equals("decrementBookmarkOrdinal")) {
    		SQLiteDatabase db = mAapSQLiteHelper.getWritableDatabase();
    		db.execSQL("UPDATE bookmark SET ordinal = ordinal- 1 WHERE ordinal > ?", new Integer[]{ extras.getInt("args_decrement_from_ordinal") });
    	}
		return null;
	}    

    /**
     * Throws IllegalArgumentException for any unmatched uri, which is how insert, update, delete
     * and query reject unknown paths before touching the database.
     */
    private QueryParams getQueryParams(Uri uri, String selection) {
        String idStr = null;
        QueryParams queryParams = new QueryParams();
        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {
            case URI_TYPE_BOOKMARK_ID:

            case URI_TYPE_BOOKMARK: {
                queryParams.table = "bookmark";
                queryParams.orderBy = BaseColumns._ID;
                break;
            }
            case URI_TYPE_CONTAINER_ID:

            case URI_TYPE_CONTAINER: {
                queryParams.table = "container";
                queryParams.orderBy = BaseColumns._ID;
                break;
            }
            case URI_TYPE_HTML_FILE_ID:

            case URI_TYPE_HTML_FILE: {
                queryParams.table = "html_file";
                queryParams.orderBy = BaseColumns._ID;
                break;
            }
            case URI_TYPE_META_ID:

            case URI_TYPE_META: {
                queryParams.table = "meta";
                queryParams.orderBy = BaseColumns._ID;
                break;
            }
            case URI_TYPE_USER_ID:

            case URI_TYPE_USER: {
                queryParams.table = "user";
                queryParams.orderBy = BaseColumns._ID;
                break;
            }
            default: {
                throw new IllegalArgumentException("The uri '" + uri
                        + "' is not supported by this ContentProvider");
            }
        }

        switch (uriType) {
            case URI_TYPE_BOOKMARK_ID:

            case URI_TYPE_CONTAINER_ID:

            case URI_TYPE_HTML_FILE_ID:

            case URI_TYPE_META_ID:

            case URI_TYPE_USER_ID: {
                // The last segment is the digit string that "#" matched.
                idStr = uri.getLastPathSegment();
                break;
            }
        }

        if (idStr != null) {
            if (selection != null) {
                // Example: bookmark/7 with selection "ordinal > ?" gives "_id=7 and (ordinal >
                // ?)"; the parentheses keep an OR in the caller's selection from widening the id
                // filter.
                queryParams.selection = BaseColumns._ID + "=" + idStr + " and (" + selection + ")";
            } else {
                queryParams.selection = BaseColumns._ID + "=" + idStr;
            }
        } else {
            queryParams.selection = selection;
        }

        return queryParams;
    }
}
