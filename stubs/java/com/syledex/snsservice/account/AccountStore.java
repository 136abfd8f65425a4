// Stand-in for the microblog sign-in SDK's account store; the authorising screen only fetches it.
package com.syledex.snsservice.account;

import android.app.Activity;

public class AccountStore {

	public static AccountStore from(Activity activity) {
		return new AccountStore();
	}
}
