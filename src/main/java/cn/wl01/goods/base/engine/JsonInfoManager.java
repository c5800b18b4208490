/*
 * Replaces an empty display name with a fixed no-nickname placeholder.
 */
package cn.wl01.goods.base.engine;

import cn.wl01.goods.cm.util.StringUtils;

/**
 * JSONInfo信息管理类
 */
public class JsonInfoManager {

	public static String getName(String name) {
		if (StringUtils.isEmpty(name)) {
			return "无昵称";
		} else {
			return name;
		}
	}

	

}
