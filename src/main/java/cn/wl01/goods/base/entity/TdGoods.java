/*
 * Describes one goods entry: a name, four Dict attributes, four boxed Double measures and a spread
 * flag. The full constructor sets all of these at once, and getName passes the name through the
 * inherited getString.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class TdGoods extends AEntity implements Serializable{
	String name;
	Dict pack;
	Dict goodsStatus;
	Dict unit; 
	Dict type; 
	/**
	 * These are boxed Double values, so they can be null, and unboxing a null one throws
	 * NullPointerException.
	 */
	Double amt;
	Double goodsValue;
	Double volume;
	Double weight;
	boolean is_spread;
	
	public TdGoods() {
		
	}
	/**
	 * Parameter order is id, name, type, pack, goodsStatus, unit, then amt, goodsValue, volume,
	 * weight. Note that type comes before pack, although the fields are declared the other way
	 * round.
	 */
	public TdGoods(long id,String name, Dict type, Dict pack, Dict goodsStatus, Dict unit,
			Double amt, Double goodsValue, Double volume, Double weight) {
		super();
		// An id of 0 skips setId, leaving whatever id the AEntity part already holds. Any other
		// value, negative included, is passed on.
		if(id!=0){
			setId(id);
		}
		this.name = name;
		this.type = type;
		this.pack = pack;
		this.goodsStatus = goodsStatus;
		this.unit = unit;
		this.amt = amt;
		this.goodsValue = goodsValue;
		this.volume = volume;
		this.weight = weight;
	}
	public String getName() {
		return getString(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public Dict getPack() {
		return pack;
	}
	public void setPack(Dict pack) {
		this.pack = pack;
	}
	public Dict getGoodsStatus() {
		return goodsStatus;
	}
	public void setGoodsStatus(Dict goodsStatus) {
		this.goodsStatus = goodsStatus;
	}
	public Dict getUnit() {
		return unit;
	}
	public void setUnit(Dict unit) {
		this.unit = unit;
	}
	public Dict getType() {
		return type;
	}
	public void setType(Dict type) {
		this.type = type;
	}
	public Double getAmt() {
		return amt;
	}
	public void setAmt(Double amt) {
		this.amt = amt;
	}
	public Double getGoodsValue() {
		return goodsValue;
	}
	/**
	 * The name uses a lower-case g (setgoodsValue), and it writes goodsValue even though the
	 * parameter is named value.
	 */
	public void setgoodsValue(Double value) {
		this.goodsValue = value;
	}
	public Double getVolume() {
		return volume;
	}
	public void setVolume(Double volume) {
		this.volume = volume;
	}
	public Double getWeight() {
		return weight;
	}
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	public boolean getIsSpread() {
		return is_spread;
	}
	public void setIsSpread(boolean is_spread) {
		this.is_spread = is_spread;
	}
	
	
}
