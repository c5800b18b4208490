/*
 * Top region level; c holds its cities and has no setter.
 */
package cn.wl01.goods.base.entity;

import java.util.List;

/**
 * 省，c 为下属城市
 */
public class Province extends AbsProvince {
	List<City> c;

	public List<City> getC() {
		return c;
	}
}
