/*
 * Replacement for the 360 social servers (hosts social.example, api.example, rank.service.example,
 * rank-api.example): the social login, friends, messages, personal centre, Weibo binding and the
 * game rankings. Requests are signed as the SDK's PrefUtils signs them and carry an access token
 * that the account server issued; the answers come from the data held here for that user.
 */
package server;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class Social {

	private final QihooAccounts accounts;
	/** "qid/path" -> the data answered for that user and path (e.g. "1001/friend/list") */
	final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
	/** appid -> qid -> score */
	final Map<String, Map<String, Integer>> scores = new ConcurrentHashMap<String, Map<String, Integer>>();
	/** qid -> the qids of the friends */
	final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
	/** qid -> message ids read */
	final Map<String, Set<String>> readMessages = new ConcurrentHashMap<String, Set<String>>();
	/** qid -> the privacy settings uploaded */
	final Map<String, JSONObject> privacy = new ConcurrentHashMap<String, JSONObject>();
	/** qids bound to Weibo */
	final Set<String> weiboBound = ConcurrentHashMap.newKeySet();

	Social(QihooAccounts accounts) {
		this.accounts = accounts;
	}

	void clear() {
		data.clear();
		scores.clear();
		friends.clear();
		readMessages.clear();
		weiboBound.clear();
		privacy.clear();
	}

	public JSONObject privacy(String qid) {
		return privacy.get(qid);
	}

	/** what the server answers a user on a path, as "data" */
	public void put(String qid, String path, Object value) {
		data.put(qid + "/" + path, value);
	}

	public void setScore(String appId, String qid, int score) {
		scores.computeIfAbsent(appId, k -> new ConcurrentHashMap<String, Integer>()).put(qid, score);
	}

	public void addFriend(String qid, String friendQid) {
		friends.computeIfAbsent(qid, k -> ConcurrentHashMap.newKeySet()).add(friendQid);
		friends.computeIfAbsent(friendQid, k -> ConcurrentHashMap.newKeySet()).add(qid);
	}

	public Set<String> readMessages(String qid) {
		return readMessages.getOrDefault(qid, Set.of());
	}

	public void bindWeibo(String qid) {
		weiboBound.add(qid);
	}

	ReplacementServer.Reply route(String host, String path, String query) throws Exception {
		Map<String, String> params = ReplacementServer.form(query);
		boolean wrapped = host.equals("social.example");
		Map<String, String> sorted = new TreeMap<String, String>(params);
		String sign = sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		if (sign == null || !sign.equals(HashUtil.hash(sb.append(QihooAccounts.SECRET).toString()))) {
			return answer(wrapped, 3, "签名错误", null);
		}
		String qid = accounts.qidOfToken(params.get("access_token"));
		if (qid == null) {
			return answer(wrapped, 4001, "登录已过期", null);
		}
		String p = path.replaceFirst("^/1[01]/", "");
		if (p.startsWith("rank/")) {
			return rank(params, qid, p.equals("rank/getall") ? null : p.equals("rank/get") ? "friends" : "app");
		}
		switch (p) {
		case "sinaweibo/gettoken":
			JSONObject bind = new JSONObject().put("status", weiboBound.contains(qid) ? 1 : -11)
					.put("bindurl", "https://api.example/11/sinaweibo/bind?qid=" + qid);
			return answer(false, 0, "", bind);
		case "user/setprivacy":
			privacy.put(qid, new JSONObject().put("sdkaccesscontact", params.get("sdkaccesscontact"))
					.put("sdkinvitefriendname", params.get("sdkinvitefriendname")));
			return answer(false, 0, "", new JSONObject().put("status", 1));
		case "message/report_read":
			for (String id : String.valueOf(params.get("ids")).split(",")) {
				if (!id.isEmpty()) {
					readMessages.computeIfAbsent(qid, k -> ConcurrentHashMap.newKeySet()).add(id);
				}
			}
			return answer(wrapped, 0, "", null);
		case "user/login":
			JSONObject user = data.containsKey(qid + "/" + p) ? (JSONObject) data.get(qid + "/" + p)
					: new JSONObject().put("nick", accounts.nameOfQid(qid));
			return answer(wrapped, 0, "", new JSONObject(user.toString()).put("accessinfo",
					new JSONObject().put("user_me", new JSONObject().put("name", accounts.nameOfQid(qid)))));
		default:
			Object held = data.get(qid + "/" + p);
			return held == null ? answer(wrapped, 1, "没有数据", null) : answer(wrapped, 0, "", held);
		}
	}

	/** ranking of the app's players (all, or the user's friends), a page from start, the user's own place */
	private ReplacementServer.Reply rank(Map<String, String> params, String qid, String scope) throws Exception {
		Map<String, Integer> appScores = scores.getOrDefault(params.get("appid"), Map.of());
		List<String> players = new ArrayList<String>(appScores.keySet());
		if ("friends".equals(scope) || "app".equals(scope)) {
			Set<String> circle = friends.getOrDefault(qid, Set.of());
			players.removeIf(p -> !p.equals(qid) && !circle.contains(p));
		}
		players.sort((a, b) -> appScores.get(b) - appScores.get(a));
		int start = Integer.parseInt(params.getOrDefault("start", "0"));
		int count = Integer.parseInt(params.getOrDefault("count", "20"));
		JSONArray all = new JSONArray();
		for (int i = start; i < players.size() && i < start + count; i++) {
			all.put(new JSONObject().put("qid", players.get(i)).put("nick", accounts.nameOfQid(players.get(i)))
					.put("score", String.valueOf(appScores.get(players.get(i)))));
		}
		int place = players.indexOf(qid);
		JSONObject self = new JSONObject().put("score", place < 0 ? "0" : String.valueOf(appScores.get(qid)))
				.put("rank", String.valueOf(place));
		JSONObject data = new JSONObject().put("all", all).put("self", self).put("countdown", "3天4小时5分钟");
		return answer(false, 0, "", data);
	}

	private static ReplacementServer.Reply answer(boolean wrapped, int errno, String errmsg, Object data)
			throws Exception {
		JSONObject content = new JSONObject().put("errno", errno).put("errmsg", errmsg);
		if (data != null) {
			content.put("data", data);
		}
		JSONObject body = wrapped ? new JSONObject().put("error_code", 0).put("content", content) : content;
		return new ReplacementServer.Reply(200, body.toString());
	}
}
