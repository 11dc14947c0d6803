/*
 * Replacement for the 360 account and game-centre server (hosts api.games.example, api.gamebox.example):
 * random names, registration, login by account and MD5 password or by the Q/T cookies, the cookie
 * authorization that redirects with an access token, user info, and per app the game settings, the
 * forum address and the published update. Requests are signed as the SDK's PrefUtils signs them; answers use
 * the wrapper {error_code, error_msg, content:{errno, errmsg, data}}.
 */
package server;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QihooAccounts {

	static final String SECRET = "qihoo_sdk_sign_secret";

	/** account -> MD5 password */
	final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** account -> qid */
	final Map<String, String> qids = new ConcurrentHashMap<String, String>();
	/** Q cookie -> account */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** access token -> qid */
	final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final AtomicInteger counter = new AtomicInteger(1000);
	/** appid -> the game settings answered to the SDK */
	final Map<String, JSONObject> gameSettings = new ConcurrentHashMap<String, JSONObject>();
	/** package -> {version_code, version_name} and its apk */
	final Map<String, JSONObject> updates = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, byte[]> apks = new ConcurrentHashMap<String, byte[]>();

	/** the settings as the game centre sends them: upGrade always present (no plugin update unless given) */
	public void setGameSetting(String appId, JSONObject setting) throws Exception {
		gameSettings.put(appId, setting.has("upGrade") ? setting : setting.put("upGrade", new JSONObject().put("wukong", 0)));
	}

	/** a new version of an app: newer clients are not offered it */
	public void publishUpdate(String pkg, int versionCode, String versionName, byte[] apk) throws Exception {
		updates.put(pkg, new JSONObject().put("version_code", versionCode).put("version_name", versionName));
		apks.put(pkg, apk);
	}

	void clear() {
		passwords.clear();
		qids.clear();
		gameSettings.clear();
		updates.clear();
		apks.clear();
		sessions.clear();
		tokens.clear();
	}

	/** makes an account as the registration does */
	public void addAccount(String account, String password) {
		passwords.put(account, HashUtil.hash(password));
		qids.put(account, String.valueOf(counter.incrementAndGet()));
	}

	/** the qid an access token was issued to, or null */
	public String qidOfToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** the qid of an account, or null */
	public String qidOfName(String account) {
		return qids.get(account);
	}

	/** the account name of a qid, or null */
	public String nameOfQid(String qid) {
		for (Map.Entry<String, String> e : qids.entrySet()) {
			if (e.getValue().equals(qid)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** nick names set through the profile form, by account */
	final Map<String, String> nicks = new ConcurrentHashMap<String, String>();

	public String nickOf(String account) {
		return nicks.get(account);
	}

	ReplacementServer.Reply route(String path, String query, String cookie, String body, String type)
			throws Exception {
		Map<String, String> params = ReplacementServer.form(query);
		if (path.equals("/10/user/captcha")) {
			String sc = java.net.URLEncoder.encode(java.net.URLEncoder.encode("验证" + counter.incrementAndGet(), "UTF-8"),
					"UTF-8");
			ReplacementServer.Reply reply = new ReplacementServer.Reply(200, "captcha-image");
			reply.headers.add(new String[] { "sc", sc });
			return reply;
		}
		if (path.equals("/10/user/upload")) {
			return upload(body, type);
		}
		if (path.equals("/10/user/profile")) {
			String account = sessionAccount(cookie);
			if (account == null) {
				return wrapper(5, "请先登录", null);
			}
			nicks.put(account, ReplacementServer.form(body).get("nick"));
			return content(0, "", null);
		}
		if (path.equals("/10/app/update")) {
			JSONObject update = updates.get(params.get("package"));
			boolean newer = update != null && update.getInt("version_code") > Integer.parseInt(params.get("version_code"));
			return content(0, "", new JSONObject().put("has_update", newer ? 1 : 0)
					.put("version_name", newer ? update.getString("version_name") : "")
					.put("download_url", "http://api.games.example/10/app/download?package=" + params.get("package")));
		}
		if (path.equals("/10/app/download")) {
			byte[] apk = apks.get(params.get("package"));
			return apk == null ? new ReplacementServer.Reply(404, "not found")
					: new ReplacementServer.Reply(200, new String(apk, "UTF-8"));
		}
		if (path.equals("/10/user/userinfo")) {
			String qid = qidOfToken(params.get("access_token"));
			return qid == null ? wrapper(4, "未登录", null)
					: content(0, "", new JSONObject().put("rd", HashUtil.hash(params.get("access_token") + SECRET)));
		}
		if (path.equals("/10/app/forum")) {
			return new ReplacementServer.Reply(200, new JSONObject().put("error_code", 0).put("content",
					new JSONObject().put("forum_url", "https://mgame.example/bbs/" + params.get("appid"))).toString());
		}
		if (!signed(params)) {
			return wrapper(3, "签名错误", null);
		}
		switch (path) {
		case "/10/user/genname":
			return content(0, "", new JSONObject().put("name", "qh" + counter.incrementAndGet()));
		case "/10/user/reg":
			return register(params.get("account"), params.get("password"));
		case "/10/user/login":
			return login(params.get("account"), params.get("password"));
		case "/10/user/qtlogin":
			String account = sessionAccount(params.get("qt") != null ? params.get("qt") : cookie);
			return account == null ? content(1, "QT已失效", null) : loggedIn(account);
		case "/10/popup/gamesetting":
			JSONObject setting = gameSettings.get(params.get("appid"));
			return setting == null ? content(1, "没有游戏设置", null)
					: new ReplacementServer.Reply(200, new JSONObject().put("errno", 0)
							.put("data", new JSONObject().put("setting", setting)).toString());
		case "/10/oauth/authorize":
			return authorize(sessionAccount(cookie), params.get("state"));
		default:
			return new ReplacementServer.Reply(404, "not found");
		}
	}

	/** a multipart upload: the name and size of its file part */
	private ReplacementServer.Reply upload(String body, String type) throws Exception {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int header = part.indexOf("\r\n\r\n");
			if (header > 0 && part.substring(0, header).contains("filename=")) {
				String data = part.substring(header + 4, part.length() - 2);
				String name = part.substring(0, header).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				return content(0, "", new JSONObject().put("name", name).put("size", data.getBytes("UTF-8").length));
			}
		}
		return content(1, "没有文件", null);
	}

	private boolean signed(Map<String, String> params) {
		Map<String, String> sorted = new TreeMap<String, String>(params);
		String sign = sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sign != null && sign.equals(HashUtil.hash(sb.append(SECRET).toString()));
	}

	private ReplacementServer.Reply register(String account, String password) throws Exception {
		if (account == null || account.isEmpty() || password == null || password.length() != 32) {
			return content(1, "参数错误", null);
		}
		if (passwords.putIfAbsent(account, password) != null) {
			return content(1037, "账号已存在", null);
		}
		qids.put(account, String.valueOf(counter.incrementAndGet()));
		return content(0, "", new JSONObject().put("qid", qids.get(account)));
	}

	private ReplacementServer.Reply login(String account, String password) throws Exception {
		String stored = account == null ? null : passwords.get(account);
		if (stored == null) {
			return content(1036, "账号不存在", null);
		}
		if (!stored.equals(password)) {
			return content(5009, "密码错误", null);
		}
		return loggedIn(account);
	}

	private ReplacementServer.Reply loggedIn(String account) throws Exception {
		String q = UUID.randomUUID().toString().replace("-", "");
		sessions.put(q, account);
		ReplacementServer.Reply reply = content(0, "",
				new JSONObject().put("qid", qids.get(account)).put("name", account));
		reply.headers.add(new String[] { "Set-Cookie", "Q=" + q + "; path=/" });
		reply.headers.add(new String[] { "Set-Cookie", "T=" + HashUtil.hash(q + SECRET) + "; path=/" });
		return reply;
	}

	/** the account of valid Q and T cookies */
	private String sessionAccount(String cookie) {
		String q = null, t = null;
		for (String part : String.valueOf(cookie).split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("Q")) {
				q = kv[1];
			} else if (kv.length == 2 && kv[0].equals("T")) {
				t = kv[1];
			}
		}
		return q == null || !HashUtil.hash(q + SECRET).equals(t) ? null : sessions.get(q);
	}

	private ReplacementServer.Reply authorize(String account, String state) {
		if (account == null) {
			return wrapper(4, "未登录", null);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, qids.get(account));
		ReplacementServer.Reply reply = new ReplacementServer.Reply(302, "");
		reply.headers.add(new String[] { "Location", "http://api.games.example/oob#access_token=" + token
				+ "&state=" + state + "&expires_in=36000&refresh_token=" + HashUtil.hash(token) });
		return reply;
	}

	private static ReplacementServer.Reply content(int errno, String errmsg, JSONObject data) throws Exception {
		JSONObject content = new JSONObject().put("errno", errno).put("errmsg", errmsg);
		if (data != null) {
			content.put("data", data);
		}
		return wrapper(0, "", content);
	}

	private static ReplacementServer.Reply wrapper(int errorCode, String errorMsg, JSONObject content) {
		try {
			JSONObject body = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
			if (content != null) {
				body.put("content", content);
			}
			return new ReplacementServer.Reply(200, body.toString());
		} catch (Exception e) {
			return new ReplacementServer.Reply(500, e.toString());
		}
	}
}
