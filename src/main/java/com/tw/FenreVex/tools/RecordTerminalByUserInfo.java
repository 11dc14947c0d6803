package com.tw.FenreVex.tools;

import android.content.Context;
import android.os.Build;

import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

/**
 * 登录后在后台线程上报终端信息
 */
public class RecordTerminalByUserInfo {

	public void recordUserAttr(final Context context, String userId) {
		final JSONObject attr = new JSONObject();
		try {
			attr.put("userId", userId);
			attr.put("idfa", Tools.genarateUUID());
			attr.put("imei", MoblieSignTools.getMoblieImei(context));
			attr.put("model", Build.MODEL);
			attr.put("osVersion", Build.VERSION.RELEASE);
			attr.put("screen", Tools.getDisplayMetrics(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				QualatecServer.recordTerminal(context, attr.toString());
			}
		}.start();
	}
}
