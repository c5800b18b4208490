// Stand-in for the app's backend: login and account methods (SMS codes, passwords, registration, mobile change, KPI).
package backend;

import static backend.BackendServer.map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {

	static void register(final BackendServer s) {
		s.on("ShipperAppGuestService.login", c -> {
			User u = s.userByName(c.s("name"));
			if (u == null) throw new Fail(1005, "账号不存在");
			if (u.password == null || !u.password.equals(c.s("password"))) throw new Fail(1006, "密码错误");
			return u.info();
		});

		// 忘记密码: code to the account's mobile, code check, then the new password
		s.on("ShipperAppGuestService.sendCodeFgtPwd", c -> {
			User u = named(s, c);
			s.issueCode("fgt", u.userName, u.userMobile);
			return map("mobile", u.userMobile);
		});
		s.on("ShipperAppGuestService.verifyCodeFgtPwd", c -> {
			s.checkCode("fgt", named(s, c).userName, null, c.s("code"));
			return map("rflag", true);
		});
		s.on("ShipperAppGuestService.changePassword", c -> {
			User u = named(s, c);
			String pwd = c.req("newPwd");
			if (!s.verified.remove("fgt:" + u.userName)) throw new Fail(1001, "请先验证短信验证码");
			u.password = pwd;
			return map("rflag", true);
		});

		// 注册: code to the new mobile, code check, intention (opens the account), optional 营e认证
		s.on("ShipperAppGuestService.sendCodeReg", c -> {
			String m = c.req("mobile");
			if (s.userByMobile(m) != null) throw new Fail(1003, "该手机号已注册");
			s.issueCode("reg", m, m);
			return map("rflag", true);
		});
		s.on("ShipperAppGuestService.verifyCodeReg", c -> {
			s.checkCode("reg", c.req("mobile"), null, c.s("code"));
			return map("rflag", true);
		});
		s.on("ShipperAppGuestService.submitIntent", c -> {
			JsonObject in = c.j("intent").getAsJsonObject();
			String m = str(in, "contact_mobile", "contactMobile", "mobile");
			if (m != null && s.userByMobile(m) != null) throw new Fail(1003, "该手机号已注册");
			if (m == null || !s.verified.contains("reg:" + m)) throw new Fail(1001, "手机号未通过短信验证");
			s.verified.remove("reg:" + m);
			// The app sets no login name or password at registration: the account logs in with its mobile and an
			// initial password sent by SMS (changeable by 忘记密码 or 修改密码).
			User u = new User();
			for (User o : s.users) {
				u.userId = Math.max(u.userId, o.userId);
				u.shipperId = Math.max(u.shipperId, o.shipperId);
			}
			u.userId++;
			u.shipperId++;
			u.userName = m;
			u.userMobile = m;
			u.shipperName = str(in, "name");
			u.password = String.format("%08d", BackendServer.RND.nextInt(100000000));
			s.users.add(u);
			s.sms(m, "您的发货人账号已开通，登录名 " + m + "，初始密码 " + u.password);
			long id = s.intents.size() + 1;
			JsonObject rec = new JsonObject();
			rec.add("intent", in);
			rec.addProperty("userId", u.userId);
			s.intents.put(id, rec);
			return map("intent_id", id);
		});
		s.on("ShipperAppGuestService.submitYzr", c -> {
			JsonObject rec = s.intents.get(c.l("intentId"));
			if (rec == null) throw new Fail(1001, "注册申请不存在");
			rec.add("yzr", c.j("yzr"));
			return map("rflag", true);
		});

		s.on("ShipperAppUserService.updatePwd", c -> {
			User u = byId(s, c);
			if (!c.req("oldPassword").equals(u.password)) throw new Fail(1001, "原密码错误");
			u.password = c.req("newPassword");
			return map("rflag", true);
		});

		// 修改手机号: code to the current mobile, its check, code to the new mobile, save with that code
		s.on("ShipperAppUserService.changeMobile_sendVerify", c -> {
			User u = byId(s, c);
			s.issueCode("old", "" + u.userId, u.userMobile);
			return map("rflag", true);
		});
		s.on("ShipperAppUserService.changeMobile_checkVerify", c -> {
			s.checkCode("old", "" + byId(s, c).userId, null, c.s("verify"));
			return map("rflag", true);
		});
		s.on("ShipperAppUserService.changeMobile_newVerify", c -> {
			User u = byId(s, c);
			String m = c.req("mobile");
			if (s.userByMobile(m) != null) throw new Fail(1003, "该手机号已注册");
			s.issueCode("new", "" + u.userId, m);
			return map("rflag", true);
		});
		s.on("ShipperAppUserService.changeMobile_save", c -> {
			User u = byId(s, c);
			String m = c.req("mobile");
			if (!s.verified.contains("old:" + u.userId)) throw new Fail(1001, "请先验证原手机号");
			s.checkCode("new", "" + u.userId, m, c.s("smsCode"));
			s.verified.remove("old:" + u.userId);
			s.verified.remove("new:" + u.userId);
			u.userMobile = m;
			return map("rflag", true);
		});

		// Levels every 50 points; the rating bar shows SHP_MODEL_VAL pictures of kind SHP_MODEL (0-3).
		s.on("ShipperAppKpiService.getShipperKpi", c -> {
			User u = byId(s, c);
			int level = u.kpi / 50 + 1;
			return map("SHP_EVAL", level, "SHP_EVAL_DTL", u.kpi >= 200 ? "高" : u.kpi >= 100 ? "中" : "低",
					"SHP_KPI", u.kpi, "SHP_LEVEL_CUR", level, "SHP_LEVEL_NXT", level + 1,
					"SHP_LEVEL_NXT_LEVEL", level * 50 - u.kpi, "SHP_MODEL", Math.min(3, (level - 1) / 5),
					"SHP_MODEL_VAL", level > 20 ? 5 : (level - 1) % 5 + 1);
		});
	}

	static User named(BackendServer s, Call c) {
		User u = s.userByName(c.s("name"));
		if (u == null) throw new Fail(1002, "用户名不存在");
		return u;
	}

	static User byId(BackendServer s, Call c) {
		User u = s.user(c.l("userId"));
		if (u == null) throw new Fail(1003, "用户不存在");
		return u;
	}

	static String str(JsonObject o, String... keys) {
		for (String k : keys) {
			JsonElement e = o.get(k);
			if (e != null && e.isJsonPrimitive()) return e.getAsString();
		}
		return null;
	}
}
