package cn.pp.pwdkeyboard;

import android.content.DialogInterface;

/**
 * 键盘关闭后清除已输入的密码，下次打开重新输入
 */
class DismissListener implements DialogInterface.OnDismissListener {

	final PPKeyboard owner;

	DismissListener(PPKeyboard ppkeyboard) {
		owner = ppkeyboard;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.pwdItems.clear();
		java.util.Arrays.fill(owner.pwdBytes, (byte) 0);
	}
}
