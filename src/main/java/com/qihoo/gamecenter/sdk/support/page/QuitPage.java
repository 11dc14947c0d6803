package com.qihoo.gamecenter.sdk.support.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.support.bbs.BbsHelper;

/**
 * 退出游戏的确认页：交回 {"which":n}，0 继续游戏（也是返回键），1 去论坛（在浏览器中打开），2 退出游戏
 */
public class QuitPage implements LoginModule.LoginListener {

	private Activity activity;

	@Override
	public void run(SdkContext context, Intent intent) {
		activity = (Activity) context;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText("确定要退出游戏吗？");
		layout.addView(title);
		addButton(layout, "继续游戏", 0);
		addButton(layout, "去论坛看看", 1);
		addButton(layout, "退出游戏", 2);
		activity.setContentView(layout);
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context) {
			@Override
			public void onBackPressedControl() {
				answer(0);
			}
		});
	}

	private void addButton(LinearLayout layout, String text, final int which) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTag("which" + which);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (which == 1) {
					BbsHelper.openForum(activity, new Runnable() {
						@Override
						public void run() {
							answer(1);
						}
					});
				} else {
					answer(which);
				}
			}
		});
		layout.addView(button);
	}

	private void answer(int which) {
		((ActivityCallback) activity).execCallback("{\"which\":" + which + "}");
		activity.finish();
	}
}
