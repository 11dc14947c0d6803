package cn.pp.pwdkeyboard;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements android.content.DialogInterface.OnKeyListener {

	final PPKeyboard owner;

	KeyListener(PPKeyboard ppkeyboard) {
		owner = ppkeyboard;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.notifyDismiss(3);
		}
		return false;
	}
}
