/*
 * Pairs a vehicle length, stored as a double but read as formatted text, with a name;
 * OrderDetail.getVhcModelDes joins these pairs.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.io.Serializable;

public class OrderVhcModel implements Serializable{
	
	private double length;
	private String bName;
	public String getLength() {
		return StringUtils.getDoubleText(length);
	}
	public void setLength(double length) {
		this.length = length;
	}
	public String getbName() {
		return bName;
	}
	public void setbName(String bName) {
		this.bName = bName;
	}

}
