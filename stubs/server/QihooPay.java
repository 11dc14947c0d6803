/*
 * Replacement for the 360 pay server (host gamepay.example): the status of an order after the pay
 * plugin has placed it. It is a billing service: orders stay unpaid (still processing) unless a
 * test's own call marks them paid. Requests are signed with the app's secret as DeviceInfo.signParams
 * signs them.
 */
package server;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class QihooPay {

	/** app key -> app secret */
	final Map<String, String> appSecrets = new ConcurrentHashMap<String, String>();
	private volatile boolean paid;

	void clear() {
		appSecrets.clear();
		paid = false;
	}

	public void addApp(String appKey, String appSecret) {
		appSecrets.put(appKey, appSecret);
	}

	/** only a test calls this: the orders placed from now on are paid */
	public void markOrdersPaid() {
		paid = true;
	}

	ReplacementServer.Reply route(String path, String body) throws Exception {
		Map<String, String> form = new TreeMap<String, String>(ReplacementServer.form(body));
		String sign = form.remove("sign");
		String secret = appSecrets.get(form.get("app_key"));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		JSONObject answer = new JSONObject();
		if (secret == null || sign == null || !sign.equals(HashUtil.hash(sb + secret))) {
			return new ReplacementServer.Reply(200, answer.put("error_code", 4010201).put("error", "签名错误").toString());
		}
		if (!path.endsWith("/mobile_pay_status.json") || form.get("order_id") == null) {
			return new ReplacementServer.Reply(404, "not found");
		}
		answer.put("error_code", 0).put("status_code", paid ? 0 : 2).put("status_text", paid ? "支付成功" : "订单处理中");
		return new ReplacementServer.Reply(200, answer.toString());
	}
}
