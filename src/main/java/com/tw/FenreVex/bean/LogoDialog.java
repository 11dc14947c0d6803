/*
 * Full-screen dialog for showing a logo; its context must be an Activity, or the cast fails.
 */
package com.tw.FenreVex.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**LOGO展示类
 */
public class LogoDialog extends Dialog {

	public LogoDialog(Context context) {
		super(context, android.R.style.Theme);
		super.setOwnerActivity((Activity)context);
	}

}
