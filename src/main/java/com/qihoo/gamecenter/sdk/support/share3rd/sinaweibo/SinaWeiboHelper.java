package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;

/**
 * 519：检查新浪微博绑定，即 SinaWeiboBindChecker
 */
public class SinaWeiboHelper extends SinaWeiboBindChecker {

	public SinaWeiboHelper(Context context) {
		super(context);
	}
}
