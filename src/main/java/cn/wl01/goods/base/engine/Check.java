package cn.wl01.goods.base.engine;

/**
 * Result codes for input checks: 0 valid, 1 empty, 2 wrong format.
 */
public interface Check {
	/**
	 * 正常
	 */
	int OK = 0;

	/**
	 * 为空
	 */
	int EMPTY = 1;

	/**
	 * 格式错误
	 */
	int FORMAT = 2;
}
