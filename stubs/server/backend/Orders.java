// Stand-in for the app's backend: waybill lists, details and actions, receipts, abnormalities, ratings.
package backend;

import static backend.BackendServer.map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Waybills live in s.orders as the JSON saveTdo received (status 0 draft, 1 published, 5 vehicle chosen, 10 loading,
 * 15 in transit, 20 arrived, 25 receipts to confirm, 26 receipts confirmed, 30 settled, -1 cancelled) plus what
 * happens to them: quotes [{vhcId, amount, distance}], vhcId (chosen vehicle), events, offers, loc, attaments
 * [{id, guid, status 0 waiting / 1 ok / -1 rejected}], chg (driver's change request, status 0 pending / 1 agreed /
 * 2 rejected), abns (abnormalities), kpi, isPaied, cancelTime and the weight/volume/amt an agreed change set.
 */
class Orders {
	static final Object OK = map("rflag", true);
	final BackendServer s;
	/** stubs/server/orders.json: names, rates, dictionaries, vehicles and the seeded waybills. */
	final JsonObject cfg;
	/** Vehicles and drivers of vehicles.json, the list the publishing methods offer too. */
	final JsonArray vehicles;

	Orders(BackendServer s) throws Exception {
		this.s = s;
		cfg = BackendServer.load("orders.json");
		vehicles = BackendServer.load("vehicles.json").getAsJsonArray("vehicles");
		for (JsonElement v : vehicles) {
			if (!v.getAsJsonObject().has("driverImg") || str(v, "driverImg").isEmpty()) {
				v.getAsJsonObject().addProperty("driverImg", picture("driver_" + str(v, "id") + ".png"));
			}
		}
		for (JsonElement e : cfg.getAsJsonArray("orders")) {
			for (JsonElement a : arr(e, "attaments")) {
				a.getAsJsonObject().addProperty("guid", picture(str(a, "file")));
			}
			s.orders.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
		}
	}

	static void register(final BackendServer s) throws Exception {
		new Orders(s).handlers();
	}

