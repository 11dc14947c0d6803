package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ApiUtil;

import org.json.JSONObject;

/**
 * 社交页面：标题栏（标题与关闭按钮）下放页面根视图，内容视图在创建时生成并放入根视图
 */
public abstract class BaseControl extends ActivityControlBase {

	public final Intent intent;
	private View contentView;
	private TextView titleView;

	public BaseControl(SdkContext context, Intent intent) {
		super(context);
		this.intent = intent;
	}

	protected abstract View createContentView(Context context);

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		contentView = createContentView(activity);
	}

	public void setTitle(CharSequence title) {
		activity.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setContentView(View root) {
		if (root instanceof ViewGroup && contentView != null) {
			((ViewGroup) root).addView(contentView, 0, new ViewGroup.LayoutParams(-1, -1));
		}
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		titleView = new TextView(activity);
		titleView.setText(activity.getTitle());
		bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
		Button close = new Button(activity);
		close.setText("关闭");
		close.setTag("close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseControl();
			}
		});
		bar.addView(close);
		page.addView(bar);
		page.addView(root, new LinearLayout.LayoutParams(-1, 0, 1.0f));
		activity.setContentView(page);
	}

	protected void onCloseControl() {
		activity.finish();
	}

	/**
	 * 排行应答中 data.all 的好友昵称转换后的文本
	 */
	public String convertNicks(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				ApiUtil.convertNickNames(activity, data.optJSONArray("all"), 2L);
			}
			return obj.toString();
		} catch (Exception e) {
			return json;
		}
	}
}
