/*
 * Gson fills the package-private key from the AuthenticationKey field of a login reply.
 */
package org.telrovik.android.aaplib.api.content;

import com.google.gson.annotations.SerializedName;

public class LoginResponse
{
	@SerializedName("AuthenticationKey")
	String authenticationKey;
}
