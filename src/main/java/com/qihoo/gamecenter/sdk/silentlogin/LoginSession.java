package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;

/**
 * 一次静默登录
 */
public abstract class LoginSession {

	public interface ContextProvider {
		Context getContext();

		Intent getIntent();
	}

	protected ContextProvider contextProvider;

	public void setContextProvider(ContextProvider provider) {
		contextProvider = provider;
	}

	public abstract void login(boolean needLogin, LoginCallback callback);
}
