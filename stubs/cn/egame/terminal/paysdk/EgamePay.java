/*
 * Stand-in for China Telecom's eGame pay SDK, which no registry serves: its exit dialog is answered
 * with "cancel" unless a test sets confirmExit itself.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

public class EgamePay {

	/** only tests change it */
	public static boolean confirmExit = false;

	public static void exit(Context context, EgameExitListener listener) {
		if (confirmExit) {
			listener.exit();
		} else {
			listener.cancel();
		}
	}
}
