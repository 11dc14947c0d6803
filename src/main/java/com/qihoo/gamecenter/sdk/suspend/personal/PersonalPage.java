package com.qihoo.gamecenter.sdk.suspend.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.util.JsonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.social.plugin.storage.ServerAction;

import org.json.JSONObject;

/**
 * 个人中心：向社交服务器取个人数据，显示昵称、各功能入口与福利；“切换账号”请游戏执行 258
 */
public class PersonalPage implements LoginModule.LoginListener {

	private Activity activity;
	private LinearLayout layout;

	@Override
	public void run(SdkContext context, Intent intent) {
		activity = (Activity) context;
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(layout);
		((ActivityCallback) activity).setActivityControl(new ActivityControlBase(context));
		Button switchAccount = new Button(activity);
		switchAccount.setText("切换账号");
		switchAccount.setTag("switch_account");
		switchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				Matrix.callGame(activity, 258, null);
			}
		});
		layout.addView(switchAccount);
		new ServerAction() {
			@Override
			protected String getPath() {
				return "user/personal";
			}
		}.start(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				show(result);
			}
		});
	}

	private void show(String result) {
		JSONObject content = JsonUtils.parse(result);
		JSONObject data = content == null ? null : content.optJSONObject("data");
		if (data == null) {
			addText("个人中心暂不可用");
			return;
		}
		PersonalResult personal = PersonalResult.parse(data.toString(), null, activity.getPackageName());
		if (personal.getUser() != null) {
			addText(personal.getUser().getNick());
		}
		if (personal.getModules() != null) {
			for (Object o : personal.getModules()) {
				final ModuleItem item = (ModuleItem) o;
				Button button = new Button(activity);
				button.setText(item.getName() != null ? item.getName() : PersonalResult.keyToLabel(item.getKey()));
				button.setTag(item.getKey());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(item);
					}
				});
				layout.addView(button);
			}
		}
		if (personal.getBenefits() != null) {
			for (Object o : personal.getBenefits()) {
				addText(((BenefitItem) o).getTitle());
			}
		}
	}

	private void addText(String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		layout.addView(view);
	}

	private void open(ModuleItem item) {
		Intent intent = new Intent();
		intent.setClassName(item.getPackageName(), item.getActivityName());
		intent.putExtra("function_code", item.getFunctionCode());
		intent.putExtra("page_url", item.getValue());
		intent.putExtra("is_in_sdk_call", true);
		activity.startActivity(intent);
	}
}
