/*
 * Mutable vehicle-type selection: length id and name, body id and name, volume v and weight w.
 * Every field is boxed, so each stays null until it is chosen instead of defaulting to 0.
 */
package cn.wl01.goods.base.entity;

/**
 * 车型（车长 l、车厢 b、容积 v、载重 w）
 */
public class VhcMode {
	Integer lid;
	String lname;
	Integer bid;
	String bname;
	Double v;
	Double w;

	public Integer getLid() {
		return lid;
	}

	public String getLname() {
		return lname;
	}

	public Integer getBid() {
		return bid;
	}

	public String getBname() {
		return bname;
	}

	public Double getV() {
		return v;
	}

	public Double getW() {
		return w;
	}

	public void setLid(Integer lid) {
		this.lid = lid;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public void setBid(Integer bid) {
		this.bid = bid;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setV(Double v) {
		this.v = v;
	}

	public void setW(Double w) {
		this.w = w;
	}
}
