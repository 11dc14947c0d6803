package com.qihoo.gamecenter.sdk.support.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qihoo.model.UpdateRequest;
import com.qihoo.update.UpdateCallback;
import com.qihoo.update.UpdateEngine;
import com.qihoo.update.UpdateTaskInfo;
import com.qihoo.utils.ContextUtils;

/**
 * 游戏更新：查询新版本；强制更新时直接下载安装，否则询问玩家
 */
public class UpdateManager {

	private static final UpdateManager INSTANCE = new UpdateManager();

	public static UpdateManager getInstance() {
		return INSTANCE;
	}

	public void checkUpdate(final Activity activity, final boolean force) {
		ContextUtils.setContext(activity);
		final UpdateEngine engine = UpdateEngine.getInstance();
		int id = engine.addTask("game_update", new UpdateCallback() {
			@Override
			public int onQueryResult(UpdateTaskInfo taskInfo, Boolean[] flags) {
				return flags[0] && force ? 1 : 2;
			}

			@Override
			public void onResult(boolean downloaded, int code, final UpdateTaskInfo taskInfo, Object data) {
				new AlertDialog.Builder(activity).setMessage("发现新版本 " + taskInfo.versionName)
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								engine.enqueue((UpdateRequest) taskInfo.requests.get(0));
							}
						})
						.setNegativeButton("以后再说", null).show();
			}
		});
		engine.startTask(activity, id);
	}
}
