/*
 * An AbsProvince that is built either empty or from an id and a name.
 */
package cn.wl01.goods.base.entity;

/***
 * 
 * 地区信息
 * 
 * 
 */

public class Area extends AbsProvince {
	public Area(){
		
	}
	public Area(int id, String name) {
		super(id, name);
	}
}
