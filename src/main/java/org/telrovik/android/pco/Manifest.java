/*
 * Exposes one custom permission name as a string constant for other code.
 */
package org.telrovik.android.pco;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.telrovik.android.pco.permission.C2D_MESSAGE";
    }
}
