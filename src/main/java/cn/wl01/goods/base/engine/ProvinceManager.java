/*
 * Maps between province, city and area names, ids and list positions, using the nested list from
 * BaseInfoManager.getProvinceList. Each level holds its children in getC().
 */
package cn.wl01.goods.base.engine;

import android.content.Context;
import android.text.TextUtils;

import cn.wl01.goods.base.entity.Area;
import cn.wl01.goods.base.entity.City;
import cn.wl01.goods.base.entity.Province;

import java.util.List;

/**
 * 省市区 管理类
 */
public class ProvinceManager {

	/**
	 * Returns ids in the order {province, city, area}; any level not matched stays 0. Names match
	 * by substring, so a short name such as 广东 matches 广东省.
	 */
	public static int[] getProvince(Context mContext, String provinceName, String cityName, String areaName) {
		int[] code = new int[3];
		if (!TextUtils.isEmpty(provinceName)) {
			List<Province> provList = BaseInfoManager.getProvinceList(mContext);
			if (provList != null) {
				for (Province province : provList) {
					// A later province that also contains the name overwrites code[0] when the
					// first one had no matching city or area.
					if (province.getName().contains(provinceName)) {
						code[0] = province.getId();
						if (TextUtils.isEmpty(cityName)) {
							return code;
						}
						// 未找到匹配的市区时继续查找后面的省市
						for (City city : province.getC()) {
							if (city.getName().contains(cityName)) {
								code[1] = city.getId();
								if (TextUtils.isEmpty(areaName)) {
									return code;
								}
								for (Area area : city.getC()) {
									if (area.getName().contains(areaName)) {
										code[2] = area.getId();
										return code;
									}
								}
							}
						}
					}
				}
			}
		}
		return code;
	}
	
	/**
	 * 获取省市区在列表中的位置，未找到的为-1
	 */
	public static int[] getPosition(Context mContext ,List<Province> list ,int id,int ct,int at) {
		// A level that is not found stays -1. A ct or at of 0 or less ends the search at the level
		// above it.
		int[] position = {-1,-1,-1};
		if (list == null) {
			list = BaseInfoManager.getProvinceList(mContext);
		}
		if (list != null) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getId()==id) {
					position[0]=i;
					if (ct<=0) {
						return position;
					}
					// 未找到匹配的市区时继续查找后面的省市
					List<City> cities = list.get(i).getC();
					for (int j=0;j<cities.size();j++) {
						if (cities.get(j).getId()==ct) {
							position[1]=j;
							if (at<=0) {
								return position;
							}
							List<Area> areas = cities.get(j).getC();
							for (int m=0;m<areas.size();m++) {
								if (areas.get(m).getId()==at) {
									position[2]=m;
									return position;
								}
							}
						}
					}
				}
			}
		}
		return position;
		
	}
	
	/**
	 * 根据id获取省、市或区的名称
	 * @param id 
	 */
	public static String getPositionName(Context mContext ,int id) {
		// Searches depth first: each province id, then its cities, then their areas. The first id
		// that matches at any level wins, and null means no match.
		List<Province> list = BaseInfoManager.getProvinceList(mContext);
		if (list != null) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getId()==id) {
					return list.get(i).getName();
				}else {
					List<City> cities = list.get(i).getC();
					for (int j=0;j<cities.size();j++) {
						if (cities.get(j).getId()==id) {
							return cities.get(j).getName();
						}else {
							List<Area> areas = cities.get(j).getC();
							for (int m=0;m<areas.size();m++) {
								if (areas.get(m).getId()==id) {
									return areas.get(m).getName();
								}
							}
						}
					}
					
				}
					
			}
		}
		return null;
		
	}
}
