/*
 * Stand-in for the account service of the 360 app store, another app that is not installed here:
 * no binder ever answers, so the login plugin always logs in through the account server.
 */
package com.qihoo.account.service;

import android.os.IBinder;

public interface QihooAccountService {

	class ServiceStub {
		public static QihooAccountService asInterface(IBinder binder) {
			return null;
		}
	}
}
