package cn.pp.pwdkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pp.view.PwdKeyboardView;
import cn.pp.custom.PwdKeyboardException;

import java.util.Vector;

public class PPKeyboard {
	IPwdKeyboard listener = null;

	private AlertDialog dialog;
	private Activity activity;
	PwdKeyboardView keyboardView;
	Vector pwdItems;
	int pwdLength = 5;
	byte[] pwdBytes;
	InitKeyboard keyboardInit;

	public PPKeyboard(Activity activity) {
		initKeyboard(activity);
		initView(activity);
		initDialog();
	}

	private void initDialog() {
		if (activity == null) {
			return;
		}
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.setOnShowListener(new ShowListener(this));
		dialog.setOnKeyListener(new KeyListener(this));
	}

	private void initKeyboard(Activity activity) {
		keyboardInit = new InitKeyboard();
		String soFilePath = "/data/data/" + activity.getPackageName()
				+ "/files/libpp_encrypt.so";
		if (keyboardInit.installLibrary(soFilePath, activity) != 0) {
			Toast.makeText(activity, "密码键盘初始化错误，请重试！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		InitKeyboard.loadLibrary(activity, soFilePath);
		this.activity = activity;
		pwdItems = new Vector();
		pwdBytes = new byte[6];
	}

	private void initView(Activity activity) {
		keyboardView = PwdKeyboardView.getInstance();
		keyboardView.setKeyboardCallback(new KeyInputHandler(this));
	}

	public void setOnPwdKeyboardListener(IPwdKeyboard listener) {
		this.listener = listener;
	}

	public void pwdKeyboardShow() throws PwdKeyboardException {
		if (dialog == null) {
			throw new PwdKeyboardException("PPKeyboard is not initialized");
		}
		dismissIfShowing(4);
		boolean isLand = false;
		int orientationType = activity.getResources().getConfiguration().orientation;
		switch (orientationType) {
		case Configuration.ORIENTATION_PORTRAIT:
			isLand = false;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			isLand = true;
			break;
		default:
			isLand = false;
		}
		LinearLayout layout = keyboardView.createLayout(activity, isLand);
		if (layout == null) {
			throw new PwdKeyboardException("PPKeyboard is not initialized");
		}
		dialog.show();
		dialog.setContentView(layout);

		for (int i = 0; i < pwdItems.size(); i++) {
			keyboardView.pwdDots[i].setImageDrawable(keyboardView.getDotDrawable());
		}
		if (pwdItems.size() < 6) {
			keyboardView.confirmButton.setEnabled(false);
		}
	}

	public void pwdKeyboardDismiss() {
		if (dialog != null && dialog.isShowing()) {
			notifyDismiss(4);
		}
	}

	public boolean isPwdKeyboardShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	void notifyDismiss(int reason) {
		if (pwdItems.size() < 6) {
			this.listener.onDismiss("", pwdItems.size(), reason);
		} else {
			this.listener.onDismiss(keyboardInit.encodePassword(getPwdBytes()),
					pwdItems.size(), reason);
		}
		dialog.dismiss();
	}

	void dismissIfShowing(int reason) {
		if (dialog != null && dialog.isShowing()) {
			notifyDismiss(reason);
		}
	}

	public String getCreditInfoEncrypt(String info) {
		return keyboardInit.encryptInfo(info.getBytes());
	}

	final byte[] getPwdBytes() {
		byte[] result = new byte[pwdItems.size()];
		for (int i = 0; i < result.length; ++i) {
			System.arraycopy(pwdItems.get(i), 0, result, i,
					((byte[]) pwdItems.get(i)).length);
		}

		return result;
	}
}
