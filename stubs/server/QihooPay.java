/*
 * Replacement for the 360 pay server (hosts gamepay.example, mgame.360.cn, games.example): the status
 * of an order after the pay plugin has placed it, the user's pay records, 360-coin balance, pay
 * password and password-free limit, coupons, bank cards, the recharge campaign, Alipay withholding (sign
 * status, unsigning, withholding orders), the pay config, the banks' mobile pay guide, and the user's config. It is a billing service: orders stay
 * unpaid (still processing) unless a test's own call marks them paid. Requests are signed with the
 * app's secret as DeviceInfo.signParams signs them; encrypted ones come as k (the request key, RSA with
 * the server's key pair, whose public half the SDK's Encryptor holds) and d (the signed query, AES), and
 * their answers come encrypted with that key.
 */
package server;

import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class QihooPay {

	static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAI232ZUyTB6U1bad1enWBTHZsfXIMAEYRvMo1XZXvxDOEqrc5mYDeC9BChTCg63R5IfEnuseLhDoh5q5R3FwlgdaekVcNL+Wgx7cvfQ2VR1gt2St0ROn55uMMJgOYQuE0IqUc+vW8tdW5+UOztLq/pYVfl8mK0T6KGfdCLswetS7AgMBAAECgYAZtX2KXFqEvblbbJyu0/2TQovPK6bRvAa6+/BljJuDv+6RAovle8GkyOa8R2E9+jK8EoZF3u66cISRJAV65dLBco1KP4yOLvj9iAkE8ZSpMWbpoF8YzAI1t91u7eA6FnFPn/V6NncZm83wdbL2fyGSBKVriK/7Ut83iVGWWGIqKQJBAJ+KO4lr6ocvuX+jCZZ5/ZYUBrkPtADgy7q9yow3pfnnOO4DHNSOjDxWb9IZhAxQpY+96QrYTP3g+w/VfGRugZcCQQDjZyOUaLeHBW/6iftMmSdIlFu16G4Ts3cfx8vHeLOgae5hJZeFdBM6nkkf9Acvo+b1FkO35bvptNKpC1/UHKJ9AkAgB1tegljKHQ2rjyqsl/8N8yVKX9muV3LvIY0ZS0659e6a8esGzTtgHaZDUrYM1t/2FJVFhRkn2tPsYNqhOwIvAkAhGGejN8JOEkqDygUa1sdS1tSqGtO6ZkoWA/vyYeyykfgxh0kQER6jT1oRHnDVTCNW1BCy+OpqTvjBxXgC5M/5AkA+ZezdRM6Kc7WkkXciMeOVh4HtJNZvCfkttOJrQ+NYPWplIA3zQKH5rFS5/p1OSITyvT9CVevFATGTEKWFv+Rh";

	/** app key -> app secret */
	final Map<String, String> appSecrets = new ConcurrentHashMap<String, String>();
	private volatile boolean paid;
	/** user id -> order id -> the order's last status, oldest order first */
	final Map<String, Map<String, JSONObject>> orders = new ConcurrentHashMap<String, Map<String, JSONObject>>();
	/** user id -> the amount (fen) payable without a password */
	final Map<String, Long> pinAmounts = new ConcurrentHashMap<String, Long>();
	static final long[] VALID_AMOUNTS = { 0, 20000, 50000 };
	/** app key -> the recharge campaign answered to the app's players */
	final Map<String, JSONObject> campaigns = new ConcurrentHashMap<String, JSONObject>();

	public void setCampaign(String appKey, JSONObject recharge) {
		campaigns.put(appKey, recharge);
	}

	/** user id -> the bank cards bound */
	final Map<String, java.util.List<JSONObject>> boundCards = new ConcurrentHashMap<String, java.util.List<JSONObject>>();
	/** user id -> the coupons exchanged */
	final Map<String, java.util.List<JSONObject>> coupons = new ConcurrentHashMap<String, java.util.List<JSONObject>>();
	/** coupon code -> its balance in yuan; a code is exchanged once */
	final Map<String, String> couponCodes = new ConcurrentHashMap<String, String>();

	public void addCouponCode(String code, String balance) {
		couponCodes.put(code, balance);
	}

	/** user id -> the Alipay account that signed the withholding agreement */
	final Map<String, String> alipaySigns = new ConcurrentHashMap<String, String>();
	private int alipayOrders;

	/** only a test calls this: the user has signed Alipay withholding with this account */
	public void signAlipay(String userId, String account) {
		alipaySigns.put(userId, account);
	}

	/** the pay config: its version (sent back as last_modified) and the pay ways confirmed twice */
	private volatile long configModified = 1;
	private volatile org.json.JSONArray twiceConfirm = new org.json.JSONArray();

	public void setTwiceConfirm(String... payTypes) throws Exception {
		twiceConfirm = new org.json.JSONArray(payTypes);
		configModified++;
	}

	/** user id -> 360-coin balance */
	final Map<String, Long> balances = new ConcurrentHashMap<String, Long>();

	public void setBalance(String userId, long balance) {
		balances.put(userId, balance);
	}

	void clear() {
		appSecrets.clear();
		balances.clear();
		alipaySigns.clear();
		twiceConfirm = new org.json.JSONArray();
		configModified = 1;
		couponCodes.clear();
		coupons.clear();
		boundCards.clear();
		campaigns.clear();
		pinAmounts.clear();
		orders.clear();
		paid = false;
	}

	public void addApp(String appKey, String appSecret) {
		appSecrets.put(appKey, appSecret);
	}

	/** only a test calls this: the orders placed from now on are paid */
	public void markOrdersPaid() {
		paid = true;
	}

	/** what the SDK's Encryptor encrypted (RSA blocks joined by commas) */
	static String rsaDecrypt(String text) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		StringBuilder plain = new StringBuilder();
		for (String block : text.split(",")) {
			plain.append(new String(rsa.doFinal(Base64.getDecoder().decode(block)), "UTF-8"));
		}
		return plain.toString();
	}

	static final Map<String, String> BANK_NAMES = Map.of("CMB", "招商银行", "ICBC", "工商银行");

	/** the bank of a card number by its first digits: {bank, bank_type, cardtype}, or null */
	static String[] bankOf(String cardNo) {
		if (cardNo == null) {
			return null;
		}
		if (cardNo.startsWith("6225")) {
			return new String[] { "CMB", BANK_NAMES.get("CMB"), "credit" };
		}
		return cardNo.startsWith("6222") ? new String[] { "ICBC", BANK_NAMES.get("ICBC"), "debit" } : null;
	}

	/** a card bound to the user, as get_bind_cards answers it */
	public void addBoundCard(String userId, String cardNo) throws Exception {
		String[] bank = bankOf(cardNo);
		boundCards.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>())
				.add(new JSONObject().put("bind_id", "B" + cardNo.hashCode()).put("bank_code", bank[0])
						.put("bank_type", bank[1]).put("cardtype", bank[2]).put("card_no", "")
						.put("cardlastno", cardNo.substring(cardNo.length() - 4)).put("sub_bank_code", bank[0]));
	}

	/** the form of an encrypted request (k and d), or the form itself */
	static Map<String, String> decode(Map<String, String> form) throws Exception {
		if (form.get("k") == null || form.get("d") == null) {
			return form;
		}
		Map<String, String> decoded = new TreeMap<String, String>();
		for (String pair : Crypto.decrypt(form.get("d"), rsaDecrypt(form.get("k"))).split("&")) {
			String[] kv = pair.split("=", 2);
			decoded.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return decoded;
	}

	/** Alipay withholding: sign status, unsigning, and orders paid by the signed agreement (or signing with the order) */
	JSONObject alipay(String path, Map<String, String> form, JSONObject answer) throws Exception {
		String userId = String.valueOf(form.get("user_id"));
		String account = alipaySigns.get(userId);
		String token = account == null ? "" : HashUtil.hash(userId + account);
		String signUrl = account != null ? "" : "https://pay.example/zfbpay/sign?user_id=" + userId;
		if (path.equals("/zfbpay/query_sign_status.json")) {
			return answer.put("error_code", 0).put("sign_data", new JSONObject().put("account_id", account == null ? "" : account)
					.put("token", token).put("sign_url", signUrl));
		}
		if (path.equals("/zfbpay/unsign.json")) {
			boolean unsigned = account != null && account.equals(form.get("account_no")) && alipaySigns.remove(userId) != null;
			return answer.put("error_code", unsigned ? 0 : 1).put("error", unsigned ? "" : "没有签约");
		}
		if (!path.equals("/zfbpay/pay.json") || !rsaDecrypt(form.get("pay_info1")).contains("Q=")) {
			return answer.put("error_code", 1).put("error_msg", "请重新登录");
		}
		if (!"1".equals(form.get("is_sign_pay")) && (account == null || !token.equals(form.get("daikou_token")))) {
			return answer.put("error_code", 2).put("error_msg", "代扣协议无效");
		}
		answer.put("error_code", 0).put("order_id", "ZFB" + (++alipayOrders));
		return account == null ? answer.put("sign_url", signUrl) : answer;
	}

	/** the answer; to an encrypted request it is encrypted with the request's key */
	ReplacementServer.Reply route(String path, String query, String body) throws Exception {
		Map<String, String> raw = ReplacementServer.form(body.isEmpty() ? query : body);
		ReplacementServer.Reply reply = answer(path, new TreeMap<String, String>(decode(raw)));
		if (reply.status != 200 || raw.get("k") == null || raw.get("d") == null) {
			return reply;
		}
		return new ReplacementServer.Reply(200, Crypto.encrypt(reply.body, rsaDecrypt(raw.get("k"))));
	}

	ReplacementServer.Reply answer(String path, Map<String, String> form) throws Exception {
		if (path.equals("/page/mobile_pay_guide.json")) {
			String bank = BANK_NAMES.get(String.valueOf(form.get("bank_code")));
			return new ReplacementServer.Reply(200, new JSONObject().put("error_code", bank == null ? 1 : 0)
					.put("guide", bank == null ? "" : bank + "：请先在手机银行开通网上支付").toString());
		}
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
		if (path.equals("/9/coupon/exchange")) {
			String balance = couponCodes.remove(String.valueOf(form.get("code")));
			answer = new JSONObject().put("time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			if (balance == null) {
				return new ReplacementServer.Reply(200, answer.put("errno", 1).put("errmsg", "兑换码无效或已使用").toString());
			}
			JSONObject coupon = new JSONObject().put("balance", balance).put("coupon_limit", "0").put("valid_begin", "")
					.put("valid_end", "").put("coupon_status", "1").put("valid_apps", new org.json.JSONArray());
			coupons.computeIfAbsent(String.valueOf(form.get("user_id")), k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>())
					.add(new JSONObject(coupon.toString()).put("code", form.get("code")).put("coupon_source", "exchange"));
			return new ReplacementServer.Reply(200, answer.put("errno", 0).put("errmsg", "").put("data", coupon).toString());
		}
		if (path.startsWith("/zfbpay/")) {
			return new ReplacementServer.Reply(200, alipay(path, form, answer).toString());
		}
		if (path.equals("/page/mobile_config_v3.json")) {
			answer.put("error_code", 0).put("last_modified", configModified);
			return new ReplacementServer.Reply(200, (String.valueOf(configModified).equals(form.get("last_modified")) ? answer
					: answer.put("twice_confirm_array", twiceConfirm)).toString());
		}
		if (path.equals("/act/get_config.json")) {
			JSONObject recharge = campaigns.get(form.get("app_key"));
			return new ReplacementServer.Reply(200, (recharge == null ? answer.put("error_code", 1).put("error_msg", "没有活动")
					: answer.put("error_code", 0).put("data", new JSONObject().put("time", System.currentTimeMillis() / 1000)
							.put("ad", new org.json.JSONArray()).put("recharge", recharge))).toString());
		}
		if (path.equals("/bankpay/get_bind_cards.json")) {
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).put("cards",
					new org.json.JSONArray(boundCards.getOrDefault(String.valueOf(form.get("user_id")), java.util.List.of())))
					.toString());
		}
		if (path.equals("/bankpay/query_card_no.json") || path.equals("/bankpay/unbind_card.json")) {
			JSONObject quick = new JSONObject(rsaDecrypt(form.get("quick_info")));
			if (path.equals("/bankpay/unbind_card.json")) {
				boolean removed = boundCards.getOrDefault(String.valueOf(form.get("user_id")), new java.util.ArrayList<JSONObject>())
						.removeIf(card -> card.optString("bind_id").equals(quick.optString("bind_id")));
				return new ReplacementServer.Reply(200, answer.put("error_code", removed ? 0 : 1)
						.put("error_msg", removed ? "" : "没有这张卡").put("bind_id", quick.optString("bind_id")).toString());
			}
			String cardNo = quick.optString("card_no", null);
			String[] bank = bankOf(cardNo);
			if (bank == null) {
				return new ReplacementServer.Reply(200, answer.put("error_code", 1).put("error_msg", "不支持的银行卡").toString());
			}
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).put("bank", bank[0]).put("bank_type", bank[1])
					.put("cardtype", bank[2]).put("channel_type", "1").put("card_no", cardNo)
					.put("cardlastno", cardNo.substring(cardNo.length() - 4)).toString());
		}
		if (path.equals("/coupon/query.json") || path.equals("/coupon/query_total.json")) {
			java.util.List<JSONObject> mine = coupons.getOrDefault(String.valueOf(form.get("user_id")), java.util.List.of());
			answer.put("error_code", 0).put("time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			if (path.equals("/coupon/query.json")) {
				return new ReplacementServer.Reply(200, answer.put("coupons", new org.json.JSONArray(mine)).toString());
			}
			return new ReplacementServer.Reply(200, answer.put("valid_coupons", String.valueOf(mine.size()))
					.put("total_coupon", new JSONObject().put("1", mine.size()).put("2", 0).put("3", 0)).toString());
		}
		if (path.equals("/mobile/query_mobilepwd.json")) {
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).put("has_mobilepwd", "0")
					.put("has_qcoinpwd", "0").toString());
		}
		if (path.equals("/bankpay/query_limit.json")) {
			return new ReplacementServer.Reply(200, answer.put("error_code", 0)
					.put("pin_amount", pinAmounts.getOrDefault(form.get("user_id"), 20000L)).put("limit_switch", 1)
					.put("has_mobilepwd", form.get("has_mobilepwd")).put("valid_amounts", new org.json.JSONArray(VALID_AMOUNTS))
					.toString());
		}
		if (path.equals("/bankpay/set_limit.json")) {
			long amount = Long.parseLong(form.get("pin_amount"));
			if (java.util.Arrays.stream(VALID_AMOUNTS).noneMatch(a -> a == amount)) {
				return new ReplacementServer.Reply(200, answer.put("error_code", 1).put("error_msg", "额度不可选").toString());
			}
			pinAmounts.put(form.get("user_id"), amount);
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).toString());
		}
		if (path.equals("/page/history_list_v2")) {
			org.json.JSONArray page = new org.json.JSONArray();
			Map<String, JSONObject> userOrders = orders.getOrDefault(String.valueOf(form.get("user_id")), Map.of());
			synchronized (userOrders) {
				for (JSONObject order : userOrders.values()) {
					if (order.getBoolean("paid") == "succ".equals(form.get("type"))) {
						page.put(order);
					}
				}
			}
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).put("data", page).toString());
		}
		if (path.equals("/internal/pay_user_balance_v2.json")) {
			return new ReplacementServer.Reply(200, answer.put("error_code", 0)
					.put("balance", balances.getOrDefault(form.get("user_id"), 0L))
					.put("timestamp", System.currentTimeMillis()).toString());
		}
		if (path.equals("/mobile/user_config_v3")) {
			JSONObject message = new JSONObject().put("open", 1).put("min_interval", 60).put("max_interval", 120);
			return new ReplacementServer.Reply(200, answer.put("error_code", 0).put("module_config",
					new JSONObject().put("switch", new JSONObject().put("message", message))).toString());
		}
		if (!path.endsWith("/mobile_pay_status.json") || form.get("order_id") == null) {
			return new ReplacementServer.Reply(404, "not found");
		}
		answer.put("error_code", 0).put("status_code", paid ? 0 : 2).put("status_text", paid ? "支付成功" : "订单处理中");
		orders.computeIfAbsent(String.valueOf(form.get("user_id")), k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, JSONObject>()))
				.put(form.get("order_id"), new JSONObject().put("order_id", form.get("order_id")).put("status_text", answer.getString("status_text"))
						.put("paid", paid).put("time", System.currentTimeMillis() / 1000));
		return new ReplacementServer.Reply(200, answer.toString());
	}
}
