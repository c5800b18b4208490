/*
 * Groups AppJPushService calls: binding a device's push registration id to a user, listing that
 * user's messages, and marking one message read.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class PushMsgRequest {

	public static class PushIdSendRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "AppJPushService.bindPush";
		}

		public PushIdSendRequest(String userid, String jpushRegId) {
			put("userId", userid);
			put("regId", jpushRegId);
			// mt is fixed at 1 for every bind request.
			put("mt", 1);
		}

	}

	/** 获取消息列表 */
	public static class PushMListGetRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "AppJPushService.getMsgByUser";
		}

		/**
		 * Without msgId the list request carries only userId; the overload below adds msgId as a
		 * long paging value.
		 */
		public PushMListGetRequest(String userId) {
			put("userId", userId);
		}

		public PushMListGetRequest(String userId, long msgId) {
			put("userId", userId);
			put("msgId", msgId);
		}

	}

	public static class PushMsgReadRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "AppJPushService.readMessage";
		}

		public PushMsgReadRequest(String msgId) {
			// Here msgId is a String, unlike the long used when listing messages.
			put("msgId", msgId);
		}
	}

}
