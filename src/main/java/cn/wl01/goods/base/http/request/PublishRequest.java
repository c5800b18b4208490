/*
 * Covers the shipment-publishing calls on ShipperAppTdoService: loading initial form data,
 * previewing and saving. Preview and save take the same form fields as ready-made strings; save
 * also sends the chosen vehicles and leaves recIvo out when it is empty.
 */
package cn.wl01.goods.base.http.request;

import android.text.TextUtils;

import cn.wl01.goods.base.http.Request;

public class PublishRequest {

	public static class PublishPreViewRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppTdoService.prevTdo";
		}

		public PublishPreViewRequest(String userId, String pickDate, String arriDate, String tdo, String addrs, String goods, String charge,
				String vhcMode, String recIvo) {
			put("userId", userId);
			put("pickDate", pickDate);
			put("arriDate", arriDate);
			put("tdo", tdo);
			put("addrs", addrs);
			put("goods", goods);
			put("charge", charge);
			put("vhcMode", vhcMode);
			// The preview sends recIvo even when it is null or empty, unlike the save request
			// below.
			put("recIvo", recIvo);
		}
	}

	public static class PublishDoRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppTdoService.saveTdo";
		}

		public PublishDoRequest(String userId, String pickDate, String arriDate, String tdo, String addrs, String goods, String charge,
				String vhcMode, String vhcs, String recIvo) {
			put("userId", userId);
			put("pickDate", pickDate);
			put("arriDate", arriDate);
			put("tdo", tdo);
			put("addrs", addrs);
			put("goods", goods);
			put("charge", charge);
			put("vhcMode", vhcMode);
			// vhcs exists only on save; the preview constructor has no such parameter.
			put("vhcs", vhcs);
			// TextUtils.isEmpty is true for both null and "", so either value leaves the recIvo
			// key out entirely.
			if (!TextUtils.isEmpty(recIvo)) {
				put("recIvo", recIvo);
			}
		}
	}

	public static class PublishIniRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppTdoService.getTdoInit";
		}

		/**
		 * @param userId
		 *            用户id
		 */
		public PublishIniRequest(String userId) {
			put("userId", userId);
		}

	}
}
