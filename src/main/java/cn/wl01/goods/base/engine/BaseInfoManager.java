/*
 * Keeps four base-data sets in static fields: company types, provinces, goods types and vehicle
 * modes. Each getter returns its cache when it is non-empty. Otherwise it parses the JSON stored
 * under the fixed keys "1" to "4" in BaseDataInfoService's map. If the data is still empty after
 * parsing, it starts BaseDataService and returns whatever it has, which can be empty or null. The
 * caches live in static fields, so one load is shared by every caller in the process. Callers also
 * receive the cached objects themselves.
 */
package cn.wl01.goods.base.engine;

import android.content.Context;
import android.content.Intent;

import cn.wl01.goods.base.entity.AllGoodTypes;
import cn.wl01.goods.base.entity.CompanyType;
import cn.wl01.goods.base.entity.Province;
import cn.wl01.goods.base.entity.VhcMode;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.system.services.BaseDataInfoService;
import cn.wl01.goods.system.services.BaseDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseInfoManager {
	/**
	 * An empty list means the data has not been loaded yet, which triggers a reload from the map.
	 */
	private static List<CompanyType> companyTypeList = new ArrayList<CompanyType>();
	private static List<Province> provinceList = new ArrayList<Province>();
	private static AllGoodTypes allGoodTypes = new AllGoodTypes();
	private static List<VhcMode> vhcModeList = new ArrayList<VhcMode>();

	/**
	 * The parameters are received as (value, key) but forwarded as save(key, value).
	 */
	public static void save(Context context,String value,String key) {
		BaseDataInfoService.getInstance(context).save(key, value);
	}
	
	public static List<CompanyType> getCompanyTypeList(Context context) {
		if(BaseInfoManager.companyTypeList!=null && BaseInfoManager.companyTypeList.size()>0){
			return BaseInfoManager.companyTypeList;
		}
		
		Map<String, String> map = BaseDataInfoService.getInstance(context).getMap();
		String k="1";
		if (map.containsKey(k)) {
			String types = map.get(k);
			// A null result from GsonUtils replaces the cache, so the check below starts the
			// service and this method returns null.
			BaseInfoManager.companyTypeList =GsonUtils.  fromJsonList(types,
					CompanyType.class);
		}
		if (BaseInfoManager.companyTypeList == null || BaseInfoManager.companyTypeList.size() == 0) {
			context.startService(new Intent(context, BaseDataService.class));
		}
		return BaseInfoManager.companyTypeList;
	}

	public static List<Province> getProvinceList(Context context) {
		if(BaseInfoManager.provinceList!=null && BaseInfoManager.provinceList.size()>0){
			return BaseInfoManager.provinceList;
		}
		Map<String, String> map = BaseDataInfoService.getInstance(context).getMap();
		String k="2";
		if (map.containsKey(k)) {
			String types = map.get(k);
			BaseInfoManager.provinceList = GsonUtils.fromJsonList(types,
					Province.class);
		}
		if (BaseInfoManager.provinceList == null || BaseInfoManager.provinceList.size() == 0) {
			context.startService(new Intent(context, BaseDataService.class));
		}
		return BaseInfoManager.provinceList;
	}
	
	/**
	 * Here the data counts as loaded only when GOODS_STATUS is non-empty, rather than when the
	 * object is non-null.
	 */
	public static AllGoodTypes getAllGoodTypes(Context context) {
		if(BaseInfoManager.allGoodTypes!=null && BaseInfoManager.allGoodTypes.getGOODS_STATUS()!=null && BaseInfoManager.allGoodTypes.getGOODS_STATUS().size()>0){
			return BaseInfoManager.allGoodTypes;
		}
		Map<String, String> map = BaseDataInfoService.getInstance(context).getMap();
		String k="3";
		if (map.containsKey(k)) {
			String types = map.get(k);
			BaseInfoManager.allGoodTypes = GsonUtils.fromJson(types,
					AllGoodTypes.class);
			// This guard keeps allGoodTypes non-null, so the getGOODS_STATUS call just below
			// cannot fail on a null.
			if (BaseInfoManager.allGoodTypes == null) BaseInfoManager.allGoodTypes = new AllGoodTypes();
		}
		if (BaseInfoManager.allGoodTypes.getGOODS_STATUS() == null || BaseInfoManager.allGoodTypes.getGOODS_STATUS().size() == 0) {
			context.startService(new Intent(context, BaseDataService.class));
		}
		return BaseInfoManager.allGoodTypes;
	}
	
	public static List<VhcMode> getVhcModeList(Context context) {
		if(BaseInfoManager.vhcModeList!=null && BaseInfoManager.vhcModeList.size()>0){
			return BaseInfoManager.vhcModeList;
		}
		Map<String, String> map = BaseDataInfoService.getInstance(context).getMap();
		String k="4";
		if (map.containsKey(k)) {
			String types = map.get(k);
			BaseInfoManager.vhcModeList =GsonUtils.fromJsonList(types, VhcMode.class);
		}
		if (BaseInfoManager.vhcModeList == null || BaseInfoManager.vhcModeList.size() == 0) {
			context.startService(new Intent(context, BaseDataService.class));
		}else{
			// The list is sorted only right after parsing. Later calls return the already sorted
			// cache early and skip this step.
			Collections.sort(BaseInfoManager.vhcModeList,new StrLengthComparator());
		}
		return BaseInfoManager.vhcModeList;
	}
	
	/**
	 * Groups modes by getLname in order of first appearance, and starts each group with a title
	 * VhcMode whose only set field is bname = addTitle. For example, modes [A/x, A/y, B/z] give
	 * {A: [title, x, y], B: [title, z]}. A new map is built on every call.
	 */
	public static Map<String, List<VhcMode>> getVhcModeMap(Context context,String addTitle) {
		Map<String, List<VhcMode>> modeMap=new LinkedHashMap<String, List<VhcMode>>();
		List<VhcMode> vhcModeList=BaseInfoManager.getVhcModeList(context);
		if(vhcModeList!=null && vhcModeList.size()>0){
			for (VhcMode vhcMode : vhcModeList) {
				String key=vhcMode.getLname();
				if(!modeMap.containsKey(key)){
					modeMap.put(key, new ArrayList<VhcMode>());
					VhcMode title=new VhcMode();
					title.setBname(addTitle);
					modeMap.get(key).add(title);
				}
				modeMap.get(key).add(vhcMode);
			}
		}
		return modeMap;
	}
	
	/**
	 * Passing null for lists searches the cached list instead. When bid is 0, the first mode with
	 * a matching lid is returned as a new object with bid 0, a fixed label as bname, and lname, v
	 * and w copied from that mode. Otherwise the first exact lid and bid match is returned as the
	 * list element itself, and null is returned when nothing matches.
	 */
	public static VhcMode getVhcMode(Context context, int lid,int bid,List<VhcMode> lists){
		if(lists==null){
			lists=BaseInfoManager.getVhcModeList(context);
		}
		if(lists!=null){
			for (VhcMode vhcMode : lists) {
				if(bid==0 && vhcMode.getLid()==lid){
					VhcMode temp= new VhcMode();
					temp.setBid(0);
					temp.setBname("不指定");
					temp.setLid(lid);
					temp.setLname(vhcMode.getLname());
					temp.setV(vhcMode.getV());
					temp.setW(vhcMode.getW());
					return temp;
				}
				if(vhcMode.getBid()==bid && vhcMode.getLid()==lid){
					return vhcMode;
				}
			}
		}
		return null;
	}

}
