// Stand-in for the microblog sign-in SDK: hears how an authorisation ended (no error when it succeeded).
package com.syledex.snsservice;

public interface AuthListener {

	void onAuthResult(AuthError error, AuthPlatform platform);
}
