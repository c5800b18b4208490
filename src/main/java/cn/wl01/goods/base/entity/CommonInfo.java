/*
 * Process-wide static values. The user's name, id and mobile stay null until assigned; the rest
 * are fixed display strings for loading text and currency.
 */
package cn.wl01.goods.base.entity;

/**
 *
 * 本地变量
 *
 */

public class CommonInfo {

    public static String REAL_NAME;// 用户姓名

    public static Long USER_ID;// 用户id

    public static Long USER_MOBILE;// 用户手机号

    public static String LOADING = "正在加载";

    public static String $ = "￥";

    public static String DOLLAR = "元";

}
