// Stand-in for the app's backend: publishing waybills, drafts, vehicles and saved addresses.
package backend;

import static backend.BackendServer.GSON;
import static backend.BackendServer.map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Registers request handlers on a BackendServer by method name; each handler takes a Call and
 * returns a map, list or JSON tree, or throws Fail with a code and a message. Fixed data is read
 * once in register from publishing.json and vehicles.json. Waybills and drafts live in the
 * server's shared orders map, where status 0 marks a draft and 1 or more a published waybill.
 * Saved addresses live in a map and id counter local to register, held only by the handlers'
 * lambdas. Lists go through page, which keeps the rows that pass a filter and whose key is below
 * the msgId cursor, sorts them by that key descending and returns at most ten. Distances come from
 * km, a great-circle distance between city coordinates scaled by the tariff's road factor; charges
 * prices a waybill from that distance, the weight rate band, waiting hours, insurance, receipt and
 * invoice, while saveTdo stores the request pieces that getOrderDraft and draftMsg later read back
 * by the same field names.
 */
class Publishing {
	static final int PAGE = 10;

	static void register(final BackendServer s) throws Exception {
		final JsonObject pub = BackendServer.load("publishing.json");
		final List<JsonObject> vehicles = rows(BackendServer.load("vehicles.json").get("vehicles"));
		// saved addresses of all users: the app's TdAddr JSON plus id, version and userId
		final Map<Long, JsonObject> addrs = new LinkedHashMap<Long, JsonObject>();
		final long[] addrSeq = { 0 };

		s.on("ShipperAppTdoService.getTdoInit", c -> {
			user(s, c);
			JsonObject t = pub.getAsJsonObject("time");
			long pick = System.currentTimeMillis() + t.get("pickLeadMinutes").getAsLong() * 60000;
			return map("tran_type", 0, "time", map("pick_time", String.valueOf(pick), "time_dist", t.get("timeDist")), "server",
					pub.get("server"));
		});
		// 推荐车型: the shortest length whose models carry the goods, with each board of that length that does
		s.on("ShipperAppTdoService.getAdviseVhcModel", c -> {
			double v = Double.parseDouble(c.req("volume")), w = Double.parseDouble(c.req("weight"));
			List<JsonObject> fit = new ArrayList<JsonObject>();
			double best = Double.MAX_VALUE;
			for (JsonObject m : rows(s.data.get("vhcModes"))) {
				if (m.get("v").getAsDouble() >= v && m.get("w").getAsDouble() >= w) {
					fit.add(m);
					best = Math.min(best, Double.parseDouble(m.get("lname").getAsString()));
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject m : fit) {
				if (Double.parseDouble(m.get("lname").getAsString()) == best) {
					out.add(GSON.toJsonTree(map("lid", m.get("lid"), "length", m.get("lname"), "bid", m.get("bid"), "board",
							m.get("bname"), "lcode", m.get("lname"), "bcode", m.get("bname"), "is_select", false)));
				}
			}
			return out;
		});
		// 常用车辆: the user's own list plus the vehicles of the user's published waybills
		s.on("ShipperAppOrderService.getFamiliarVhc", c -> {
			long uid = user(s, c).userId;
			Set<Long> ids = new HashSet<Long>();
			JsonObject f = pub.getAsJsonObject("familiar");
			if (f.has(String.valueOf(uid))) {
				for (JsonElement e : f.getAsJsonArray(String.valueOf(uid))) {
					ids.add(e.getAsLong());
				}
			}
			return cars(pub, vehicles, v -> ids.contains(num(v.get("id"))) || used(s, v, o -> num(o.get("userId")) == uid), c);
		});
		s.on("ShipperAppOrderService.getVhcListByPlate", c -> {
			String plate = c.s("plate") == null ? "" : c.s("plate").trim().toUpperCase();
			return cars(pub, vehicles, v -> v.get("plate").getAsString().toUpperCase().contains(plate), c);
		});
		s.on("ShipperAppOrderService.getVhcInfo", c -> vehicle(vehicles, c.l("vhcId")));
		// 找车: vehicles serving both cities, able to carry the weight, of the length asked for
		s.on("ShipperAppGuestService.searchCar", c -> {
			long from = num(obj(c.j("fromCity")).get("city")), to = num(obj(c.j("toCity")).get("city"));
			double w = c.has("weight") ? Double.parseDouble(c.s("weight")) : 0;
			long len = c.has("length") ? c.l("length") : 0, shp = c.has("shpId") ? c.l("shpId") : 0;
			JsonArray out = new JsonArray();
			for (JsonObject v : page(vehicles, "id", c.has("vhc_id") ? c.l("vhc_id") : 0, x -> {
				Set<Long> route = new HashSet<Long>();
				for (JsonElement e : x.getAsJsonArray("route")) {
					route.add(e.getAsLong());
				}
				return route.contains(from) && route.contains(to) && x.get("max_weight").getAsDouble() >= w
						&& (len == 0 || x.get("lid").getAsLong() == len);
			})) {
				JsonObject o = v.deepCopy();
				double km = km(pub, v.get("city").getAsLong(), from);
				o.addProperty("vhc_id", v.get("id").getAsLong());
				o.addProperty("guid", v.get("driverImg").getAsString());
				o.addProperty("lengBoa", lengBoa(v));
				o.addProperty("distance", km < 0 ? "" : String.valueOf(Math.round(km)));
				o.addProperty("coopNub", shp == 0 ? 0 : s.orders.values().stream().filter(ord -> num(ord.get("status")) >= 1
						&& s.user(num(ord.get("userId"))) != null && s.user(num(ord.get("userId"))).shipperId == shp
						&& vhcs(ord).contains(num(v.get("id")))).count());
				out.add(o);
			}
			return out;
		});

		s.on("ShipperAppAddressService.getShipperInvoiceList",
				c -> page(rows(pub.getAsJsonObject("invoices").get(c.s("userId"))), "id", c.l("msgId"), x -> true));
		s.on("ShipperAppAddressService.getShipperReceiptList",
				c -> page(rows(pub.getAsJsonObject("receipts").get(c.s("userId"))), "receiptid", c.l("msgId"), x -> true));

		s.on("ShipperAppTdoService.prevTdo", c -> charges(pub, c));
		// 发布 (tdo.status 1) or 草稿 (0); a draft being edited comes back with its tdo.id and is replaced
		s.on("ShipperAppTdoService.saveTdo", c -> {
			long uid = user(s, c).userId;
			JsonObject tdo = obj(c.j("tdo"));
			if (!tdo.has("status") || rows(c.j("addrs")).isEmpty() || rows(c.j("goods")).isEmpty()) {
				throw new Fail(400, "运单信息不完整");
			}
			long id = num(tdo.get("id"));
			JsonObject old = s.orders.get(id);
			if (id > 0 && (old == null || num(old.get("userId")) != uid || num(old.get("status")) != 0)) {
				throw new Fail(1001, "草稿不存在");
			}
			JsonObject o = new JsonObject();
			for (String k : new String[] { "tdo", "addrs", "goods", "charge", "vhcMode", "vhcs", "recIvo" }) {
				if (c.has(k)) o.add(k, c.j(k));
			}
			o.addProperty("pickDate", c.s("pickDate"));
			o.addProperty("arriDate", c.s("arriDate"));
			id = old != null ? id : s.nextOrderId();
			o.addProperty("id", id);
			o.addProperty("no", old != null ? old.get("no").getAsString() : "TD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
			o.addProperty("userId", uid);
			o.addProperty("status", tdo.get("status").getAsInt());
			o.addProperty("pubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.orders.put(id, o);
			return map("rflag", true);
		});

		s.on("ShipperAppOrderService.getOrderDraft", c -> {
			long uid = user(s, c).userId;
			JsonArray out = new JsonArray();
			for (JsonObject o : page(new ArrayList<JsonObject>(s.orders.values()), "id", c.l("msgId"),
					x -> num(x.get("userId")) == uid && num(x.get("status")) == 0)) {
				List<JsonObject> a = rows(o.get("addrs"));
				int deli = 0;
				for (JsonObject x : a) {
					deli += num(x.get("type")) == 1 ? 1 : 0;
				}
				out.add(GSON.toJsonTree(map("id", o.get("id"), "no", o.get("no"), "status", 0, "status_name", "草稿", "deli_cnt", deli,
						"arri_cnt", a.size() - deli, "deli_time", o.get("pickDate"), "arri_time", o.get("arriDate"), "publ_time",
						o.get("pubTime"), "deli_region", place(s, a.isEmpty() ? null : a.get(0)), "arri_region",
						place(s, a.isEmpty() ? null : a.get(a.size() - 1)))));
			}
			return out;
		});
		s.on("ShipperAppOrderService.getModifyTdo", c -> draftMsg(pub, draft(s, c)));
		s.on("ShipperAppOrderService.deleteTdo", c -> {
			s.orders.remove(num(draft(s, c).get("id")));
			return map("rflag", true);
		});

		s.on("ShipperAppAddressService.getShipperAddrList", c -> {
			long uid = c.l("userId");
			String type = c.req("addType"), name = c.s("name") == null ? "" : c.s("name"), man = c.s("linkman") == null ? "" : c.s("linkman");
			return page(new ArrayList<JsonObject>(addrs.values()), "id", c.l("msgId"), a -> num(a.get("userId")) == uid
					&& type.equals(a.get("type").getAsString()) && str(a, "name").contains(name) && str(a, "linkMan").contains(man));
		});
		s.on("ShipperAppAddressService.getShpAddress", c -> address(addrs, c.l("shpAddrId")));
		s.on("ShipperAppAddressService.addShipperAddr", c -> {
			long uid = user(s, c).userId;
			JsonObject a = obj(c.j("shipperAddr"));
			long id = num(a.get("id"));
			JsonObject old = id > 0 ? address(addrs, id) : null;
			if (old != null && num(old.get("userId")) != uid) throw new Fail(1001, "地址不存在");
			a.addProperty("id", id > 0 ? id : ++addrSeq[0]);
			a.addProperty("version", old == null ? 1 : num(old.get("version")) + 1);
			a.addProperty("userId", uid);
			a.remove("is_spread");
			for (String k : new String[] { "province", "city", "district" }) {
				JsonObject r = obj(a.get(k));
				r.addProperty("name", regionName(s.data.get("regions"), num(r.get("id"))));
				a.add(k, r);
			}
			addrs.put(a.get("id").getAsLong(), a);
			return a;
		});
		s.on("ShipperAppAddressService.shipperAddrDel", c -> {
			addrs.remove(num(address(addrs, c.l("addrId")).get("id")));
			return map("rflag", true);
		});
	}

	// ---------- helpers ----------

	static List<JsonObject> rows(JsonElement e) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(x.getAsJsonObject());
			}
		}
		return l;
	}

