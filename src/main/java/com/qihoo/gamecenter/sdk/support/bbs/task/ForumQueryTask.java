package com.qihoo.gamecenter.sdk.support.bbs.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.request.UserInfoRequest;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 取本游戏论坛的地址（content.forum_url）
 */
public class ForumQueryTask extends UserInfoRequest {

	private final Context context;

	public ForumQueryTask(Context context, Object extra) {
		super(context);
		this.context = context;
	}

	@Override
	protected String getUrl() {
		return "http://api.games.example/10/app/forum?appid=" + DeviceInfo.getAppId(context);
	}
}
