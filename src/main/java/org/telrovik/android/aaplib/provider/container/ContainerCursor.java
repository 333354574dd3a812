package org.telrovik.android.aaplib.provider.container;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code container} table.
 */
public class ContainerCursor extends AbstractCursor {
    public ContainerCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code parentid} value.
     * Can be {@code null}.
     */
    public Long getParentid() {
        return getLongOrNull(ContainerColumns.PARENTID);
    }

    /**
     * Get the {@code title} value.
     * Can be {@code null}.
     */
    public String getTitle() {
        // Looks up the column index by name, so a projection without this column throws instead of
        // returning null.
        return getString(getCachedColumnIndexOrThrow(ContainerColumns.TITLE));
    }

    /**
     * Get the {@code sectiontitle} value.
     * Can be {@code null}.
     */
    public String getSectiontitle() {
        return getString(getCachedColumnIndexOrThrow(ContainerColumns.SECTIONTITLE));
    }

    /**
     * Get the {@code ordinal} value.
     * Can be {@code null}.
     */
    public Integer getOrdinal() {
        return getIntegerOrNull(ContainerColumns.ORDINAL);
    }

    /**
     * Get the {@code lastaccessed} value.
     * Can be {@code null}.
     */
    public Date getLastaccessed() {
        // Reads the column as epoch milliseconds, the same form that putLastaccessed stores.
        return getDate(ContainerColumns.LASTACCESSED);
    }

    /**
     * Get the {@code filename} value.
     * Can be {@code null}.
     */
    public String getFilename() {
        return getString(getCachedColumnIndexOrThrow(ContainerColumns.FILENAME));
    }

    /**
     * Get the {@code booktype} value.
     * Can be {@code null}.
     */
    public Integer getBooktype() {
        return getIntegerOrNull(ContainerColumns.BOOKTYPE);
    }

    /**
     * Get the {@code containertype} value.
     * Can be {@code null}.
     */
    public Integer getContainertype() {
        return getIntegerOrNull(ContainerColumns.CONTAINERTYPE);
    }

    /**
     * Get the {@code istab} value.
     * Can be {@code null}.
     */
    public Boolean getIstab() {
        return getBoolean(ContainerColumns.ISTAB);
    }

    /**
     * Get the {@code isexpandablechild} value.
     * Can be {@code null}.
     */
    public Boolean getIsexpandablechild() {
        return getBoolean(ContainerColumns.ISEXPANDABLECHILD);
    }

    /**
     * Get the {@code caption} value.
     * Can be {@code null}.
     */
    public String getCaption() {
        return getString(getCachedColumnIndexOrThrow(ContainerColumns.CAPTION));
    }

    /**
     * Get the {@code bookmarkid} value.
     * Can be {@code null}.
     */
    public String getBookmarkid() {
        return getString(getCachedColumnIndexOrThrow(ContainerColumns.BOOKMARKID));
    }

    /**
     * Rewinds to the first row whatever the current position, and leaves the cursor after the last
     * row on return; an empty cursor gives an empty list.
     */
    public List<Container> getAll() {
        List<Container> list = new ArrayList<>();
        if (!moveToFirst()) return list;

        while (!isAfterLast()) {
            // Each Container is built from the cursor's current row, so the cursor must not move
            // until the constructor returns.
            list.add(new Container(this));
            moveToNext();
        }
        return list;
    }

    /**
     * Like getAll but stops after numberOfRecords rows; zero or a negative count gives an empty
     * list while still moving to the first row.
     */
    public List<Container> getSome(int numberOfRecords) {
        List<Container> list = new ArrayList<>();
        if (!moveToFirst()) return list;

        int i = 0;
        while (!isAfterLast() && i < numberOfRecords) {
            list.add(new Container(this));
            moveToNext();
            i++;
        }
        return list;
    }
}
