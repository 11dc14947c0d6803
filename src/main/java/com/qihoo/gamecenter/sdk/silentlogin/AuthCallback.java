package com.qihoo.gamecenter.sdk.silentlogin;

/**
 * 静默登录的最终（授权）结果
 */
public interface AuthCallback {
	void onAuthResult(String result);
}
