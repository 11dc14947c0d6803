package cn.pp.pwdkeyboard;

/**
 * 使用密码键盘的应用的监听
 */
public interface IPwdKeyboard {
	/** 已输入位数由oldCount变为newCount */
	void onPwdChange(int oldCount, int newCount);

	/**
	 * @param encodedPwd 输满6位时为编码后的密码，否则为""
	 * @param reason 3 返回键，4 程序关闭
	 */
	void onDismiss(String encodedPwd, int count, int reason);
}
