/*
 * Replacement for the servers that the project's code calls by host name (the pay SDK's config, log,
 * cache, redeem and switch servers, the 360 account server, the online pay server, the 360 social and pay servers). It is not the makers' server: a small HTTP server that does the
 * same work from the callers' formats. Tests and runs point the host names at 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/hosts; with -Djavax.net.ssl.trustStore=<keystore> (the build makes
 * target/replacement-server.jks) it also serves https on port 443 with that keystore's certificate.
 * Start it by hand with: java -cp <classes> server.ReplacementServer [port]
 */
package server;

import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ReplacementServer {

	/** the 3DES key that the pay SDK's cloud store uses */
	static final String CACHE_KEY = "REPLACE_WITH_3DES_KEY_24";

	private static ReplacementServer running;

	/** path "{appId}/{versionCode}/{channelsId}" -> published config versions (encrypted like assets twpay.xml) */
	final Map<String, Map<Integer, String>> configs = new ConcurrentHashMap<String, Map<Integer, String>>();
	/** path "{appId}/{channelId}" -> 4 switch characters */
	final Map<String, String> mccc = new ConcurrentHashMap<String, String>();
	/** decrypted record uploads */
	final List<JSONObject> recordUploads = new ArrayList<JSONObject>();
	/** cloud store: key -> value */
	final Map<String, String> cache = new ConcurrentHashMap<String, String>();
	final Map<String, RedeemCode> redeemCodes = new ConcurrentHashMap<String, RedeemCode>();
	/** SMS gateway: the forms received, each as its name -> value map */
	final List<Map<String, String>> smsSent = new ArrayList<Map<String, String>>();
	/** the 360 account server */
	public final QihooAccounts accounts = new QihooAccounts();
	/** the online pay SDK's server */
	public final OnlinePay online = new OnlinePay(accounts);
	/** the 360 social servers */
	public final Social social = new Social(accounts);
	/** the 360 pay server */
	public final QihooPay pay = new QihooPay();

	/** a gift code of one application */
	public static class RedeemCode {
		final String appId, product;
		final long validFrom, validTo;
		final int maxRedeems;
		final Set<String> users = new HashSet<String>();

		public RedeemCode(String appId, String product, long validFrom, long validTo, int maxRedeems) {
			this.appId = appId;
			this.product = product;
			this.validFrom = validFrom;
			this.validTo = validTo;
			this.maxRedeems = maxRedeems;
		}
	}

	/**
	 * Starts the server once per process on the given port; later calls return the running one.
	 */
	public static synchronized ReplacementServer start(int port) throws IOException {
		if (running == null) {
			ReplacementServer server = new ReplacementServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "replacement-server");
				t.setDaemon(true);
				return t;
			}));
			http.createContext("/", server::handle);
			http.start();
			String keystore = System.getProperty("javax.net.ssl.trustStore");
			if (keystore != null && port == 80) {
				server.startHttps(keystore, System.getProperty("javax.net.ssl.trustStorePassword", "changeit"));
			}
			running = server;
		}
		return running;
	}

	private void startHttps(String keystore, String password) throws IOException {
		try (java.io.InputStream in = new java.io.FileInputStream(keystore)) {
			java.security.KeyStore store = java.security.KeyStore.getInstance("JKS");
			store.load(in, password.toCharArray());
			javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory
					.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password.toCharArray());
			javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer
					.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
			https.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "replacement-server-https");
				t.setDaemon(true);
				return t;
			}));
			https.createContext("/", this::handle);
			https.start();
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("replacement server listening");
	}

	public void publishConfig(String appPath, int version, String encryptedConfig) {
		configs.computeIfAbsent(appPath, k -> new ConcurrentHashMap<Integer, String>()).put(version, encryptedConfig);
	}

	public void setMccc(String appAndChannel, String switches) {
		mccc.put(appAndChannel, switches);
	}

	public void addRedeemCode(String code, RedeemCode redeemCode) {
		redeemCodes.put(code, redeemCode);
	}

	public synchronized List<JSONObject> recordUploads() {
		return new ArrayList<JSONObject>(recordUploads);
	}

	public synchronized List<Map<String, String>> smsSent() {
		return new ArrayList<Map<String, String>>(smsSent);
	}

	public void clear() {
		configs.clear();
		mccc.clear();
		cache.clear();
		redeemCodes.clear();
		accounts.clear();
		online.clear();
		social.clear();
		pay.clear();
		synchronized (this) {
			recordUploads.clear();
			smsSent.clear();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
		String body = new String(ex.getRequestBody().readAllBytes(), charset);
		Reply reply;
		try {
			if (host.equals("api.games.example") || host.equals("api.gamebox.example")) {
				reply = accounts.route(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Cookie"),
						body, type);
			} else if (host.equals("api.example") && path.startsWith("/9/coupon/")) {
				reply = pay.route(path, ex.getRequestURI().getRawQuery(), body);
			} else if (host.equals("social.example") || host.equals("api.example") || host.startsWith("rank")) {
				reply = social.route(host, path, ex.getRequestURI().getRawQuery());
			} else if (host.equals("gamepay.example") || host.equals("mgame.360.cn") || host.equals("games.example")
					|| host.equals("api.gamecenter.example") || host.equals("pay.example")) {
				reply = pay.route(path, ex.getRequestURI().getRawQuery(), body);
			} else if (host.equals("online.paysdk.example")) {
				reply = online.route(path, body);
			} else {
				reply = route(host, path, ex.getRequestURI().getRawQuery(), body, charset);
			}
		} catch (Exception e) {
			reply = new Reply(500, "error: " + e);
		}
		byte[] out = reply.body.getBytes("UTF-8");
		ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		for (String[] header : reply.headers) {
			ex.getResponseHeaders().add(header[0], header[1]);
		}
		ex.sendResponseHeaders(reply.status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static class Reply {
		final int status;
		final String body;
		final List<String[]> headers = new ArrayList<String[]>();

		Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private static final Reply NOT_FOUND = new Reply(404, "not found");

	Reply route(String host, String path, String query, String body, String charset) throws Exception {
		String p = path.startsWith("/") ? path.substring(1) : path;
		if (host.equals("verpay.paysdk.example") && p.endsWith("/version.txt")) {
			Map<Integer, String> versions = configs.get(p.substring(0, p.length() - "/version.txt".length()));
			return versions == null || versions.isEmpty() ? NOT_FOUND
					: new Reply(200, String.valueOf(java.util.Collections.max(versions.keySet())));
		}
		if (host.equals("filepay.paysdk.example") && p.endsWith(".data")) {
			int slash = p.lastIndexOf('/');
			Map<Integer, String> versions = configs.get(p.substring(0, slash));
			String file = versions == null ? null
					: versions.get(Integer.valueOf(p.substring(slash + 1, p.length() - ".data".length())));
			return file == null ? NOT_FOUND : new Reply(200, file);
		}
		if (host.equals("log.paysdk.example") && p.equals("PayMobilePbs/servlet/SyncPaymentRecord")) {
			return uploadRecord(body);
		}
		if (host.equals("cache.paysdk.example") && p.startsWith("cachedb-provider/api/cache/add/")) {
			return cacheAdd(form(body).get("data"));
		}
		if (host.equals("cache.paysdk.example") && p.startsWith("cachedb-provider/api/cache/get/")) {
			return cacheGet(form(body).get("key"));
		}
		if (host.equals("payment.paysdk.example") && p.equals("PayMobilePbs/servlet/JoinActivity")) {
			return redeem(form(query));
		}
		if (host.equals("filead.paysdk.example") && p.startsWith("mccc/") && p.endsWith("/mccc.txt")) {
			String switches = mccc.get(p.substring("mccc/".length(), p.length() - "/mccc.txt".length()));
			return switches == null ? NOT_FOUND : new Reply(200, switches);
		}
		if (host.equals("127.0.0.1") && (p.equals("sms/sendServlet") || p.equals("SDKBatch_support/SDKReceiver"))) {
			return sms(form(body.length() > 0 ? body : query, charset));
		}
		return NOT_FOUND;
	}

	/** the SMS gateway: a message needs a mobile number and a text; answers "0" for sent */
	private Reply sms(Map<String, String> message) {
		if (message.get("mobileNo") == null || message.get("mt") == null) {
			return new Reply(200, "-1");
		}
		synchronized (this) {
			smsSent.add(message);
		}
		return new Reply(200, "0");
	}

	private Reply uploadRecord(String body) {
		JSONObject upload;
		try {
			upload = new JSONObject(Des.decrypt(body));
			upload.getJSONArray("records");
		} catch (Exception e) {
			return new Reply(200, "0001");
		}
		synchronized (this) {
			recordUploads.add(upload);
		}
		return new Reply(200, "0000");
	}

	private Reply cacheAdd(String data) throws Exception {
		JSONObject model = new JSONObject(DesUtil.decrypt3des(data, CACHE_KEY));
		String key = model.getString("key"), value = model.getString("data");
		String old = cache.putIfAbsent(key, value);
		String content = old == null || old.equals(value) ? "" : DesUtil.encrypt3des(old, CACHE_KEY);
		return json(new JSONObject().put("code", "0000").put("content", content));
	}

	private Reply cacheGet(String key) throws Exception {
		String value = key == null ? null : cache.get(key);
		if (value == null) {
			return json(new JSONObject().put("code", "0001").put("content", "key not found"));
		}
		return json(new JSONObject().put("code", "0000").put("content", DesUtil.encrypt3des(value, CACHE_KEY)));
	}

	private synchronized Reply redeem(Map<String, String> query) throws Exception {
		RedeemCode code = redeemCodes.get(String.valueOf(query.get("activityCode")));
		long now = System.currentTimeMillis();
		String result;
		if (code == null || !code.appId.equals(query.get("appId"))) {
			result = "0051";
		} else if (now < code.validFrom) {
			result = "0053";
		} else if (now > code.validTo) {
			result = "0055";
		} else if (code.users.contains(query.get("userId"))) {
			result = "0054";
		} else if (code.users.size() >= code.maxRedeems) {
			result = "0052";
		} else {
			code.users.add(query.get("userId"));
			return json(new JSONObject().put("resultCode", "0000").put("product", code.product));
		}
		return json(new JSONObject().put("resultCode", result));
	}

	private static Reply json(JSONObject object) {
		return new Reply(200, object.toString());
	}

	static Map<String, String> form(String text) throws Exception {
		return form(text, "UTF-8");
	}

	static Map<String, String> form(String text, String charset) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && text.length() > 0) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				map.put(name, eq < 0 ? null : value(pair.substring(eq + 1), charset));
			}
		}
		return map;
	}

	/** a form value in its charset; with UTF-8 (also the default) bytes that are not UTF-8 are GBK, as HttpClient 3 sends them */
	private static String value(String encoded, String charset) throws Exception {
		byte[] bytes = URLDecoder.decode(encoded, "ISO-8859-1").getBytes("ISO-8859-1");
		if (!"UTF-8".equalsIgnoreCase(charset)) {
			return new String(bytes, charset);
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, "GBK");
		}
	}
}
