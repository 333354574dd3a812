/*
 * Holds a user's key and access rights, copied from a UserCursor row or filled by callers.
 */
package org.telrovik.android.aaplib.model;

import org.telrovik.android.aaplib.provider.user.UserCursor;

public class UserModel {
    public String cstidkey;
    public Integer accessrights;

    public UserModel() {

    }

    public UserModel(UserCursor c) {
        this.cstidkey = c.getCstidkey();
        this.accessrights = c.getAccessrights();
    }
}