	static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** A number sent as number or text; 0 when absent or empty. */
	static long num(JsonElement e) {
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (long) Double.parseDouble(e.getAsString());
	}

	static double dbl(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
	}

	static String str(JsonObject o, String k) {
		return o.get(k) == null || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	/** One page: the rows that pass, below the cursor id (0 = first page), newest first. */
	static List<JsonObject> page(List<JsonObject> all, String key, long cursor, Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (keep.test(o) && (cursor <= 0 || num(o.get(key)) < cursor)) l.add(o);
		}
		l.sort((a, b) -> Long.compare(num(b.get(key)), num(a.get(key))));
		return l.subList(0, Math.min(PAGE, l.size()));
	}

	/** The vehicles of a waybill: those it was published to and the one chosen (vhcId, set by the order methods). */
	static Set<Long> vhcs(JsonObject order) {
		Set<Long> ids = new HashSet<Long>();
		if (order.has("vhcId")) ids.add(num(order.get("vhcId")));
		if (order.has("vhcs") && order.get("vhcs").isJsonArray()) {
			for (JsonElement e : order.getAsJsonArray("vhcs")) {
				ids.add(num(e));
			}
		}
		return ids;
	}

	/** Whether the vehicle carries one of the published waybills that pass. */
	static boolean used(BackendServer s, JsonObject v, Predicate<JsonObject> keep) {
		for (JsonObject o : s.orders.values()) {
			if (num(o.get("status")) >= 1 && keep.test(o) && vhcs(o).contains(num(v.get("id")))) return true;
		}
		return false;
	}

