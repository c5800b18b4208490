// Stand-in for the app's backend: HTTP, envelopes, keys (AppBlur scheme), AES, dispatch, files and shared state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

	/** One method of shipperApp: returns the inner "data" or throws Fail. */
	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	/** A business refusal: inner envelope with this code and Chinese description. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	/** A decrypted request: method, params (strings, numbers or JSON text) and the optional user_id. */
	public static class Call {
		/** host = the host:port the client reached this server at. */
		public final String method, userId, host;
		public final JsonObject params;

		Call(String method, JsonObject params, String userId, String host) {
			this.method = method;
			this.params = params == null ? new JsonObject() : params;
			this.userId = userId;
			this.host = host;
		}

		public boolean has(String k) {
			return params.has(k) && !params.get(k).isJsonNull();
		}

		/** Text of a param (numbers as text, JSON values as their JSON text), null when absent. */
		public String s(String k) {
			if (!has(k)) return null;
			JsonElement e = params.get(k);
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		/** A param that must be there. */
		public String req(String k) {
			if (!has(k) || s(k).isEmpty()) throw new Fail(400, "参数错误：" + k);
			return s(k);
		}

		public long l(String k) {
			String v = s(k);
			try {
				return Long.parseLong(v.trim());
			} catch (Exception e) {
				throw new Fail(400, "参数错误：" + k);
			}
		}

		public int i(String k) {
			return (int) l(k);
		}

		public boolean b(String k) {
			return "true".equals(s(k));
		}

		/** A param holding a JSON document, sent either as JSON text or as JSON itself. */
		public JsonElement j(String k) {
			if (!has(k)) return null;
			JsonElement e = params.get(k);
			try {
				return e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
			} catch (Exception x) {
				throw new Fail(400, "参数错误：" + k);
			}
		}
	}

	public static class User {
		public int userId;
		public long shipperId;
		public String userName, password, shipperName, userMobile;
		public int kpi;

		/** UserInfo as the app reads it. */
		JsonObject info() {
			JsonObject o = new JsonObject();
			o.addProperty("userId", userId);
			o.addProperty("userName", userName);
			o.addProperty("shipperId", shipperId);
			o.addProperty("shipperName", shipperName);
			o.addProperty("userMobile", userMobile);
			return o;
		}
	}

	public static class StoredFile {
		public String id, guid, name, contentType;
		public byte[] bytes;
	}

	static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static final String CUSTOM = "dgfihkjmloJMLONQPSRUTW`YX[Vcbe@CBEDGFIHKnqpsrutwvyx{5623401789+/";
	/** The one AES key text every client ends up with (first 16 characters of the blurred sk). */
	static final String K16 = "wl01-standin-key";
	static final String APK_PATH = "/download/wl01-app-android-goods.apk";

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final SecureRandom RND = new SecureRandom();

	private HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	// state
	final JsonObject data;
	final List<User> users = new ArrayList<User>();
	/** purpose:owner -> {mobile, code} of the codes issued and not yet used. */
	final Map<String, String[]> codes = new HashMap<String, String[]>();
	final Map<String, String> lastCode = new HashMap<String, String>();
	/** purpose:owner whose code was checked and whose next step is still open. */
	final Set<String> verified = new HashSet<String>();
	final List<String[]> smsLog = new ArrayList<String[]>();
	/** intent_id -> {"intent":…, "yzr":…, "userId":…}. */
	final Map<Long, JsonObject> intents = new LinkedHashMap<Long, JsonObject>();
	final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	/**
	 * Waybills and drafts by id: each one the JSON that saveTdo received (tdo, addrs, goods, charge, vhcMode, vhcs,
	 * recIvo, pickDate, arriDate as parsed JSON) plus id, no, userId, status (0 draft) and what later actions add.
	 */
	final Map<Long, JsonObject> orders = new LinkedHashMap<Long, JsonObject>();
	/** Messages of all users: {id, userId, title, message, code, ordId, status (1 unread, 2 read), createTime}. */
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	private long orderSeq = 1000, messageSeq = 0;
	final byte[] apk;
	private String version = "V1.0";
	private int fileSeq = 0;

	BackendServer(JsonObject data) throws Exception {
		this.data = data;
		for (JsonElement u : data.getAsJsonArray("users")) {
			users.add(GSON.fromJson(u, User.class));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("wl01 stand-in package " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
		}
		apk = b.toByteArray();
		BaseData.register(this);
		Accounts.register(this);
		Publishing.register(this);
		Orders.register(this);
		Messages.register(this);
	}

	// ---------- lifecycle ----------

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("backend stand-in listening on 127.0.0.1:" + s.port());
	}

	/** Starts on 127.0.0.1 (port 0 = a free port) with the seed data of stubs/server/data.json. */
	public static BackendServer start(int port) throws Exception {
		BackendServer s = new BackendServer(loadData());
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/wl01-server-http/clientApi", s::clientApi);
		s.http.createContext("/wl01-server-http/shipperApp", s::shipperApp);
		s.http.createContext("/remoting/file/upload4mobile", s::upload);
		s.http.createContext("/remoting/file/get", s::download);
		s.http.createContext(APK_PATH, x -> s.send(x, 200, "application/vnd.android.package-archive", s.apk));
		s.http.createContext("/ftp/mobile_page/", s::page);
		s.http.start();
		return s;
	}

	static JsonObject loadData() throws Exception {
		return load("data.json");
	}

	/** A seed file of stubs/server (the folder of -Dwl01.data when given), else from the class path. */
	static JsonObject load(String name) throws Exception {
		File f = new File(seedDir(), name);
		InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("/" + name);
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	static File seedDir() {
		return new File(System.getProperty("wl01.data", "stubs/server/data.json")).getAbsoluteFile().getParentFile();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String method, Handler h) {
		handlers.put(method, h);
	}

	// ---------- state for handlers and tests ----------

	public synchronized List<User> users() {
		return users;
	}

	public synchronized User user(long userId) {
		for (User u : users) {
			if (u.userId == userId) return u;
		}
		return null;
	}

	public synchronized User userByName(String name) {
		for (User u : users) {
			if (u.userName != null && u.userName.equals(name)) return u;
		}
		return null;
	}

	public synchronized User userByMobile(String mobile) {
		for (User u : users) {
			if (u.userMobile != null && u.userMobile.equals(mobile)) return u;
		}
		return null;
	}

	/** The last SMS code sent to this mobile (used or not), or null. */
	public synchronized String lastCode(String mobile) {
		return lastCode.get(mobile);
	}

	/** Every SMS sent: {mobile, text}. */
	public synchronized List<String[]> smsLog() {
		return smsLog;
	}

	public synchronized Map<Long, JsonObject> intents() {
		return intents;
	}

	public synchronized Map<String, StoredFile> files() {
		return files;
	}

	public synchronized String version() {
		return version;
	}

	public synchronized void setVersion(String version) {
		this.version = version;
	}

	public synchronized Map<Long, JsonObject> orders() {
		return orders;
	}

	public synchronized List<JsonObject> messages() {
		return messages;
	}

	synchronized long nextOrderId() {
		return ++orderSeq;
	}

	/** Keeps a new unread message for the user and returns it. */
	synchronized JsonObject addMessage(int userId, String title, String message, String code, long ordId) {
		JsonObject m = new JsonObject();
		m.addProperty("id", ++messageSeq);
		m.addProperty("userId", userId);
		m.addProperty("title", title);
		m.addProperty("message", message);
		m.addProperty("code", code);
		m.addProperty("ordId", ordId);
		m.addProperty("status", 1);
		m.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		messages.add(m);
		return m;
	}

	void sms(String mobile, String text) {
		smsLog.add(new String[] { mobile, text });
		System.out.println("[SMS] " + mobile + ": " + text);
	}

	/** Issues a new random 4-digit code for purpose:owner and sends it to the mobile. */
	void issueCode(String purpose, String owner, String mobile) {
		String code = String.format("%04d", RND.nextInt(10000));
		codes.put(purpose + ":" + owner, new String[] { mobile, code });
		lastCode.put(mobile, code);
		sms(mobile, "验证码 " + code);
	}

	/**
	 * Accepts only the code last issued for purpose:owner (and for this mobile, when given); a code is used once and
	 * marks purpose:owner as verified.
	 */
	void checkCode(String purpose, String owner, String mobile, String code) {
		String[] c = codes.get(purpose + ":" + owner);
		if (c == null || code == null || !c[1].equals(code) || (mobile != null && !c[0].equals(mobile))) {
			throw new Fail(1001, "验证码错误");
		}
		codes.remove(purpose + ":" + owner);
		verified.add(purpose + ":" + owner);
	}

	/** Keeps an uploaded or seeded file; returns it with its new id and guid. */
	synchronized StoredFile addFile(String name, String contentType, byte[] bytes) {
		StoredFile f = new StoredFile();
		f.id = String.valueOf(++fileSeq);
		f.guid = UUID.randomUUID().toString().replace("-", "");
		f.name = name;
		// loopj sends every file part as application/octet-stream: the name tells more
		String guess = URLConnection.guessContentTypeFromName(String.valueOf(name));
		f.contentType = guess != null && (contentType == null || contentType.equals("application/octet-stream")) ? guess
				: contentType != null ? contentType : "application/octet-stream";
		f.bytes = bytes;
		files.put(f.guid, f);
		return f;
	}

	String host(HttpExchange x) {
		String h = x.getRequestHeaders().getFirst("Host");
		return h != null ? h : "127.0.0.1:" + port();
	}

	// ---------- keys and AES ----------

	/** sk such that AppBlur.blur(sk, uid) = K16 + P16 (P16 random), the suffix being "#uid##". */
	static String secretKey(String uid) {
		StringBuilder p = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			p.append(STD.charAt(RND.nextInt(62)));
		}
		String std = Base64.getEncoder().encodeToString((K16 + p + "#" + uid + "##").getBytes(StandardCharsets.UTF_8));
		return translate(std, STD, CUSTOM);
	}

	/** The AES key text carried by any sk: its custom-Base64 decoding (AES uses the first 16 bytes). */
	static String keyOf(String sk) {
		return new String(Base64.getDecoder().decode(translate(sk, CUSTOM, STD)), StandardCharsets.UTF_8);
	}

	static String translate(String s, String from, String to) {
		StringBuilder b = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			int i = from.indexOf(ch);
			if (i < 0 && ch != '=') throw new IllegalArgumentException("bad character " + ch);
			b.append(i < 0 ? ch : to.charAt(i));
		}
		return b.toString();
	}

	static Cipher aes(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return c;
	}

	static String encrypt(String plain, String key) throws Exception {
		return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String cipher, String key) throws Exception {
		byte[] b = Base64.getDecoder().decode(cipher.replaceAll("\\s", ""));
		return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(b), StandardCharsets.UTF_8);
	}

	// ---------- HTTP ----------

	static byte[] body(HttpExchange x) throws Exception {
		try (InputStream in = x.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	/** Query and urlencoded body fields. */
	static Map<String, String> form(HttpExchange x) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		String q = x.getRequestURI().getRawQuery();
		String all = (q == null ? "" : q) + "&" + new String(body(x), StandardCharsets.UTF_8);
		for (String kv : all.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
			m.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
		return m;
	}

	void send(HttpExchange x, int status, String type, byte[] b) {
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	void sendJson(HttpExchange x, int status, Object o) {
		send(x, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static JsonObject envelope(int code, String description, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("isSuccess", code == 200);
		o.addProperty("code", code);
		o.addProperty("description", description);
		o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
		return o;
	}

	/** A JSON object from key, value, key, value… */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	void clientApi(HttpExchange x) {
		try {
			Map<String, String> f = form(x);
			if (!"appSecurityService.getSK".equals(f.get("methodIdentifier"))) {
				sendJson(x, 200, envelope(404, "未知方法 " + f.get("methodIdentifier"), null));
				return;
			}
			String uid = "0";
			try {
				uid = String.valueOf(Long.parseLong(f.get("user_id")));
			} catch (Exception e) {
				// no or bad user_id: the app blurs with 0
			}
			Map<String, String> d = new HashMap<String, String>();
			d.put("secretKey", secretKey(uid));
			System.out.println("[API] appSecurityService.getSK user_id=" + uid);
			sendJson(x, 200, envelope(200, "ok", d));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", new byte[0]);
		}
	}

	void shipperApp(HttpExchange x) {
		String key;
		Call c;
		try {
			Map<String, String> f = form(x);
			key = keyOf(f.get("sk"));
			JsonObject req = JsonParser.parseString(decrypt(f.get("data"), key)).getAsJsonObject();
			c = new Call(req.has("method") ? req.get("method").getAsString() : null,
					req.has("params") ? req.getAsJsonObject("params") : null,
					req.has("user_id") ? req.get("user_id").getAsString() : null, host(x));
		} catch (Exception e) {
			System.out.println("[API] 500: " + e);
			send(x, 500, "text/plain", new byte[0]);
			return;
		}
		JsonObject inner;
		synchronized (this) {
			System.out.println("[API] " + c.method + " " + c.params + (c.userId == null ? "" : " user_id=" + c.userId));
			Handler h = handlers.get(c.method);
			try {
				inner = h == null ? envelope(404, "未知方法 " + c.method, null) : envelope(200, "ok", h.handle(c));
			} catch (Fail e) {
				inner = envelope(e.code, e.getMessage(), null);
			} catch (Exception e) {
				e.printStackTrace();
				inner = envelope(500, "服务器错误：" + e, null);
			}
		}
		try {
			JsonObject outer = new JsonObject();
			outer.addProperty("success", true);
			outer.addProperty("data", encrypt(GSON.toJson(inner), key));
			sendJson(x, 200, outer);
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", new byte[0]);
		}
	}

	/** multipart/form-data: file part "filedata" plus text parts. */
	void upload(HttpExchange x) {
		try {
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			byte[] body = body(x);
			String s = new String(body, StandardCharsets.ISO_8859_1);
			String sep = "--" + boundary;
			StoredFile f = null;
			for (int pos = s.indexOf(sep); pos >= 0 && !s.startsWith("--", pos + sep.length());) {
				int start = s.indexOf("\r\n\r\n", pos) + 4;
				int end = s.indexOf("\r\n" + sep, start);
				if (start < 4 || end < 0) break;
				String head = s.substring(pos + sep.length(), start);
				if (head.contains("name=\"filedata\"")) {
					String name = attr(head, "filename=\"");
					String type = null;
					for (String line : head.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
					}
					f = addFile(name, type, Arrays.copyOfRange(body, start, end));
				}
				pos = end + 2;
			}
			if (f == null) {
				sendJson(x, 200, envelope(400, "没有收到文件", null));
				return;
			}
			System.out.println("[FILE] upload " + f.name + " " + f.bytes.length + " bytes -> id " + f.id + " guid " + f.guid);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("id", f.id);
			d.put("guid", f.guid);
			d.put("name", f.name);
			d.put("size", f.bytes.length);
			d.put("contentType", f.contentType);
			sendJson(x, 200, envelope(200, "ok", d));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", new byte[0]);
		}
	}

	static String attr(String head, String prefix) {
		int i = head.indexOf(prefix);
		return i < 0 ? null : head.substring(i + prefix.length(), head.indexOf('"', i + prefix.length()));
	}

	/** A web page the app shows, or a picture from its images/, from stubs/server/mobile_page, or 404. */
	void page(HttpExchange x) {
		String name = new File(x.getRequestURI().getPath()).getName();
		boolean png = name.endsWith(".png");
		File f = new File(seedDir(), "mobile_page/" + (png ? "images/" : "") + name);
		try {
			send(x, 200, png ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
		} catch (Exception e) {
			send(x, 404, "text/plain", new byte[0]);
		}
	}

	void download(HttpExchange x) {
		try {
			StoredFile f;
			synchronized (this) {
				f = files.get(form(x).get("guid"));
			}
			if (f == null) {
				send(x, 404, "text/plain", new byte[0]);
			} else {
				send(x, 200, f.contentType, f.bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", new byte[0]);
		}
	}
}
