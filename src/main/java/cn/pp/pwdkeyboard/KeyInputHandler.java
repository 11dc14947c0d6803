package cn.pp.pwdkeyboard;

class KeyInputHandler implements KeyboardCallback {

	final PPKeyboard owner;

	KeyInputHandler(PPKeyboard ppkeyboard) {

		owner = ppkeyboard;
	}

	@Override
	public void onDelete() {
		owner.keyboardView.confirmButton.setEnabled(false);
		int i = owner.pwdItems.size();
		if (i > 0) {
			owner.keyboardView.pwdDots[i - 1].setImageDrawable(null);
			if (owner.pwdItems.size() > 1) {
				owner.pwdItems.remove(owner.pwdItems.size() - 1);
				byte zeros[] = new byte[6];
				System.arraycopy(zeros, 0, owner.pwdBytes, 0, zeros.length);
				System.arraycopy(owner.getPwdBytes(), 0, owner.pwdBytes, 0,
						owner.getPwdBytes().length);
			} else if (owner.pwdItems.size() == 1) {
				owner.pwdItems.clear();
			}
			owner.listener.onPwdChange(owner.pwdItems.size() + 1,
					owner.pwdItems.size());
		}
	}

	@Override
	public void onDismiss(int reason) {
		owner.dismissIfShowing(reason);
	}

	@Override
	public void onDigitInput(String digit) {
		int i = owner.pwdItems.size();
		byte zeros[];
		if (i < 6) {
			owner.keyboardView.confirmButton.setEnabled(false);
			if (i == 0) {
				zeros = new byte[6];
				System.arraycopy(zeros, 0, owner.pwdBytes, i, zeros.length);
			}
			System.arraycopy(digit.getBytes(), 0, owner.pwdBytes, i,
					digit.getBytes().length);
			byte encrypted[] = owner.keyboardInit.encryptBytes(owner.pwdBytes, 1);
			System.arraycopy(encrypted, 0, owner.pwdBytes, i, encrypted.length);
			owner.pwdItems.add(encrypted);// 加密后的密码

			owner.keyboardView.pwdDots[i].setImageDrawable(owner.keyboardView.getDotDrawable());
			owner.listener.onPwdChange(owner.pwdItems.size() - 1,
					owner.pwdItems.size());
			if (owner.pwdItems.size() == 6) {
				owner.keyboardView.confirmButton.setEnabled(true);
			}
		} else {
			owner.keyboardView.confirmButton.setEnabled(true);
		}
	}

}
