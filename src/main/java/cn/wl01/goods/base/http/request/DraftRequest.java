/*
 * Wraps three ShipperAppOrderService draft calls: a paged list keyed by user, plus detail fetch
 * and delete keyed by order id. Each nested class only sets its method name and puts its
 * constructor arguments.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class DraftRequest {

	/** 获取草稿列表请求 */
	public static class DraftListRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getOrderDraft";
		}

		public DraftListRequest(String userId, long lastMsgId) {
			put("userId", userId);
			// The last seen message id goes out as a long under msgId, the same paging key the
			// address list uses.
			put("msgId", lastMsgId);
		}
	}

	/** 获取草稿详情请求 */
	public static class DraftGetRequest extends Request {

		public DraftGetRequest(long orderId) {
			put("orderId", orderId);
		}

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getModifyTdo";
		}
	}

	/** 删除草稿请求 */
	public static class DraftDelRequest extends Request {

		public DraftDelRequest(long orderId) {
			put("orderId", orderId);
		}

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.deleteTdo";
		}

	}

}
