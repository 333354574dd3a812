package org.telrovik.android.aaplib.provider.container;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractSelection;

/**
 * Selection helper for the {@code container} table.
 */
public class ContainerSelection extends AbstractSelection<ContainerSelection> {
    @Override
    public Uri uri() {
        return UriMatcher.getUri(ContainerColumns.TABLE_NAME);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or null for all columns.
     * @param sortOrder The sort order.
     * @return A {@code ContainerCursor} object, which is positioned before the first entry, or null.
     */
    public ContainerCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Null projection returns all columns and null sort order leaves ordering to the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(),
                sortOrder);
        // The resolver may return null, for example when the provider cannot be reached, so
        // callers must check the result for null.
        if (cursor == null) {
            return null;
        }
        return new ContainerCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or null for all columns.
     * @return A {@code ContainerCursor} object, which is positioned before the first entry, or null.
     */
    public ContainerCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ContainerCursor} object, which is positioned before the first entry, or null.
     */
    public ContainerCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    /**
     * Primitive ids are boxed because addEquals takes an object array.
     */
    public ContainerSelection id(long... value) {
        addEquals(ContainerColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Several values are matched as alternatives, so a row matches if it equals any one of them.
     */
    public ContainerSelection parentid(Long... value) {
        addEquals(ContainerColumns.PARENTID, value);
        return this;
    }

    public ContainerSelection title(String... value) {
        addEquals(ContainerColumns.TITLE, value);
        return this;
    }

    public ContainerSelection ordinal(Integer... value) {
        addEquals(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection ordinalNot(Integer... value) {
        addNotEquals(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection ordinalGt(int value) {
        addGreaterThan(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection ordinalGtEq(int value) {
        addGreaterThanOrEquals(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection ordinalLt(int value) {
        addLessThan(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection ordinalLtEq(int value) {
        addLessThanOrEquals(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerSelection lastaccessed(Date... value) {
        addEquals(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection lastaccessedNot(Date... value) {
        addNotEquals(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection lastaccessed(Long... value) {
        addEquals(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    /**
     * Strictly after; use lastaccessedAfterEq to include the boundary instant.
     */
    public ContainerSelection lastaccessedAfter(Date value) {
        addGreaterThan(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection lastaccessedAfterEq(Date value) {
        addGreaterThanOrEquals(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection lastaccessedBefore(Date value) {
        addLessThan(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection lastaccessedBeforeEq(Date value) {
        addLessThanOrEquals(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerSelection filename(String... value) {
        addEquals(ContainerColumns.FILENAME, value);
        return this;
    }

    public ContainerSelection booktype(Integer... value) {
        addEquals(ContainerColumns.BOOKTYPE, value);
        return this;
    }

    public ContainerSelection booktypeNot(Integer... value) {
        addNotEquals(ContainerColumns.BOOKTYPE, value);
        return this;
    }

    public ContainerSelection containertype(Integer... value) {
        addEquals(ContainerColumns.CONTAINERTYPE, value);
        return this;
    }

    public ContainerSelection containertypeNot(Integer... value) {
        addNotEquals(ContainerColumns.CONTAINERTYPE, value);
        return this;
    }

    /**
     * Booleans are compared against the stored column value, so a row whose column is NULL matches
     * neither istab(true) nor istab(false).
     */
    public ContainerSelection istab(Boolean... value) {
        addEquals(ContainerColumns.ISTAB, value);
        return this;
    }

    public ContainerSelection istabNot(Boolean... value) {
        addNotEquals(ContainerColumns.ISTAB, value);
        return this;
    }

    public ContainerSelection isexpandablechild(Boolean... value) {
        addEquals(ContainerColumns.ISEXPANDABLECHILD, value);
        return this;
    }

    public ContainerSelection isexpandablechildNot(Boolean... value) {
        addNotEquals(ContainerColumns.ISEXPANDABLECHILD, value);
        return this;
    }

    public ContainerSelection bookmarkid(String... value) {
        addEquals(ContainerColumns.BOOKMARKID, value);
        return this;
    }

    public ContainerSelection bookmarkidNot(String... value) {
        addNotEquals(ContainerColumns.BOOKMARKID, value);
        return this;
    }
}
