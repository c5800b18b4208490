/*
 * Describes one vehicle choice as length and board ids with their display text, plus a selection
 * flag. It is built either empty or from the four values that the second constructor sets. The
 * name's display text goes through the inherited getString, and the board text is replaced when no
 * board id is set.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class PublishMatchCar extends AEntity implements Serializable{

	String bcode;
	boolean is_select;
	long lid;
	String lcode;
	String length;
	long bid;
	String board;
	public PublishMatchCar(){
		
	}
	public PublishMatchCar(long lid,String length,long bid,String board){
		this.lid=lid;
		this.length=length;
		this.bid=bid;
		this.board=board;
	}
	/**
	 * Reads lcode, the field setName writes; the four-argument constructor leaves lcode unset.
	 */
	public String getName() {
		return getString(lcode);
	}
	public void setName(String name) {
		this.lcode = name;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public long getBid() {
		return bid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public String getBoard() {
		// A bid of 0 overrides the stored board: bid 0 with board "X" returns "不指定". Any other bid
		// returns board as stored, null included.
		if(this.bid==0){
			return "不指定";
		}else{
			return board;
		}
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public long getLid() {
		return lid;
	}
	public void setLid(long lid) {
		this.lid = lid;
	}
	public String getBcode() {
		return bcode;
	}
	public void setBcode(String bcode) {
		this.bcode = bcode;
	}
	public boolean getIsSelect() {
		return is_select;
	}
	public void setIsSelect(boolean is_select) {
		this.is_select = is_select;
	}

}
