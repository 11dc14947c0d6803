package com.qihoo.gamecenter.sdk.support.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.user.UserSession;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.BaseRequest;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.QueryRecentMessageRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息列表：显示时暂停系统消息的查询，列出最近的消息（未读的标“新”），关闭时上报已读并恢复查询
 */
public class MessagePage implements LoginModule.LoginListener {

	@Override
	public void run(SdkContext context, Intent intent) {
		final Activity activity = (Activity) context;
		final SystemMessageManager manager = SystemMessageManager.getInstance(activity);
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(layout);
		final Set<String> shown = new HashSet<String>();
		manager.setListShowing(true);
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context) {
			@Override
			public void onDestroyControl() {
				manager.reportReadedMsgIds(shown);
				manager.setListShowing(false);
			}
		});
		new QueryRecentMessageRequest(activity, new BaseRequest.ResultListener<QueryRecentMessageRequest.Result>() {
			@Override
			public void onResult(int resultId, String resultMsg, QueryRecentMessageRequest.Result data) {
				if (data == null) {
					TextView error = new TextView(activity);
					error.setText(resultMsg);
					layout.addView(error);
					return;
				}
				for (Object o : data.getMessages()) {
					SystemMessage message = (SystemMessage) o;
					TextView item = new TextView(activity);
					item.setText((manager.isReaded(message.id) ? "" : "[新] ") + message.title + "\n" + message.content);
					layout.addView(item);
					shown.add(message.id);
				}
			}
		}).execute(new String[] { UserSession.getUserId() });
	}
}
