/*
 * Region level whose list c holds its districts; c has no setter and stays null unless filled in
 * this package.
 */
package cn.wl01.goods.base.entity;

import java.util.List;

/**
 * 城市，c 为下属区县
 */
public class City extends AbsProvince {
	List<Area> c;

	public City() {
	}

	public City(int id, String name) {
		super(id, name);
	}

	public List<Area> getC() {
		return c;
	}
}
