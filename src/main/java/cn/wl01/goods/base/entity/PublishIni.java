/*
 * Carries publishing settings as one object graph: a transport-type integer, a PublishTime, a
 * FindCarObject and a PublishServer, each replaced whole through setters. PublishServer keeps four
 * lists of ServerItem and answers lookups by id from a HashMap that it fills from those lists on
 * the first lookup. FindCarObject is a static nested Serializable class. PublishTime,
 * PublishServer and ServerItem are inner classes, so each of their instances is tied to an
 * enclosing PublishIni. serverType only declares long constants, the same type as ServerItem ids
 * and the lookup key.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PublishIni{
	private int tran_type;
	private PublishTime time;
	private FindCarObject findObject;
	private PublishServer server;
	
	public int getTranType() {
		return tran_type;
	}
	public void setTranType(int tran_type) {
		this.tran_type = tran_type;
	}
	/**
	 * The accessor pair uses the FindOject spelling, while the field is findObject.
	 */
	public FindCarObject getFindOject() {
		return findObject;
	}
	public void setFindOject(FindCarObject findObject) {
		this.findObject = findObject;
	}
	
	public PublishTime getTime() {
		return time;
	}
	public void setTime(PublishTime time) {
		this.time = time;
	}

	public PublishServer getServer() {
		return server;
	}
	public void setServer(PublishServer server) {
		this.server = server;
	}

	/**
	 * Static and Serializable, so it can be created without a PublishIni and written out on its
	 * own. The two int arrays and the car list are stored and returned as the same references.
	 */
	public static class FindCarObject implements Serializable{
		private int[] pick_address;
		private int[] arr_address;
		private ArrayList<CarObject> list_car;
		public int[] getPickAddress() {
			return pick_address;
		}
		public void setPickAddress(int[] pick_address) {
			this.pick_address = pick_address;
		}
		public int[] getArrAddress() {
			return arr_address;
		}
		public void setArrAddress(int[] arr_address) {
			this.arr_address = arr_address;
		}
		public ArrayList<CarObject> getListCar() {
			return list_car;
		}
		public void setListCar(ArrayList<CarObject> list_car) {
			this.list_car = list_car;
		}
	}
	
	/**
	 * Inner, non-static class: creating one needs an enclosing PublishIni instance, e.g. ini.new
	 * PublishTime().
	 */
	public class  PublishTime {
		private String pick_time;
		private int time_dist;

		public String getPickTime() {
			return pick_time;
		}

		public void setPickTime(String pick_time) {
			this.pick_time = pick_time;
		}

		public int getTimeDist() {
			return time_dist;
		}

		public void setTimeDist(int time_dist) {
			this.time_dist = time_dist;
		}

	}

	/**
	 * The four list fields are package-private and in upper case. SMaps is an index over all of
	 * them and starts null.
	 */
	public class PublishServer {
		ArrayList<ServerItem> PREMIUM_MODE;
		ArrayList<ServerItem> PAY_MODE;
		ArrayList<ServerItem> TRANSACTION_MODE;
		ArrayList<ServerItem> SHPR_SVR;
		HashMap<Long,ServerItem> SMaps;
		/**
		 * 根据id返回对应的ServerItem对象
		 */
		public ServerItem getServerItem(long key){
			// The map is built only on the first lookup, while SMaps is still null. Nothing in
			// this class clears SMaps, so lists set afterwards are not indexed. The long key is
			// boxed to Long so it matches the map's keys; e.g. 53 finds the item whose getId() is
			// 53, and an unknown id returns null.
			if(SMaps== null){
				setItems();
			}
			return SMaps.get(key);
		}

		/**
		 * Precondition: all four lists must be non-null, since each is iterated directly. Entries
		 * are put in the order PREMIUM_MODE, PAY_MODE, TRANSACTION_MODE, SHPR_SVR, so when two
		 * lists hold the same id the later list wins; e.g. id 53 in both PAY_MODE and SHPR_SVR
		 * maps to the SHPR_SVR item.
		 */
		private void setItems(){
			SMaps= new HashMap<Long,ServerItem>();
			for(ServerItem item:PREMIUM_MODE){
				SMaps.put(item.getId(), item);
			}
			for(ServerItem item:PAY_MODE){
				SMaps.put(item.getId(), item);
			}
			for(ServerItem item:TRANSACTION_MODE){
				SMaps.put(item.getId(), item);
			}
			for(ServerItem item:SHPR_SVR){
				SMaps.put(item.getId(), item);
			}
		}

		public ArrayList<ServerItem> getPREMIUM_MODE() {
			return PREMIUM_MODE;
		}
		public void setPREMIUM_MODE(ArrayList<ServerItem> PREMIUM_MODE) {
			this.PREMIUM_MODE = PREMIUM_MODE;
		}
		public ArrayList<ServerItem> getPAY_MODE() {
			return this.PAY_MODE;
		}
		public void setPAY_MODE(ArrayList<ServerItem> PAY_MODE) {
			this.PAY_MODE = PAY_MODE;
		}
		public ArrayList<ServerItem> getTRANSACTION_MODE() {
			return TRANSACTION_MODE;
		}
		public void setTRANSACTION_MODE(ArrayList<ServerItem> TRANSACTION_MODE) {
			this.TRANSACTION_MODE = TRANSACTION_MODE;
		}
		public ArrayList<ServerItem> getSHPR_SVR() {
			return SHPR_SVR;
		}
		public void setSHPR_SVR(ArrayList<ServerItem> SHPR_SVR) {
			this.SHPR_SVR = SHPR_SVR;
		}

	}

	/**
	 * Inner class like PublishServer; its id is the key under which PublishServer indexes it.
	 */
	public class ServerItem {
		private long id;
		private String code;
		private int flag;
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		
		
	}

	/**
	 * Holds only constant declarations. Interface fields are implicitly public static final, so
	 * these are compile-time long constants that can be passed straight to getServerItem.
	 */
	public interface serverType {
		// 发货端
		/** 保险-无保险 */
		public static final long INSURANCE_NONE = 59;

		/** 保险-货物保险 */
		public static final long INSURANCE_PLAT = 57;
		/** 保险-车损保险 */
		public static final long INSURANCE_VHC = 58;

		/** 付款方式-当月 */
		public static final long PAY_MONTH = 53;

		/** 付款方式-提货付款 */
		public static final long PAY_RECP = 54;
		/** 付款方式-回单付款*/
		public static final long PAY_PREV = 55;
		/**付款方式-月云支付*/
		public static final long PAY_YZR=2058;
		//交易模式：竞价
		public static final long TRAN_MODE_BID = 50;
		//交易模式：竞拍
		public static final long TRAN_MODE_AUCTION = 51;
		//其他选项-指定司机
		public static final long OTHER_SELECT_CAR = 2002;

		//其他选项-电子回单
		public static final long OTHER_EBACK = 184;
		//其它选项-电子发票
		public static final long OTHER_INVOICE=181;
		//实体运单-是/否
		public static final long OTHER_CUSTNO=2031;


		//付款方式-线下支付
		public static final long PAY_OFFLINE=2050;
	}


}
