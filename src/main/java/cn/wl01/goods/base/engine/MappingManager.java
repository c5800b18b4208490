/*
 * Static lookups that turn transaction modes, member levels, driver states and payment codes into
 * Chinese display labels; unmapped codes get a fallback label.
 */
package cn.wl01.goods.base.engine;

/**
 * 类型与显示内容映射
 */
public class MappingManager {

	/**
	 * 提示信息
	 * 
	 * @param tranname
	 *            表示交易模式
	 * @param price
	 *            表示一口价
	 * @param state
	 *            表示报价的状态：0,未报价；1，已报价
	 * @return
	 */
	public static String getTransnameMate(String tranname, double price, int state) {
		String mate = "";
		// tranname is upper-cased before comparing, so the match ignores case; a null tranname
		// throws a NullPointerException here.
		if ("TRAN_MODE_BID".equals(tranname.toUpperCase())) {
			if (state == 0) {
				mate = "待报价";
			} else {
				mate = "已报价";
			}
		} else if ("TRAN_MODE_AUCTION".equals(tranname.toUpperCase())) {
			// Double concatenation keeps the decimal part, so a price of 1500 shows as 1500.0
			// followed by the yuan sign.
			mate = price + "元";
		} else {
			mate = "竞价";
		}
		return mate;
	}

	public static String getTransnameMate(String tranname, double price) {
		String mate = "";
		// In this overload bidding mode gets the same bidding label as any unknown mode.
		if ("TRAN_MODE_BID".equals(tranname.toUpperCase())) {
			mate = "竞价";
		} else if ("TRAN_MODE_AUCTION".equals(tranname.toUpperCase())) {
			mate = price + "元";
		} else {
			mate = "竞价";
		}
		return mate;
	}
	
	public static String getAddress(int status) {
		String addres;
		switch (status) {
		case 1:
			addres = "提货地址";
			break;
		default:
			addres = "送达地址";
			break;
		}
		return addres;
	}
	
	
	public static String getLevel(int status) {
		String prompt;
		switch (status) {
		case 0:
			prompt = "停用";
			break;
		case 1:
			prompt = "新注册";
			break;
		case 4:
			prompt = "资料变更";
			break;
		case 6:
			prompt = "普通会员";
			break;
		case 8:
			prompt = "高级会员";
			break;
		default:
			// Unmapped levels show the ordinary-member label, the same one used for level 6.
			prompt = "普通会员";
			break;
		}
		return prompt;
	}
	
	public static int[] getOrderState(int status) {
		int[] prompt = new int[2];
		return prompt;
	}

	public static String getDriverStatus(int status) {
		String prompt;
		switch (status) {
		case 0:
			prompt = "已 停用";
			break;
		case 1:
			prompt = "新注册";
			break;
		case 2:
			prompt = "认证失败";
			break;
		case 3:
			prompt = "已认证";
			break;
		default:
			prompt = "状态未知";
			break;
		}
		return prompt;
	}

	public static String getTranMode(long status) {
		String prompt;
		// The long is cast to int before matching, so values beyond int range wrap around; for
		// example 4294967346 becomes 50.
		switch ((int)status) {
		case 50:
			prompt = "竞价";
			break;
		case 51:
			prompt = "一口价";
			break;
		default:
			prompt = "状态未知";
			break;
		}
		return prompt;
	}
	
	
	public static String getPayMode(long status) {
		String prompt;
		switch ((int)status) {
		case 53:
			prompt = "月付";
			break;
		case 54:
			prompt = "回单结";
			break;
		case 55:
			prompt = "预付";
			break;
		case 2050:
			prompt = "线下付";
			break;
		case 2058:
			prompt = "一站融";
			break;
		default:
			prompt = "状态未知";
			break;
		}
		return prompt;
	}
	
	
	
}
