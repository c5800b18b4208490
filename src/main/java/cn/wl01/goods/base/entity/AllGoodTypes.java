/*
 * Groups six lists of GoodType id/name entries, each with a plain getter and setter. The getters
 * for GOODS_TYPE and GOODS_PACK sort their list in place by ascending id on every call before
 * returning it, so the stored list keeps that order afterwards. The other four getters return
 * their lists in whatever order they were set or filled.
 */
package cn.wl01.goods.base.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 
 * 车辆货物各种类型的实体 封装
 * 
 * 
 */

public class AllGoodTypes {


	/**
	 * Each list starts empty, so a getter returns an empty list rather than null until a setter
	 * replaces it.
	 */
	private List<GoodType> GOODS_UNIT = new ArrayList<GoodType>();
	private List<GoodType> VHC_LENGTH = new ArrayList<GoodType>();
	private List<GoodType> GOODS_TYPE = new ArrayList<GoodType>();
	private List<GoodType> GOODS_STATUS = new ArrayList<GoodType>();
	private List<GoodType> GOODS_PACK = new ArrayList<GoodType>();
	private List<GoodType> VHC_BOARD = new ArrayList<GoodType>();

	public List<GoodType> getGOODS_UNIT() {
		return GOODS_UNIT;
	}

	public void setGOODS_UNIT(List<GoodType> gOODS_UNIT) {
		GOODS_UNIT = gOODS_UNIT;
	}

	public List<GoodType> getVHC_LENGTH() {
		return VHC_LENGTH;
	}

	public void setVHC_LENGTH(List<GoodType> vHC_LENGTH) {
		VHC_LENGTH = vHC_LENGTH;
	}

	public List<GoodType> getGOODS_TYPE() {
		// Sorts the stored list itself, not a copy: ids 3, 1, 2 become 1, 2, 3. Equal ids make the
		// comparator return -1 in both argument orders.
		Collections.sort(GOODS_TYPE, new Comparator<GoodType>() {

			@Override
			public int compare(GoodType lhs, GoodType rhs) {
				return lhs.getId() > rhs.getId() ? 1 : -1;
			}
		});
		return GOODS_TYPE;
	}

	public void setGOODS_TYPE(List<GoodType> gOODS_TYPE) {
		GOODS_TYPE = gOODS_TYPE;
	}

	public List<GoodType> getGOODS_STATUS() {
		return GOODS_STATUS;
	}

	public void setGOODS_STATUS(List<GoodType> gOODS_STATUS) {
		GOODS_STATUS = gOODS_STATUS;
	}

	public List<GoodType> getGOODS_PACK() {
		// Uses the same in-place ascending-id sort as getGOODS_TYPE, applied to GOODS_PACK.
		Collections.sort(GOODS_PACK, new Comparator<GoodType>() {

			@Override
			public int compare(GoodType lhs, GoodType rhs) {
				return lhs.getId() > rhs.getId() ? 1 : -1;
			}
		});
		return GOODS_PACK;
	}

	public void setGOODS_PACK(List<GoodType> gOODS_PACK) {
		GOODS_PACK = gOODS_PACK;
	}

	public List<GoodType> getVHC_BOARD() {
		return VHC_BOARD;
	}

	public void setVHC_BOARD(List<GoodType> vHC_BOARD) {
		VHC_BOARD = vHC_BOARD;
	}

	/**
	 * 
	 * 具体的实体
	 * 
	 */

	public class GoodType {
		/**
		 * id is the sort key for getGOODS_TYPE and getGOODS_PACK. GoodType is a non-static inner
		 * class, so each instance is tied to an enclosing AllGoodTypes.
		 */
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
