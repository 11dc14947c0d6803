/*
 * Stand-in for China Unicom's Unipay offline billing SDK, which no registry serves. It bills nothing:
 * pays answer flag 2 (failed) and commands {"result":"2"} unless a test sets payFlag/commandResult itself.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	/** 1 ok, 2 fail, 3 cancel; only tests change them */
	public static int payFlag = 2;
	public static String commandResult = "2";

	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int code, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String json);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, payFlag, 0, payFlag == 1 ? "" : "stand-in: not billed");
	}

	public void customCommand(Context context, String json, UnipayCommandResultListener listener) {
		listener.CommandResult("{\"result\":\"" + commandResult + "\"}");
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
