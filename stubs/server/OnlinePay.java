/*
 * Replacement for the online pay SDK's server (host online.paysdk.example): the login that turns a 360
 * access token into this project's user, the order information of a good, and the role-info and
 * terminal-record uploads. Requests are DES-encrypted and signed with MD5(head + data + app key) as
 * com.tw.FenreVex.server.QualatecServer sends them; answers are {"code":"0000","content":...}.
 */
package server;

import com.qualatec.twOfflineSdk.tools.Des;
import com.tw.FenreVex.tools.EncryptionTools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OnlinePay {

	/** appId -> the app key that signs its requests */
	final Map<String, String> appKeys = new ConcurrentHashMap<String, String>();
	/** "appId/goodId" -> {goodName, orderAmount} */
	final Map<String, JSONObject> goods = new ConcurrentHashMap<String, JSONObject>();
	final List<JSONObject> userInfos = new ArrayList<JSONObject>();
	final List<JSONObject> terminalRecords = new ArrayList<JSONObject>();
	private final QihooAccounts accounts;

	OnlinePay(QihooAccounts accounts) {
		this.accounts = accounts;
	}

	void clear() {
		appKeys.clear();
		goods.clear();
		synchronized (this) {
			userInfos.clear();
			terminalRecords.clear();
		}
	}

	public void addApp(String appId, String appKey) {
		appKeys.put(appId, appKey);
	}

	/** a good of an app, its price in yuan */
	public void addGood(String appId, String goodId, String goodName, String amountYuan) throws Exception {
		goods.put(appId + "/" + goodId, new JSONObject().put("goodName", goodName).put("orderAmount", amountYuan));
	}

	public synchronized List<JSONObject> userInfos() {
		return new ArrayList<JSONObject>(userInfos);
	}

	public synchronized List<JSONObject> terminalRecords() {
		return new ArrayList<JSONObject>(terminalRecords);
	}

	ReplacementServer.Reply route(String path, String body) throws Exception {
		if (path.equals("/PayOnline/userInfo")) {
			return store(userInfos, Des.decrypt(body));
		}
		Map<String, String> form = ReplacementServer.form(body);
		if (path.equals("/PayOnline/recordUserAttr")) {
			return store(terminalRecords, Des.decrypt(form.get("recordUserAttr")));
		}
		String dataName = path.equals("/PayOnline/login") ? "loginInfo" : "payRequestData";
		JSONObject head = new JSONObject(Des.decrypt(form.get("head")));
		String appKey = appKeys.get(head.optString("appId"));
		if (appKey == null || !EncryptionTools.encodeByMD5(form.get("head") + form.get(dataName) + appKey)
				.equals(form.get("md5"))) {
			return answer("0001", "签名错误");
		}
		JSONObject data = new JSONObject(Des.decrypt(form.get(dataName)));
		if (path.equals("/PayOnline/login")) {
			String qid = accounts.qidOfToken(data.optString("oauthKey"));
			if (qid == null) {
				return answer("0002", "渠道登录已失效");
			}
			JSONObject user = new JSONObject().put("channelUserId", qid).put("channelNickName", accounts.nameOfQid(qid));
			return answer("0000", new JSONObject().put("id", "tw" + qid)
					.put("loginToken", UUID.randomUUID().toString().replace("-", "")).put("channelUserInfo", user));
		}
		JSONObject good = goods.get(head.optString("appId") + "/" + data.optString("goodId"));
		return good == null ? answer("0003", "商品不存在") : answer("0000", good);
	}

	private synchronized ReplacementServer.Reply store(List<JSONObject> list, String json) throws Exception {
		list.add(new JSONObject(json));
		return answer("0000", "");
	}

	private static ReplacementServer.Reply answer(String code, Object content) throws Exception {
		return new ReplacementServer.Reply(200, new JSONObject().put("code", code).put("content", content).toString());
	}
}
