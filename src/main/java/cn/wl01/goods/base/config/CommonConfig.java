/*
 * Process-wide mutable statics shared across screens: key strings, a message-ID lookup map and the
 * window size. Nothing here is synchronised or persisted.
 */
package cn.wl01.goods.base.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局运行参数
 */
public class CommonConfig {
	/** 服务端下发的密钥 */
	public static String SK;
	/** AppBlur 处理后的 AES 密钥 */
	public static String enSK;
	/** 消息ID -> KEY */
	public static Map<Long, String> MsgIDArray = new HashMap<Long, String>();
	public static int WIN_WIDTH;
	public static int WIN_HEIGHT;
}
