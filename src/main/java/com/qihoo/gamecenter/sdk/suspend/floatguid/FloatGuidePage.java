package com.qihoo.gamecenter.sdk.suspend.floatguid;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 悬浮窗引导：360 网站的页面，在 SDK 界面中显示
 */
public class FloatGuidePage extends DetailPage {

	public FloatGuidePage() {
		super("float_guide");
	}
}
