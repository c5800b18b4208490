/*
 * Groups four ShipperAppAddressService calls as nested Request subclasses: listing a user's
 * addresses, adding one, deleting one and fetching one address's details. Each constructor only
 * puts its arguments as parameters; the add request is the only one that serializes an entity,
 * turning a TdAddr into JSON.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

public class AddressRequest {

	/** 获取地址列表 */
	public static class AddressListRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppAddressService.getShipperAddrList";
		}

		/**
		 * 获取历史地址
		 * 
		 * @param userId
		 *            用户UID
		 * @param addType
		 *            地址类型
		 * @param linkman
		 *            联系人查询为空查询所有
		 * @param name
		 *            名字查询为空查询所有
		 * @param msgId
		 *            分页所需此值
		 */
		public AddressListRequest(String userId, String addType, String linkman, String name, String msgId) {
			put("userId", userId);
			put("addType", addType);
			put("name", name);
			put("linkman", linkman);
			put("msgId", msgId);
		}
	}

	/** 添加历史地址 */
	public static class AddressAddRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppAddressService.addShipperAddr";
		}

		/**
		 * 添加历史地址
		 * 
		 * @param address
		 *            具体地址
		 * @param userId
		 *            用户id
		 */
		public AddressAddRequest(TdAddr address, String userId) {
			// Gson serializes the whole TdAddr, so the address travels as one JSON string
			// parameter rather than as separate fields.
			String addrJson = GsonUtils.createGsonString(address);
			// The JSON goes through clearId0 with the key "id", and the returned string replaces
			// the raw serialization before it is put as shipperAddr.
			addrJson = clearId0("id", addrJson);
			put("shipperAddr", addrJson);
			put("userId", userId);
		}
	}

	/** 删除地址 */
	public static class AddressDelRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppAddressService.shipperAddrDel";
		}

		/**
		 * Delete and detail each take only an address id, but under different keys: addrId here
		 * and shpAddrId for the detail call.
		 */
		public AddressDelRequest(String addrId) {
			put("addrId", addrId);
		}
	}

	/** 获取地址详情 */
	public static class AddressMsgRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppAddressService.getShpAddress";
		}

		public AddressMsgRequest(String shpAddrId) {
			put("shpAddrId", shpAddrId);
		}
	}

}