	static BackendServer.User user(BackendServer s, Call c) {
		BackendServer.User u = s.user(c.l("userId"));
		if (u == null) throw new Fail(1003, "用户不存在");
		return u;
	}

	static JsonObject vehicle(List<JsonObject> vehicles, long id) {
		for (JsonObject v : vehicles) {
			if (num(v.get("id")) == id) return v;
		}
		throw new Fail(1001, "车辆不存在");
	}

	static String lengBoa(JsonObject v) {
		return v.get("length").getAsString() + "米" + v.get("board").getAsString();
	}

	/** CarObject rows, with the distance from the vehicle to the pickup city of the "address" param. */
	static JsonArray cars(JsonObject pub, List<JsonObject> vehicles, Predicate<JsonObject> keep, Call c) {
		long city = num(obj(c.j("address")).get("city"));
		JsonArray out = new JsonArray();
		for (JsonObject v : page(vehicles, "id", c.has("msgId") ? c.l("msgId") : 0, keep)) {
			double km = km(pub, v.get("city").getAsLong(), city);
			out.add(GSON.toJsonTree(map("id", v.get("id"), "driId", v.get("drv_id"), "plate", v.get("plate"), "driverImg",
					v.get("driverImg"), "driver_name", v.get("driver_name"), "mobile", v.get("mobile"), "lengBoa", lengBoa(v),
					"distance", km < 0 ? "无" : String.valueOf(Math.round(km)))));
		}
		return out;
	}

