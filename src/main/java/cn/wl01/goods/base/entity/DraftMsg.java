/*
 * Models a saved draft as nested types: lists of goods, addresses and vehicle modes, plus one
 * order header, one charge and an array of related goods ids. Every nested type extends
 * BaseEntity, and many text getters pass through its getValue, so they return "" rather than null
 * or "null". The nested classes are non-static, so each instance holds a reference to an enclosing
 * DraftMsg and must be created from one. The top-level getters return the stored references
 * directly.
 */
package cn.wl01.goods.base.entity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 *
 * 草稿内容
 *
 */
public class DraftMsg {
	/**
	 * The lists, tdo, chr and relationGoods are all null until their setters run, so check them
	 * before iterating.
	 */
	ArrayList<DrGoods> goods;
	ArrayList<DrAddr> addr;

	ArrayList<DrVhcModel> mode;
	DrOrder tdo;
	DrCharge chr;
	/**
	 * The getter and setter share this array itself, so a change made through either side is seen
	 * by the other.
	 */
	long[] relationGoods;
	public ArrayList<DrGoods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<DrGoods> goods) {
		this.goods = goods;
	}

	public ArrayList<DrAddr> getAddr() {
		return addr;
	}

	public void setAddr(ArrayList<DrAddr> addr) {
		this.addr = addr;
	}

	public ArrayList<DrVhcModel> getMode() {
		return mode;
	}

	public void setMode(ArrayList<DrVhcModel> mode) {
		this.mode = mode;
	}

	public DrOrder getTdo() {
		return tdo;
	}

	public void setTdo(DrOrder tdo) {
		this.tdo = tdo;
	}

	public DrCharge getChr() {
		return chr;
	}

	public void setChr(DrCharge chr) {
		this.chr = chr;
	}

	public long[] getRelationGoods() {
		return relationGoods;
	}

	public void setRelationGoods(long[] relationGoods) {
		this.relationGoods = relationGoods;
	}

	/**
	 *
	 * 地址，type：1 发货地，2 到货地，3 经停地
	 *
	 */
	public class DrAddr extends BaseEntity {
		/**
		 * Defaults to 1, so a new address counts as a delivery origin until setType changes it.
		 */
		Integer type = 1;

		/**
		 * provice is the field behind getProvince/setProvince.
		 */
		long provice;
		long city;
		long district;
		long id;
		String address;
		String linkman;
		String tel;
		String mobile;
		String name;
		BigDecimal waiteTime;

		/**
		 * Widens the primitive id to a boxed Long, so this never returns null; passing null to
		 * setId throws when it is unboxed.
		 */
		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
		
		public String getName() {
			return getValue(name);
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Sends the boxed type through getValue and casts it back, so a type set to null comes
		 * back as null.
		 */
		public Integer getType() {
			return (Integer)getValue(type);
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public String getLinkMan() {
			return getValue(linkman);
		}

		public void setLinkMan(String linkMan) {
			this.linkman = linkMan;
		}

		public String getTel() {
			return getValue(tel);
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getMobile() {
			return getValue(mobile);
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public long getProvince() {
			return provice;
		}

		public void setProvince(long province) {
			this.provice = province;
		}

		public long getCity() {
			return city;
		}

		public void setCity(long city) {
			this.city = city;
		}

		public long getDistrict() {
			return district;
		}

		public void setDistrict(long district) {
			this.district = district;
		}

		public String getAddress() {
			return getValue(address);
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public BigDecimal getWaitTime() {
			// A missing wait time is set to 1 and stored, so later reads return that same stored
			// value instead of null.
			if (waiteTime == null) {
				waiteTime = new BigDecimal(1);
			}
			return waiteTime;
		}

		public void setWaitTime(BigDecimal waiteTime) {
			this.waiteTime = waiteTime;
		}
	}

	public class DrCharge extends BaseEntity {
		long id;
		long type;

		double allCharge;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public Long getType() {
			// The primitive long is boxed to Long before getValue, so the cast succeeds and the
			// result is never null.
			return (Long)getValue(type);
		}

		public void setType(Long type) {
			this.type = type;
		}

		public double getAllCharge() {
			// Boxes allCharge to Double through getValue and unboxes it again; the value is
			// unchanged, so 120.5 stays 120.5.
			return (Double)getValue(allCharge);
		}

		public void setAllCharge(double allCharge) {
			this.allCharge = allCharge;
		}

	}

	public class DrGoods extends BaseEntity{
		long id;
		String name;

		long pack;
		long status;
		long unit;
		long type;

		/**
		 * All four measures start null. getAmt returns its field directly, while value, volume and
		 * weight go through getValue, which returns a null unchanged. Unboxing any of them to
		 * double can therefore throw NullPointerException.
		 */
		Double amt;
		Double value;
		Double volume;
		Double weight;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
		
		public String getName() {
			return getValue(name);
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getPack() {
			return pack;
		}

		public void setPack(long pack) {
			this.pack = pack;
		}

		/**
		 * getGoodsStatus/setGoodsStatus read and write the field status.
		 */
		public long getGoodsStatus() {
			return status;
		}

		public void setGoodsStatus(long goodsStatus) {
			this.status = goodsStatus;
		}

		public long getUnit() {
			return unit;
		}

		public void setUnit(long unit) {
			this.unit = unit;
		}

		public long getType() {
			return type;
		}

		public void setType(long type) {
			this.type = type;
		}

		public Double getAmt() {
			return amt;
		}

		public void setAmt(Double amt) {
			this.amt = amt;
		}

		public Double getGoodsValue() {
			return (Double)getValue(value);
		}

		/**
		 * setgoodsValue writes value, which getGoodsValue reads back.
		 */
		public void setgoodsValue(Double goodsValue) {
			this.value = goodsValue;
		}

		public Double getVolume() {
			return (Double)getValue(volume);
		}

		public void setVolume(Double volume) {
			this.volume = volume;
		}

		public Double getWeight() {
			return (Double)getValue(weight);
		}

		public void setWeight(Double weight) {
			this.weight = weight;
		}
	}

	public class DrVhcModel extends BaseEntity{
		long id;
		/**
		 * borad is the field behind getBoard/setBoard.
		 */
		long borad;
		long length;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public long getBoard() {
			return borad;
		}

		public void setBoard(long board) {
			this.borad = board;
		}

		public long getLength() {
			return length;
		}

		public void setLength(long length) {
			this.length = length;
		}

	}

	public class DrOrder extends BaseEntity {
		long id;
		String no;

		long type;
		long mode;

		String pubTime;
		String delTime;
		String arrTime;
		/**
		 * status starts at 0 and isInvo/isRecp start false. recp and invo stay null until set, and
		 * nothing here keeps them in step with the two flags.
		 */
		int status = 0;
		String remark;
		boolean isInvo;
		boolean isRecp;
		ElectBack recp;
		Dict invo;

		public Long getId() {
			// Boxes the primitive id, so an unset id returns 0 rather than null.
			return (Long)getValue(id);
		}

		public void setId(Long id) {
			this.id = id;
		}
		
		public Dict getInvo() {
			return invo;
		}

		public void setInvo(Dict invo) {
			this.invo = invo;
		}

		public ElectBack getRecp() {
			return recp;
		}

		public void setRecp(ElectBack recp) {
			this.recp = recp;
		}
		public String getNo() {
			return getValue(no);
		}

		public void setNo(String no) {
			this.no = no;
		}

		public boolean getIsInvo() {
			return isInvo;
		}

		public void setIsInvo(boolean isinvo) {
			this.isInvo = isinvo;
		}

		public boolean getIsRecp() {
			return isRecp;
		}

		public void setIsRecp(boolean isrecp) {
			this.isRecp = isrecp;
		}

		public long getType() {
			return type;
		}

		public void setType(long type) {
			this.type = type;
		}

		public long getMode() {
			return mode;
		}

		public void setMode(long mode) {
			this.mode = mode;
		}

		public String getPubTime() {
			return getValue(pubTime);
		}

		public void setPubTime(String pubTime) {
			this.pubTime = pubTime;
		}

		public String getDelTime() {
			return getValue(delTime);
		}

		public void setDelTime(String delTime) {
			this.delTime = delTime;
		}

		public String getArrTime() {
			return getValue(arrTime);
		}

		public void setArrTime(String arrTime) {
			this.arrTime = arrTime;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getRemark() {
			return getValue(remark);
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
