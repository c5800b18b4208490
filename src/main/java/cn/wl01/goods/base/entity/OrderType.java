/*
 * Two int constants, 0 and 1, used as order type codes.
 */
package cn.wl01.goods.base.entity;

public interface OrderType {

	//收货
	int SHOUHUO=0;
	
	//发货
	int FAHUO =1;
}
