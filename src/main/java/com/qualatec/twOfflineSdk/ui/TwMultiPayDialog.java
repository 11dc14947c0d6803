package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

/**
 * 收银台：商品有多种支付方式时由用户选择
 */
public class TwMultiPayDialog {

	private static TwMultiPayDialog multiPayDialog;

	private final Activity activity;
	private Dialog dialog;

	private TwMultiPayDialog(Activity activity) {
		this.activity = activity;
	}

	public static TwMultiPayDialog getMultiPayDialog(Activity activity) {
		if (multiPayDialog == null || multiPayDialog.activity != activity) {
			multiPayDialog = new TwMultiPayDialog(activity);
		}
		return multiPayDialog;
	}

	public void doPayDialog(final String orderNumber, final Goods goods) {
		final TwOfflineSDKImpl sdk;
		try {
			sdk = SDKConfig.getTwOfflineSDKInstance(activity);
		} catch (Exception e) {
			LogUtils.w("收银台打开失败:" + e.getMessage());
			CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, null);
			return;
		}
		dismissDialog();
		dialog = new Dialog(activity, Resource.getStyle(activity, "MyDialog"));
		dialog.setContentView(Resource.getLayout(activity, "tw_offline_dialog"));
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(Resource.getId(activity, "orderAmount"))).setText(goods.getPrice());

		GridView grid = dialog.findViewById(Resource.getId(activity, "payGridView"));
		grid.setAdapter(new ArrayAdapter<PayWay>(activity, 0, goods.getPayWayList()) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = activity.getLayoutInflater().inflate(Resource.getLayout(activity, "tw_offline_paytype_item"), parent, false);
				}
				PayWay payWay = getItem(position);
				((ImageView) view.findViewById(Resource.getId(activity, "off_icon")))
						.setImageResource(sdk.getPayIconByType(activity, payWay.getId()));
				((TextView) view.findViewById(Resource.getId(activity, "off_text"))).setText(payWay.getName());
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissDialog();
				sdk.pay(goods.getPayWayList().get(position), goods, orderNumber, activity);
			}
		});
		dialog.findViewById(Resource.getId(activity, "closeImg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, null);
			}
		});
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