	void handlers() {
		// 首页与列表的分组计数: item 为下拉项, allItem 前加 "全部"
		s.on("ShipperAppOrderService.getTdCount", c -> {
			List<JsonObject> mine = mine(c.l("userId"));
			Map<String, Object> r = map();
			for (Map.Entry<String, JsonElement> g : cfg.getAsJsonObject("groups").entrySet()) {
				List<Object> item = new ArrayList<Object>(), all = new ArrayList<Object>();
				for (JsonElement i : arr(g.getValue(), "item")) {
					item.add(bucket(str(i, "name"), i, mine));
				}
				all.add(bucket("全部", g.getValue(), mine));
				all.addAll(item);
				Map<String, Object> b = bucket(null, g.getValue(), mine);
				b.put("item", item);
				b.put("allItem", all);
				r.put(g.getKey(), b);
			}
			return r;
		});
		// 按状态或条件分页 (orderId = 上一页最后一条), 草稿不在其中
		s.on("ShipperAppOrderService.getTdoList", c -> {
			Set<Integer> st = c.has("status") ? ints(c.s("status")) : null;
			long cursor = c.has("orderId") ? c.l("orderId") : 0;
			List<Object> rows = new ArrayList<Object>();
			for (JsonObject o : mine(c.l("userId"))) {
				int status = st(o);
				if (status == 0 || st != null && !st.contains(status) || cursor > 0 && id(o) >= cursor
						|| c.has("no") && !str(o, "no").contains(c.s("no")) || !inRegion(o, 1, c.s("loadReg"))
						|| !inRegion(o, 0, c.s("unLoadReg")) || !hasGoods(o, c.s("goodsType"))
						|| c.has("pubTime") && !String.valueOf(str(o, "pubTime")).startsWith(c.s("pubTime"))) continue;
				rows.add(row(o));
				if (rows.size() == 5) break;
			}
			return rows;
		});
		s.on("ShipperAppOrderService.getOrderInfo", c -> {
			JsonObject o = order(c), chg = obj(o, "chg");
			int st = st(o), type = type(o), quotes = arr(o, "quotes").size(), vhcs = arr(o, "vhcs").size();
			Map<String, Object> right = map("isAbnormal", st >= 5 && st < 30 ? 1 : 0, "isPaied", n(o, "isPaied"),
					"isKpi", o.has("kpi") ? 1 : 0, "isPhyConfirm", 0, "remianTime", remain(o),
					"isChg", chg != null && num(chg, "status") == 0 ? 1 : 0,
					"isSeleVhc", st == 1 && type == 0 && quotes > 0 ? 1 : 0, "isConfAtt", st == 25 ? 1 : 0,
					"isTdOffer", st == 1 && type == 1 ? 1 : 0);
			List<Object> addr = new ArrayList<Object>();
			for (JsonElement a : arr(o, "addrs")) {
				addr.add(map("type", n(a, "type"), "addrName", place(a), "province", str(obj(a, "province"), "name"),
						"city", str(obj(a, "city"), "name"), "district", str(obj(a, "district"), "name"), "address", str(a, "address")));
			}
			// 一口价运单推送给指定车辆, 未指定时推送给所有车辆
			return map("vhcLoc", o.get("loc"), "addr", addr, "good", good(arr(o, "goods").get(0)), "vhc", vhc(o),
					"quote", map("allCharge", main(o), "minCost", minQuote(o), "minVaiCost", minQuote(o), "qSum", quotes,
							"qVai", type == 0 ? quotes : vhcs > 0 ? vhcs : vehicles.size()),
					"order", map("id", id(o), "no", str(o, "no"), "status", st, "statusName", statusName(o), "type", type,
							"weight", text(sum(o, "weight")), "volume", text(sum(o, "volume")), "closeTime", str(o, "pickDate")),
					"right", right, "attaments", arr(o, "attaments"));
		});
		s.on("ShipperAppOrderService.getVhcLoc", c -> {
			JsonObject o = order(c);
			return st(o) >= 5 && st(o) <= 20 ? o.get("loc") : null;
		});
		s.on("ShipperAppOrderService.cancelTdo", c -> {
			JsonObject o = order(c);
			if (st(o) != 1) throw new Fail(1005, "运单" + statusName(o) + "，不能撤销");
			o.addProperty("status", -1);
			o.addProperty("cancelTime", now());
			event(o, "撤销运单", c.req("remark"));
			return OK;
		});
		s.on("ShipperAppOrderService.getOrderNextOffer", c -> {
			JsonObject o = order(c);
			return map("currentCharge", text(main(o)), "orderOfferMin", text(offerMin(o)),
					"orderAddRate", text(num(cfg, "offerAddRate")), "orderAddNum", remain(o));
		});
		// 一口价每次至少加价 offerAddRate%, 最多 maxOffers 次
		s.on("ShipperAppOrderService.saveOrderOffer", c -> {
			JsonObject o = order(c);
			if (st(o) != 1 || type(o) != 1 || remain(o) <= 0) throw new Fail(1005, "该运单不能再修改报价");
			double offer = Double.parseDouble(c.req("offer")), old = main(o);
			if (offer < offerMin(o)) throw new Fail(1001, "本次修改不能低于：" + text(offerMin(o)) + "元");
			list(o, "offers").add(BackendServer.GSON.toJsonTree(map("offer", text(offer), "time", now())));
			obj(o, "charge").addProperty("allCharge", offer);
			event(o, "修改报价", "运单一口价由" + text(old) + "元改为" + text(offer) + "元");
			return OK;
		});
		s.on("ShipperAppOrderService.getVhcList", c -> {
			JsonObject o = order(c);
			List<Object> r = new ArrayList<Object>();
			for (JsonElement q : arr(o, "quotes")) {
				JsonObject v = vehicle(num(q, "vhcId"));
				double[] ch = charges(o, num(q, "amount"));
				r.add(map("id", n(q, "vhcId"), "vhc_id", n(v, "id"), "drv_id", str(v, "drv_id"), "order_id", id(o),
						"guid", str(v, "driverImg"), "distance", str(q, "distance"), "driver_name", str(v, "driver_name"),
						"mobile", str(v, "mobile"), "plate", str(v, "plate"), "lengBoa", str(v, "length") + "米" + str(v, "board"),
						"amount", ch[4], "insurance_charge", ch[1], "invoice_charge", ch[3], "receipt_charge", ch[2],
						"mode", n(v, "mode"), "mode_value", n(v, "mode_value"), "level", n(v, "level"),
						"dealNub", n(v, "dealNub"), "fetishNub", n(v, "fetishNub"), "coopNub", coop(o, v),
						"is_invoice", v.get("is_invoice")));
			}
			return r;
		});
		s.on("ShipperAppOrderService.chooseVhc", c -> {
			JsonObject o = order(c), q = null;
			for (JsonElement e : arr(o, "quotes")) {
				if (str(e, "vhcId").equals(c.s("vhcId"))) q = e.getAsJsonObject();
			}
			if (st(o) != 1 || q == null) throw new Fail(1005, "该车辆不能选用");
			o.addProperty("vhcId", n(q, "vhcId"));
			o.addProperty("status", 5);
			obj(o, "charge").addProperty("allCharge", num(q, "amount"));
			event(o, "确定车辆", "选定车辆 " + str(vehicle(o), "plate") + "，运费 " + text(num(q, "amount")) + "元");
			return OK;
		});
		s.on("ShipperAppOrderService.getDriverInfo", c -> vehicle(c.l("vhcId")));
		s.on("ShipperAppOrderService.getOrderDetail", c -> {
			JsonObject o = order(c), tdo = obj(o, "tdo"), charge = obj(o, "charge");
			double[] ch = charges(o, main(o));
			String pick = str(o, "pickDate"), arri = str(o, "arriDate");
			int from = Integer.parseInt(pick.substring(11, 13));
			List<Object> goods = new ArrayList<Object>(), addr = new ArrayList<Object>(), models = new ArrayList<Object>();
			for (JsonElement g : arr(o, "goods")) {
				goods.add(good(g));
			}
			double wait = 0, pay = 0;
			for (JsonElement a : arr(o, "addrs")) {
				wait += num(a, "waitTime");
				addr.add(map("type", n(a, "type"), "name", str(a, "name"), "linkman", str(a, "linkMan"),
						"mobile", str(a, "mobile"), "tel", str(a, "tel"), "addrName", place(a)));
			}
			for (JsonElement m : arr(o, "vhcMode")) {
				models.add(map("length", Double.parseDouble(model(m, "length")), "bName", model(m, "board")));
			}
			// 司机同意的异常款项合计: 补款为正, 扣款为负
			boolean abn = false;
			for (JsonElement a : arr(o, "abns")) {
				if (num(a, "status") != 1) continue;
				abn = true;
				pay += (num(a, "mode") == 0 ? 1 : -1) * num(a, "price");
			}
			User u = s.user(n(o, "userId"));
			Map<String, Object> d = map("id", id(o), "no", str(o, "no"), "pubTime", str(o, "pubTime"),
					"pubType", arr(o, "vhcs").size() > 0 ? "指定车辆" : "公开", "pubishDay", str(o, "pubTime").substring(0, 10),
					"deliDate", pick.substring(0, 10), "deliStartTime", from,
					"deliEndTime", Math.min(24, from + (int) Math.ceil(num(arr(o, "addrs").get(0), "waitTime"))),
					"arriDate", arri.substring(0, 10), "arriTime", arri.substring(11), "waitTime", text(wait),
					"user", u == null ? null : u.shipperName, "payType", dictName(obj(tdo, "mode")),
					"mainCharge", ch[0], "overDisCharge", 0, "overTimeCharge", 0, "receiptCharge", ch[2], "invoiceCharge", ch[3],
					"insuranceCharge", ch[1], "allCharge", ch[4], "status", statusName(o), "statusValue", st(o),
					"is_receipt", needs(o, "Rec"), "is_invoice", needs(o, "Inv"), "invoiceCmpName", str(o, "invoiceCmpName"),
					"recCmpName", str(o, "recCmpName"), "amt", text(sum(o, "amt")), "mileage", o.has("mileage") ? str(o, "mileage") : "0",
					"overMileage", o.has("overMileage") ? str(o, "overMileage") : "0", "volume", text(sum(o, "volume")), "weight", text(sum(o, "weight")),
					"goodsValue", text(sum(o, "goodsValue")), "remark", str(tdo, "remark"),
					"insuranceType", dictName(obj(charge, "insuranceType")));
			return map("order", d, "vhc", vehicle(o) == null ? null : vhc(o), "rate", cfg.get("rates"), "good", goods,
					"addr", addr, "vhcModel", models, "abPay", abn ? map("amount", Math.abs(pay), "status", pay >= 0 ? 0 : 1) : null);
		});
		// 最新的在前; 第一条是发布
		s.on("ShipperAppOrderService.getTdEvents", c -> {
			JsonObject o = order(c);
			List<Object> r = new ArrayList<Object>();
			r.add(map("name", "发布运单", "remark", "运单 " + str(o, "no") + " 已发布", "creat_time", str(o, "pubTime")));
			for (JsonElement e : arr(o, "events")) {
				r.add(e);
			}
			Collections.reverse(r);
			return r;
		});
		s.on("ShipperAppOrderService.tdAttementConfirm", c -> {
			for (JsonObject o : s.orders.values()) {
				for (JsonElement a : arr(o, "attaments")) {
					if (!str(a, "id").equals(c.req("attId"))) continue;
					if (st(o) != 25 || num(a, "status") != 0) throw new Fail(1005, "该回单照片已处理");
					a.getAsJsonObject().addProperty("status", c.b("is_confirm") ? 1 : -1);
					return OK;
				}
			}
			throw new Fail(1001, "回单照片不存在");
		});
		// 确认: 回单已确认 (26); 拒绝: 回到待上传回单 (20), 由司机重新上传
		s.on("ShipperAppOrderService.tdOrderConfirm", c -> {
			JsonObject o = order(c), chg = obj(o, "chg");
			if (st(o) != 25) throw new Fail(1005, "回单已处理");
			if (chg != null && num(chg, "status") == 0) throw new Fail(1005, "请先确认或者驳回改价");
			for (JsonElement a : arr(o, "attaments")) {
				if (num(a, "status") == 0) throw new Fail(1005, "还有未确认的回单照片");
			}
			boolean ok = c.b("is_confirm");
			o.addProperty("status", ok ? 26 : 20);
			event(o, ok ? "回单确认" : "回单拒绝", c.has("remark") ? c.s("remark") : ok ? "回单已确认" : "");
			return OK;
		});
		s.on("ShipperAppOrderService.getTdChgs", c -> {
			JsonObject o = order(c), chg = obj(o, "chg"), v = vehicle(o);
			if (chg == null) return null;
			JsonObject r = chg.deepCopy();
			r.addProperty("orderId", id(o));
			r.addProperty("no", str(o, "no"));
			r.addProperty("driverName", str(v, "driver_name"));
			r.addProperty("driverMobile", str(v, "mobile"));
			return r;
		});
		// 同意后运单的重量、体积、数量和运费改为修改后的值
		s.on("ShipperAppOrderService.operTdChgs", c -> {
			JsonObject o = order(c), chg = obj(o, "chg");
			if (chg == null || num(chg, "status") != 0) throw new Fail(1005, "没有待处理的运单修改");
			boolean ok = c.b("isChg");
			chg.addProperty("status", ok ? 1 : 2);
			chg.addProperty("remark", c.s("remark"));
			if (ok) {
				o.addProperty("weight", num(chg, "newWeight"));
				o.addProperty("volume", num(chg, "newVolume"));
				o.addProperty("amt", num(chg, "newAmt"));
				obj(o, "charge").addProperty("allCharge", num(chg, "newMainCharge"));
			}
			event(o, ok ? "同意修改" : "拒绝修改", c.s("remark"));
			return OK;
		});
		s.on("ShipperAppOrderService.getAbnList", c -> {
			JsonObject o = order(c);
			long cursor = c.has("msgId") ? c.l("msgId") : 0;
			List<JsonObject> abns = new ArrayList<JsonObject>();
			for (JsonElement a : arr(o, "abns")) {
				if (cursor <= 0 || num(a, "id") < cursor) abns.add(a.getAsJsonObject());
			}
			abns.sort((a, b) -> Double.compare(num(b, "id"), num(a, "id")));
			List<Object> r = new ArrayList<Object>();
			for (JsonObject a : abns.subList(0, Math.min(10, abns.size()))) {
				int st = n(a, "status");
				r.add(map("id", str(a, "id"), "driver_id", n(a, "driver_id"), "type", n(a, "type"),
						"type_name", named(cfg.getAsJsonArray("abnTypes"), "id", num(a, "type")), "mode", n(a, "mode"),
						"mode_name", named(cfg.getAsJsonArray("abnModes"), "value", num(a, "mode")), "price", str(a, "price"),
						"remark", str(a, "remark"), "reason", str(a, "reason"), "status", st,
						"status_name", str(cfg.get("abnStatus"), "" + st), "cancel", st <= 0, "modify", st <= 0, "server", st == -1));
			}
			return r;
		});
		s.on("ShipperAppOrderService.getAbnDict", c -> {
			JsonObject v = vehicle(order(c));
			return map("type", cfg.get("abnTypes"), "mode", cfg.get("abnModes"), "driver", v == null ? new ArrayList<Object>()
					: Arrays.asList(map("id", Integer.parseInt(str(v, "drv_id")), "driver_name", str(v, "driver_name"), "mobile", str(v, "mobile"))));
		});
		// 新增或修改后待司机确认 (0); 司机拒绝 (-1) 后可撤销、修改或申请平台介入 (3)
		s.on("ShipperAppOrderService.saveAbn", c -> {
			JsonObject o = order(c), in = c.j("abn").getAsJsonObject(), a = null;
			if (st(o) < 5 || st(o) >= 30) throw new Fail(1005, "运单" + statusName(o) + "，不能处理异常");
			if (in.has("id")) {
				a = abn(c.req("userId"), str(in, "id"))[1];
				if (num(a, "status") > 0) throw new Fail(1005, "该异常已处理，不能修改");
			} else {
				a = new JsonObject();
				a.addProperty("id", nextAbnId());
				list(o, "abns").add(a);
			}
			a.addProperty("type", n(obj(in, "type"), "id"));
			a.addProperty("mode", n(in, "mode"));
			a.addProperty("price", str(in, "price"));
			a.addProperty("driver_id", n(obj(in, "driver"), "id"));
			a.addProperty("remark", str(in, "remark"));
			a.addProperty("status", 0);
			a.remove("reason");
			event(o, in.has("id") ? "修改异常" : "上报异常", named(cfg.getAsJsonArray("abnTypes"), "id", num(a, "type")) + "，"
					+ named(cfg.getAsJsonArray("abnModes"), "value", num(a, "mode")) + str(a, "price") + "元");
			return OK;
		});
		s.on("ShipperAppOrderService.cancelAbn", c -> abnTo(c, 2, "撤销异常"));
		s.on("ShipperAppOrderService.applyServer", c -> abnTo(c, 3, "申请平台介入"));
		s.on("ShipperAppKpiService.initKpi", c -> cfg.get("kpiServices"));
		s.on("ShipperAppKpiService.getKpiList", c -> {
			JsonObject o = order(c);
			return o.has("kpi") ? o.get("kpi") : map("kpi", new ArrayList<Object>());
		});
	}

