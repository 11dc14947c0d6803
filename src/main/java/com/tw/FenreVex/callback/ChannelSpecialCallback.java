/*
 * Callback a channel implements to receive logout, account-switch and other events, each as a code
 * plus text.
 */
package com.tw.FenreVex.callback;

public abstract class ChannelSpecialCallback {
	public abstract void logoutAccount(int code,String back);

	public abstract void switchAccount(int code,String back);
	
	public abstract void otherHandler(int  code,String back);

}
