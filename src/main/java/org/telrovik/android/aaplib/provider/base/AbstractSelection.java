package org.telrovik.android.aaplib.provider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The base selection class: clauses join with AND unless {@link #or()} was called between them.
 */
public abstract class AbstractSelection<T extends AbstractSelection<T>> {
    private static final String EQ = "=?";
    private static final String IS_NULL = " IS NULL";
    private static final String IS_NOT_NULL = " IS NOT NULL";
    private static final String IN = " IN (";
    private static final String NOT_IN = " NOT IN (";

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>(5);

    /**
     * Get the Uri of the table this selection queries.
     */
    public abstract Uri uri();

    protected void addEquals(String column, Object[] value) {
        addList(column, value, EQ, IS_NULL, IN);
    }

    protected void addNotEquals(String column, Object[] value) {
        addList(column, value, "<>?", IS_NOT_NULL, NOT_IN);
    }

    private void addList(String column, Object[] value, String one, String none, String many) {
        start(column);
        if (value == null) {
            mSelection.append(none);
        } else if (value.length == 1) {
            if (value[0] == null) {
                mSelection.append(none);
            } else {
                mSelection.append(one);
                mSelectionArgs.add(valueOf(value[0]));
            }
        } else {
            mSelection.append(many);
            for (int i = 0; i < value.length; i++) {
                mSelection.append(i == 0 ? "?" : ",?");
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(")");
        }
    }

    private String valueOf(Object obj) {
        if (obj instanceof Date) {
            return String.valueOf(((Date) obj).getTime());
        } else if (obj instanceof Boolean) {
            return (Boolean) obj ? "1" : "0";
        }
        return String.valueOf(obj);
    }

    protected void addGreaterThan(String column, Object value) {
        addCompare(column, ">?", value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCompare(column, ">=?", value);
    }

    protected void addLessThan(String column, Object value) {
        addCompare(column, "<?", value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCompare(column, "<=?", value);
    }

    private void addCompare(String column, String op, Object value) {
        start(column);
        mSelection.append(op);
        mSelectionArgs.add(valueOf(value));
    }

    private void start(String column) {
        if (mSelection.length() > 0 && !mSelection.toString().endsWith(" OR ")) {
            mSelection.append(" AND ");
        }
        mSelection.append(column);
    }

    @SuppressWarnings("unchecked")
    public T or() {
        mSelection.append(" OR ");
        return (T) this;
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    /**
     * The selection clause, with AND between clauses that no or() separates.
     */
    public String sel() {
        return mSelection.toString();
    }

    public String[] args() {
        int size = mSelectionArgs.size();
        if (size == 0) return null;
        return mSelectionArgs.toArray(new String[size]);
    }
}
