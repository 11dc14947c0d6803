package cn.pp.pwdkeyboard;

/**
 * 密码键盘按键事件
 */
public interface KeyboardCallback {
	void onDelete();

	void onDismiss(int reason);

	void onDigitInput(String digit);
}