	static String regionName(JsonElement tree, long id) {
		for (JsonObject r : rows(tree)) {
			if (num(r.get("id")) == id) return r.get("name").getAsString();
			String n = regionName(r.get("c"), id);
			if (n != null) return n;
		}
		return null;
	}

	/** "浙江省杭州市" of a TdAddr. */
	static String place(BackendServer s, JsonObject a) {
		if (a == null) return "";
		String p = regionName(s.data.get("regions"), num(obj(a.get("province")).get("id")));
		String c = regionName(s.data.get("regions"), num(obj(a.get("city")).get("id")));
		return (p == null ? "" : p) + (c == null || c.equals(p) ? "" : c);
	}

	/** Road kilometres between two cities, -1 when one is unknown. */
	static double km(JsonObject pub, long a, long b) {
		JsonObject t = pub.getAsJsonObject("tariff"), cities = pub.getAsJsonObject("cities");
		if (!cities.has(String.valueOf(a)) || !cities.has(String.valueOf(b))) return -1;
		if (a == b) return t.get("inCityKm").getAsDouble();
		JsonArray p = cities.getAsJsonArray(String.valueOf(a)), q = cities.getAsJsonArray(String.valueOf(b));
		double la1 = Math.toRadians(p.get(0).getAsDouble()), la2 = Math.toRadians(q.get(0).getAsDouble());
		double dl = Math.toRadians(q.get(1).getAsDouble() - p.get(1).getAsDouble());
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h)) * t.get("roadFactor").getAsDouble();
	}

	/**
	 * PublishPreCharge: the route runs through the addresses in order; the freight is the fixed price or the direct
	 * distance at the rate for the weight, plus the detour for extra stops and the waiting beyond the free hours.
	 */
	static Map<String, Object> charges(JsonObject pub, Call c) {
		JsonObject t = pub.getAsJsonObject("tariff"), charge = obj(c.j("charge")), rec = obj(c.j("recIvo"));
		List<JsonObject> a = rows(c.j("addrs"));
		double weight = 0, value = 0, mileage = 0, direct = 0, wait = 0;
		for (JsonObject g : rows(c.j("goods"))) {
			weight += dbl(g, "weight");
			value += dbl(g, "goodsValue");
		}
		for (int i = 0; i < a.size(); i++) {
			if (i > 0) mileage += Math.max(0, km(pub, num(obj(a.get(i - 1).get("city")).get("id")), num(obj(a.get(i).get("city")).get("id"))));
			wait += Math.max(0, (a.get(i).has("waitTime") ? dbl(a.get(i), "waitTime") : 0) - t.get("freeWaitHours").getAsDouble());
		}
		if (a.size() > 1) direct = Math.max(0, km(pub, num(obj(a.get(0).get("city")).get("id")), num(obj(a.get(a.size() - 1).get("city")).get("id"))));
		double rate = 0;
		for (JsonElement e : t.getAsJsonArray("perKm")) {
			if (rate == 0 && weight <= e.getAsJsonArray().get(0).getAsDouble()) rate = e.getAsJsonArray().get(1).getAsDouble();
		}
		double overKm = Math.max(0, mileage - direct), overDist = overKm * rate, overTime = wait * t.get("perWaitHour").getAsDouble();
		double main = (charge.has("allCharge") && !charge.get("allCharge").isJsonNull() ? dbl(charge, "allCharge") : direct * rate)
				+ overDist + overTime;
		JsonElement ins = t.getAsJsonObject("insurance").get(String.valueOf(num(obj(charge.get("insuranceType")).get("id"))));
		double insu = ins == null ? 0 : value * ins.getAsDouble();
		double rece = num(rec.get("shpRec")) > 0 || num(rec.get("tdoRec")) > 0 ? t.get("receipt").getAsDouble() : 0;
		double invc = num(rec.get("shpInv")) > 0 || num(rec.get("tdoInv")) > 0 ? main * t.get("invoiceRate").getAsDouble() : 0;
		return map("mileage", String.valueOf(Math.round(mileage)), "over_mileage", String.valueOf(Math.round(overKm)), "charge_main",
				money(main), "charge_over_dist", money(overDist), "charge_over_time", money(overTime), "charge_insu", money(insu),
				"charge_rece", money(rece), "charge_invc", money(invc), "cargo", money(value));
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static JsonObject draft(BackendServer s, Call c) {
		JsonObject o = s.orders.get(c.l("orderId"));
		if (o == null || num(o.get("status")) != 0) throw new Fail(1001, "草稿不存在");
		return o;
	}

	static JsonObject address(Map<Long, JsonObject> addrs, long id) {
		JsonObject a = addrs.get(id);
		if (a == null) throw new Fail(1001, "地址不存在");
		return a;
	}

	/** A stored draft in the DraftMsg shape (ids instead of dicts, the draft's own field names). */
	static Map<String, Object> draftMsg(JsonObject pub, JsonObject o) {
		JsonObject tdo = obj(o.get("tdo")), chr = obj(o.get("charge")), rec = obj(o.get("recIvo"));
		List<Object> goods = new ArrayList<Object>(), addr = new ArrayList<Object>(), mode = new ArrayList<Object>();
		for (JsonObject g : rows(o.get("goods"))) {
			goods.add(map("id", num(g.get("id")), "name", g.get("name"), "type", id(g, "type"), "pack", id(g, "pack"), "status",
					id(g, "goodsStatus"), "unit", id(g, "unit"), "amt", g.get("amt"), "value", g.get("goodsValue"), "volume",
					g.get("volume"), "weight", g.get("weight")));
		}
		for (JsonObject a : rows(o.get("addrs"))) {
			addr.add(map("type", a.get("type"), "provice", id(a, "province"), "city", id(a, "city"), "district", id(a, "district"),
					"name", a.get("name"), "linkman", a.get("linkMan"), "tel", a.get("tel"), "mobile", a.get("mobile"), "address",
					a.get("address"), "waiteTime", a.get("waitTime")));
		}
		for (JsonObject m : rows(o.get("vhcMode"))) {
			mode.add(map("length", id(m, "length"), "borad", id(m, "board")));
		}
		long userId = num(o.get("userId")), inv = num(rec.get("shpInv")) > 0 ? num(rec.get("shpInv")) : num(rec.get("tdoInv"));
		long recp = num(rec.get("shpRec")) > 0 ? num(rec.get("shpRec")) : num(rec.get("tdoRec"));
		JsonObject invo = null, back = null;
		for (JsonObject x : rows(pub.getAsJsonObject("invoices").get(String.valueOf(userId)))) {
			if (num(x.get("id")) == inv) invo = x;
		}
		for (JsonObject x : rows(pub.getAsJsonObject("receipts").get(String.valueOf(userId)))) {
			if (num(x.get("receiptid")) == recp) back = x;
		}
		return map("goods", goods, "addr", addr, "mode", mode, "relationGoods", new long[0], "tdo", map("id", o.get("id"), "no",
				o.get("no"), "type", id(tdo, "type"), "mode", id(tdo, "mode"), "pubTime", o.get("pubTime"), "delTime", o.get("pickDate"),
				"arrTime", o.get("arriDate"), "status", 0, "remark", tdo.get("remark"), "isInvo", invo != null, "isRecp", back != null,
				"invo", invo, "recp", back), "chr", map("id", num(chr.get("id")), "type", id(chr, "insuranceType"), "allCharge",
				dbl(chr, "allCharge")));
	}

	/** The id of a dict or region member. */
	static long id(JsonObject o, String k) {
		return num(obj(o.get(k)).get("id"));
	}
}