	// ---------- waybills ----------

	JsonObject order(Call c) {
		JsonObject o = s.orders.get(c.l("orderId"));
		if (o == null || st(o) == 0) throw new Fail(1001, "运单不存在");
		return o;
	}

	/** The user's waybills and drafts, newest first. */
	List<JsonObject> mine(long userId) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : s.orders.values()) {
			if (num(o, "userId") == userId) r.add(o);
		}
		r.sort((a, b) -> Long.compare(id(b), id(a)));
		return r;
	}

	Map<String, Object> bucket(String name, JsonElement group, List<JsonObject> mine) {
		Set<Integer> st = ints(group.getAsJsonObject().get("status").toString());
		int n = 0;
		for (JsonObject o : mine) {
			if (st.contains(st(o))) n++;
		}
		return map("name", name, "status", group.getAsJsonObject().get("status"), "amt", n);
	}

	/** A TdoOrder row. */
	Map<String, Object> row(JsonObject o) {
		JsonObject v = vehicle(o);
		return map("id", "" + id(o), "no", str(o, "no"), "status", st(o), "status_name", statusName(o),
				"pub_time", str(o, "pubTime"), "deli_time", str(o, "pickDate"), "arri_time", str(o, "arriDate"),
				"cancel_time", str(o, "cancelTime"), "deli_region", region(o, 1), "arri_region", region(o, 0),
				"deli_cnt", count(o, 1), "arri_cnt", count(o, 0), "all_charge", text(charges(o, main(o))[4]),
				"plate", str(v, "plate"), "driver_name", str(v, "driver_name"), "mobile", str(v, "mobile"),
				"location", str(obj(o, "loc"), "address"), "quote_cnt", arr(o, "quotes").size(), "valid_cnt", arr(o, "quotes").size());
	}

	/** OrderVhc: the chosen vehicle, or before that the vehicle type asked for. */
	Map<String, Object> vhc(JsonObject o) {
		JsonObject v = vehicle(o);
		if (v == null) {
			JsonElement m = arr(o, "vhcMode").size() > 0 ? arr(o, "vhcMode").get(0) : new JsonObject();
			return map("length", model(m, "length"), "leng", model(m, "length"), "board", model(m, "board"));
		}
		return map("plate", str(v, "plate"), "driverName", str(v, "driver_name"), "driverMobile", str(v, "mobile"),
				"mobile", str(v, "mobile"), "vhcId", str(v, "id"), "driverId", str(v, "drv_id"), "category", str(v, "category"),
				"maxWight", str(v, "max_weight"), "maxVolume", str(v, "max_volume"), "length", str(v, "length"),
				"board", str(v, "board"), "leng", str(v, "length"));
	}

	Map<String, Object> good(JsonElement g) {
		return map("name", str(g, "name"), "type", goodType(g, "type", "GOODS_TYPE"), "pack", goodType(g, "pack", "GOODS_PACK"),
				"statusName", goodType(g, "goodsStatus", "GOODS_STATUS"));
	}

	/** 0 bidding (TRANSACTION_MODE 50), 1 fixed price (51). */
	int type(JsonObject o) {
		return num(obj(obj(o, "tdo"), "type"), "id") == 51 ? 1 : 0;
	}

	int st(JsonObject o) {
		return n(o, "status");
	}

	long id(JsonObject o) {
		return (long) num(o, "id");
	}

	String statusName(JsonObject o) {
		return str(cfg.get("statusNames"), "" + st(o));
	}

	JsonObject vehicle(JsonObject o) {
		return o.has("vhcId") ? vehicle(num(o, "vhcId")) : null;
	}

	JsonObject vehicle(double vhcId) {
		for (JsonElement v : vehicles) {
			if (num(v, "id") == vhcId) return v.getAsJsonObject();
		}
		return null;
	}

	/** Waybills of this shipper that this vehicle carried. */
	int coop(JsonObject order, JsonObject v) {
		int n = 0;
		for (JsonObject o : mine(n(order, "userId"))) {
			if (o.has("vhcId") && num(o, "vhcId") == num(v, "id") && st(o) >= 5) n++;
		}
		return n;
	}

	/** Freight: the agreed or fixed price, else the lowest quote. */
	double main(JsonObject o) {
		return obj(o, "charge") != null && obj(o, "charge").has("allCharge") ? num(obj(o, "charge"), "allCharge") : minQuote(o);
	}

	double minQuote(JsonObject o) {
		double min = 0;
		for (JsonElement q : arr(o, "quotes")) {
			min = min == 0 ? num(q, "amount") : Math.min(min, num(q, "amount"));
		}
		return min;
	}

	/** {freight, insurance (of the goods value), receipt, invoice (of the freight), total}. */
	double[] charges(JsonObject o, double main) {
		JsonObject r = cfg.getAsJsonObject("rates");
		double ins = num(obj(obj(o, "charge"), "insuranceType"), "id") == 57 ? sum(o, "goodsValue") * num(r, "orderInsurance") / 100 : 0;
		double rec = needs(o, "Rec") ? num(r, "orderReceipt") : 0, inv = needs(o, "Inv") ? main * num(r, "orderInvoiceRate") / 100 : 0;
		double[] ch = { main, ins, rec, inv, main + ins + rec + inv };
		for (int i = 0; i < ch.length; i++) {
			ch[i] = Math.round(ch[i] * 100) / 100.0;
		}
		return ch;
	}

	/** Receipt ("Rec") or invoice ("Inv") asked for. */
	boolean needs(JsonObject o, String k) {
		return num(obj(o, "recIvo"), "tdo" + k) > 0 || num(obj(o, "recIvo"), "shp" + k) > 0;
	}

	int remain(JsonObject o) {
		return type(o) == 1 ? (int) num(cfg, "maxOffers") - arr(o, "offers").size() : 0;
	}

	double offerMin(JsonObject o) {
		return Math.ceil(main(o) * (100 + num(cfg, "offerAddRate")) / 100);
	}

	/** The weight, volume, amt or goodsValue of all goods, or what an agreed change set. */
	double sum(JsonObject o, String k) {
		if (o.has(k)) return num(o, k);
		double n = 0;
		for (JsonElement g : arr(o, "goods")) {
			n += num(g, k);
		}
		return n;
	}

	boolean inRegion(JsonObject o, int type, String reg) {
		if (reg == null || Long.parseLong(reg) <= 0) return true;
		for (JsonElement a : arr(o, "addrs")) {
			for (String k : new String[] { "province", "city", "district" }) {
				if (num(a, "type") == type && reg.equals(str(obj(a, k), "id"))) return true;
			}
		}
		return false;
	}

	boolean hasGoods(JsonObject o, String type) {
		if (type == null || type.equals("0")) return true;
		for (JsonElement g : arr(o, "goods")) {
			if (type.equals(str(obj(g, "type"), "id"))) return true;
		}
		return false;
	}

	int count(JsonObject o, int type) {
		int n = 0;
		for (JsonElement a : arr(o, "addrs")) {
			if (num(a, "type") == type) n++;
		}
		return n;
	}

	/** City and district of the first pickup (1) or delivery (0) address. */
	String region(JsonObject o, int type) {
		for (JsonElement a : arr(o, "addrs")) {
			if (num(a, "type") == type) return str(obj(a, "city"), "name") + str(obj(a, "district"), "name");
		}
		return "";
	}

	String place(JsonElement a) {
		return str(obj(a, "city"), "name") + str(obj(a, "district"), "name") + str(a, "address");
	}

	/** Name of a vehicle length (numeric, as in the base data) or board of a vehicle type asked for. */
	String model(JsonElement m, String k) {
		JsonObject d = obj(m, k);
		if (d == null) return k.equals("board") ? "不限" : "0";
		for (JsonElement v : s.data.getAsJsonArray("vhcModes")) {
			if (num(v, k.equals("board") ? "bid" : "lid") == num(d, "id")) return str(v, k.equals("board") ? "bname" : "lname");
		}
		return str(d, "name");
	}

	String goodType(JsonElement g, String k, String kind) {
		return named(s.data.getAsJsonObject("goodTypes").getAsJsonArray(kind), "id", num(obj(g, k), "id"));
	}

	String dictName(JsonObject d) {
		return d == null ? null : str(cfg.get("dictNames"), str(d, "id"));
	}

	/** {order, abnormality} of the user's abnormality with this id. */
	JsonObject[] abn(String userId, String abnId) {
		for (JsonObject o : mine(Long.parseLong(userId))) {
			for (JsonElement a : arr(o, "abns")) {
				if (str(a, "id").equals(abnId)) return new JsonObject[] { o, a.getAsJsonObject() };
			}
		}
		throw new Fail(1001, "异常记录不存在");
	}

	/** Cancel (2) while waiting or rejected; platform (3) only after the driver rejected. */
	Object abnTo(Call c, int status, String what) {
		JsonObject[] oa = abn(c.req("userId"), c.req("abnId"));
		int st = n(oa[1], "status");
		if (st > 0 || status == 3 && st != -1) throw new Fail(1005, "该异常当前不能" + what);
		oa[1].addProperty("status", status);
		event(oa[0], what, named(cfg.getAsJsonArray("abnTypes"), "id", num(oa[1], "type")) + " " + str(oa[1], "price") + "元");
		return OK;
	}

	long nextAbnId() {
		long max = 0;
		for (JsonObject o : s.orders.values()) {
			for (JsonElement a : arr(o, "abns")) {
				max = Math.max(max, (long) num(a, "id"));
			}
		}
		return max + 1;
	}

	void event(JsonObject o, String name, String remark) {
		list(o, "events").add(BackendServer.GSON.toJsonTree(map("name", name, "remark", remark, "creat_time", now())));
	}

	/** A plain picture of one colour for a seeded photo or avatar, kept as a stored file; returns its guid. */
	String picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[120 * 90];
		Arrays.fill(px, name.hashCode() & 0x7f7f7f | 0x404040);
		img.setRGB(0, 0, 120, 90, px, 0, 120);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return s.addFile(name, "image/png", b.toByteArray()).guid;
	}

	// ---------- JSON ----------

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Set<Integer> ints(String text) {
		Set<Integer> r = new HashSet<Integer>();
		for (Matcher m = Pattern.compile("-?\\d+").matcher(text); m.find();) {
			r.add(Integer.parseInt(m.group()));
		}
		return r;
	}

	/** 3200.0 -> "3200", 12.345 -> "12.35". */
	static String text(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static JsonObject obj(JsonElement o, String k) {
		JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(k);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	static JsonArray arr(JsonElement o, String k) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The array kept under k, made when missing. */
	static JsonArray list(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	static String str(JsonElement o, String k) {
		JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonElement o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (Exception e) {
			return 0;
		}
	}

	static int n(JsonElement o, String k) {
		return (int) num(o, k);
	}

	/** The name of the entry whose key equals the value. */
	static String named(JsonArray list, String key, double value) {
		for (JsonElement e : list) {
			if (num(e, key) == value) return str(e, "name");
		}
		return null;
	}
}
