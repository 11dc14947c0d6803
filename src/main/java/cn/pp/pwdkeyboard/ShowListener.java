package cn.pp.pwdkeyboard;

import android.content.DialogInterface;

/**
 * 键盘显示时通知应用当前已输入的位数
 */
class ShowListener implements DialogInterface.OnShowListener {

	final PPKeyboard owner;

	ShowListener(PPKeyboard ppkeyboard) {
		owner = ppkeyboard;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (owner.listener != null) {
			owner.listener.onPwdChange(owner.pwdItems.size(), owner.pwdItems.size());
		}
	}
}
