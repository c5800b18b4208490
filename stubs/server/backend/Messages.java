// Stand-in for the app's backend: push binding, messages (seeded from stubs/server/messages.json), feedback.
package backend;

import static backend.BackendServer.map;

import backend.BackendServer.Fail;
import backend.BackendServer.StoredFile;
import backend.BackendServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Messages {
	static final int PAGE = 10;
	private static final Map<BackendServer, Messages> GROUPS = Collections.synchronizedMap(new WeakHashMap<BackendServer, Messages>());

	private final BackendServer s;
	/** Feedback as received: {id, userId, orderId, context, picFileIds [ids], voiceFileId, createTime}. */
	final List<JsonObject> suggestions = new ArrayList<JsonObject>();
	/** userId -> JPush registration id. */
	final Map<Integer, String> pushIds = new HashMap<Integer, String>();

	private Messages(BackendServer s) {
		this.s = s;
	}

	/** The state of this group on that server. */
	public static Messages of(BackendServer s) {
		return GROUPS.get(s);
	}

	public List<JsonObject> suggestions() {
		synchronized (s) {
			return suggestions;
		}
	}

	public Map<Integer, String> pushIds() {
		synchronized (s) {
			return pushIds;
		}
	}

	/**
	 * Keeps a new message for the user and returns the extras JPush delivers with it (PushInfo: id, msgId, code,
	 * speech, userId, userName).
	 */
	public static JsonObject push(BackendServer s, int userId, String title, String message, String code, long ordId) {
		JsonObject m = s.addMessage(userId, title, message, code, ordId);
		User u = s.user(userId);
		JsonObject x = new JsonObject();
		x.add("id", m.get("id"));
		x.add("msgId", m.get("id"));
		x.addProperty("code", code);
		x.addProperty("speech", message);
		x.addProperty("userId", userId);
		x.addProperty("userName", u == null ? null : u.userName);
		return x;
	}

	static void register(final BackendServer s) throws Exception {
		final Messages g = new Messages(s);
		GROUPS.put(s, g);
		for (JsonElement e : BackendServer.load("messages.json").getAsJsonArray("messages")) {
			JsonObject o = e.getAsJsonObject();
			s.addMessage(o.get("userId").getAsInt(), o.get("title").getAsString(), o.get("message").getAsString(),
					o.get("code").getAsString(), o.get("ordId").getAsLong()).add("createTime", o.get("createTime"));
		}

		s.on("AppJPushService.bindPush", c -> {
			User u = Accounts.byId(s, c);
			g.pushIds.put(u.userId, c.req("regId"));
			return map("rflag", true);
		});

		// newest first, ids below the msgId cursor (absent = first page)
		s.on("AppJPushService.getMsgByUser", c -> {
			long uid = c.l("userId"), before = c.has("msgId") ? c.l("msgId") : Long.MAX_VALUE;
			List<Object> page = new ArrayList<Object>();
			for (int i = s.messages.size() - 1; i >= 0 && page.size() < PAGE; i--) {
				JsonObject m = s.messages.get(i);
				long id = m.get("id").getAsLong();
				if (m.get("userId").getAsLong() == uid && id < before) {
					page.add(map("id", id, "msgId", id, "title", m.get("title"), "message", m.get("message"),
							"createTime", m.get("createTime"), "status", m.get("status"), "code", m.get("code")));
				}
			}
			return page;
		});

		s.on("AppJPushService.readMessage", c -> {
			long id = c.l("msgId");
			for (JsonObject m : s.messages) {
				if (m.get("id").getAsLong() == id) {
					m.addProperty("status", 2);
					return map("ordId", m.get("ordId"), "code", m.get("code"));
				}
			}
			throw new Fail(1001, "消息不存在");
		});

		// picFileIds "11,12," names uploaded files (empty items are uploads that failed)
		s.on("shipperAppOrderService.addSuggest", c -> {
			JsonArray pics = new JsonArray();
			for (String id : c.has("picFileIds") ? c.s("picFileIds").split(",") : new String[0]) {
				if (!id.trim().isEmpty()) pics.add(file(s, id.trim()));
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", g.suggestions.size() + 1);
			o.addProperty("userId", c.s("userId"));
			o.addProperty("orderId", c.s("orderId"));
			o.addProperty("context", c.s("context"));
			o.add("picFileIds", pics);
			o.addProperty("voiceFileId", c.has("voiceFileId") ? file(s, c.s("voiceFileId")) : null);
			o.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			g.suggestions.add(o);
			return map("rflag", true);
		});
	}

	static String file(BackendServer s, String id) {
		for (StoredFile f : s.files.values()) {
			if (f.id.equals(id)) return id;
		}
		throw new Fail(1001, "文件不存在：" + id);
	}
}
