/*
 * Creates a payment order by building a signed form and posting it to the URL given at
 * construction. The Q and T login cookies are encrypted into one field. The launching intent's
 * order extras, fixed order constants, and device, channel and risk data are then gathered into a
 * key-sorted map. That map is signed and posted as name/value pairs. doInBackground only forwards
 * to doRequest, so the raw response string of the post is the task result.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ChannelUtils;
import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.http.RequestClient;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseIntentTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.ParamUtils;
import com.qihoo.gamecenter.sdk.pay.credit.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.util.StGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AliPayQuickOrderTask extends BaseIntentTask {
	private RequestClient requestClient;
	private String url;
	private boolean disableCoupon;
	private Context context;
	private Intent intent;

	/**
	 * The RequestClient is taken from the context once, when the task is built, and reused by
	 * doRequest.
	 */
	public AliPayQuickOrderTask(Context context, Intent intent, boolean disableCoupon, String url) {
		super(context, intent);
		this.disableCoupon = disableCoupon;
		this.context = context;
		this.intent = intent;
		requestClient = RequestClient.getInstance(context);
		this.url = url;
	}

	@Override
	protected String doRequest(String... params) {
		String[] qtCookies = ChannelInfo.getQtCookies();
		Map mapCookie = new HashMap();
		// substring(2) drops the first two characters of each stored cookie value. An empty or
		// null entry is left out of the map rather than sent empty.
		if (!TextUtils.isEmpty(qtCookies[0])) {
			mapCookie.put("Q", qtCookies[0].substring(2));
		}
		if (!TextUtils.isEmpty(qtCookies[1])) {
			mapCookie.put("T", qtCookies[1].substring(2));
		}

		// Only whether the cookie string is empty is logged, not its content. The string is then
		// encrypted and sent as pay_info1.
		String cookieStr = ParamUtils.toQueryString(mapCookie);
		PayLog.info("ALiPayQuickOrderTask", "The QT cookie str is empty = ", String.valueOf(TextUtils.isEmpty(cookieStr)));
		cookieStr = Encryptor.getInstance().encrypt(cookieStr);

		// A TreeMap keeps its keys sorted, so the pairs built at the end come out in key order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("access_token", intent.getStringExtra("access_token"));
		map.put("amount", intent.getStringExtra("pay_amount"));
		map.put("daikou_token", intent.getStringExtra("daikou_token"));
		map.put("app_ext1", intent.getStringExtra("app_ext_1"));
		map.put("app_ext2", intent.getStringExtra("app_ext_2"));
		map.put("app_key", DeviceInfo.getAppKey(context));
		map.put("app_order_id", intent.getStringExtra("app_order_id"));
		map.put("app_uid", intent.getStringExtra("app_user_id"));
		map.put("app_uname", intent.getStringExtra("app_user_name"));
		map.put("bank_code", "ZFB_DAIKOU");
		map.put("notify_uri", intent.getStringExtra("notify_uri"));
		map.put("return_uri", "qihooonlinepay" + "://" + context.getPackageName());
		map.put("platform_id", "10");
		map.put("pay_mode", "21");
		map.put("product_id", intent.getStringExtra("product_id"));
		map.put("product_name", intent.getStringExtra("product_name"));
		map.put("sign_type", "md5");
		map.put("user_id", intent.getStringExtra("qihoo_user_id"));
		map.put("src", DeviceInfo.getSrc(context));
		map.put("sign_attr", "1");
		map.put("ret_orderid", "1");
		map.put("pay_info1", cookieStr);
		map.put("crypt_type", "rsa");

		// Coupon and qcoin fields are added only when all three hold: the intent carries a
		// non-empty bank_code, the constructor flag did not disable coupons, and order_source is
		// not "1".
		String couponId = intent.getStringExtra("coupon_id");
		// 判断是否附带优惠券和乐币参数
		if (!TextUtils.isEmpty(intent.getStringExtra("bank_code")) && !disableCoupon && !"1".equals(intent.getStringExtra("order_source"))) {
			// A coupon is attached only if coupon_id is non-empty and PayUtils.isWholeHundred
			// accepts pay_amount. The code is read from the intent again, so it equals couponId.
			if (!TextUtils.isEmpty(couponId) && PayUtils.isWholeHundred(intent.getStringExtra("pay_amount"))) {
				map.put("coupon_code", intent.getStringExtra("coupon_id"));
				map.put("coupon_amount", intent.getStringExtra("coupon_amount"));
			}
			// use_qihoobi defaults to false, so qcoin_amount and yaphonepwd_token are sent only
			// when the extra is explicitly true.
			if (intent.getBooleanExtra("use_qihoobi", false)) {
				map.put("qcoin_amount", intent.getStringExtra("qihoo_amount"));
				map.put("yaphonepwd_token", intent.getStringExtra("pay_token"));
			}
		}

		map.put("is_qiku", ChannelInfo.isQiku() ? "1" : "0");
		map.put("channel", ChannelUtils.getChannel(context));
		PayLog.info("ALiPayQuickOrderTask", "has yaphonepwd_token:" + !TextUtils.isEmpty(intent.getStringExtra("pay_token")));
		PayLog.info("ALiPayQuickOrderTask", "qcoin_amount:" + intent.getStringExtra("qihoo_amount"));

		// has_qcoinpwd is always sent as "0" from this task.
		String hasQcoinPwd = "0";
		map.put("has_qcoinpwd", hasQcoinPwd);
		map.put("is_sign_pay", intent.getStringExtra("is_sign_pay"));
		String deviceInfo = DeviceInfo.getDeviceInfo(context);
		// device_info, quick_info and risk_control are omitted entirely when their source returns
		// empty, instead of being sent as empty values.
		if (!TextUtils.isEmpty(deviceInfo)) {
			map.put("device_info", deviceInfo);
		}
		String quickPay = CreditUtil.getQuickPayInfo(context);
		if (!TextUtils.isEmpty(quickPay)) {
			map.put("quick_info", quickPay);
		}
		String riskControl = CreditUtil.getDeviceInfoDefault(context);
		if (!TextUtils.isEmpty(riskControl)) {
			map.put("risk_control", riskControl);
		}

		// st is put into the map before DeviceInfo.sign is called, so the signing call sees it
		// along with every other field.
		String st = StGenerator.generate("1");
		map.put("st", st);
		String signStr = DeviceInfo.sign(map, DeviceInfo.getSignKey(context));
		List<NameValuePair> requestArgsTemp = new ArrayList<NameValuePair>();

		// Each entry becomes one BasicNameValuePair in sorted key order and is also logged.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (null != entry) {
				PayLog.info("ALiPayQuickOrderTask", entry.getKey(), "=", entry.getValue());
				requestArgsTemp.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}

		PayLog.info("ALiPayQuickOrderTask", url, "?", signStr);
		PayLog.info("ALiPayQuickOrderTask", url, "?", map);

		// The string returned by the post is the task's result.
		return requestClient.post(url, requestArgsTemp);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs params to really be a String[] at runtime; an array created as plain
		// Object[] throws ClassCastException. doRequest itself does not read params.
		return doRequest((String[]) params);
	}
}
