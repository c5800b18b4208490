/*
 * Holds charge and mileage figures as strings, each with its own getter and setter. Every getter
 * except getChargeMain passes its field through the inherited getString. getChargeMain instead
 * supplies its own fallback of "0".
 */
package cn.wl01.goods.base.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PublishPreCharge extends AEntity implements Serializable{
	/**
	 * All values are kept as raw strings, so no parsing or number checks happen in this class.
	 */
	String mileage;
	String over_mileage;
	String charge_insu;
	String charge_main;
	String charge_invc;
	String charge_rece;
	String charge_over_time;
	String charge_over_dist;
	String cargo;

	public String getChargeMain() {

		// TextUtils.isEmpty is true for null or a zero-length string, so both give "0": null gives
		// "0" and "120" gives "120". A string of spaces is not empty and is returned as is.
		return TextUtils.isEmpty(charge_main)?"0":charge_main;
	}
	public void setChargeMain(String main) {
		this.charge_main = main;
	}

	public String getChargeOverTime() {
		return getString(charge_over_time);
	}
	public void setChargeOverTime(String time) {
		this.charge_over_time = time;
	}

	public String getChargeOverDist() {
		return getString(charge_over_dist);
	}
	public void setChargeOverDist(String dist) {
		this.charge_over_dist = dist;
	}
	public String getChargeRece() {
		return getString(charge_rece);
	}
	public void setChargeRece(String charge_rece) {
		this.charge_rece = charge_rece;
	}
	public String getChargeInvc() {
		return getString(charge_invc);
	}
	public void setChargeInvc(String charge_invc) {
		this.charge_invc = charge_invc;
	}
	public String getChargeInsu() {
		return getString(charge_insu);
	}
	public void setChargeInsu(String charge_insu) {
		this.charge_insu = charge_insu;
	}
	public String getOverMileage() {
		return getString(over_mileage);
	}
	public void setOverMileage(String over_mileage) {
		this.over_mileage = over_mileage;
	}
	public String getMileage() {
		return getString(mileage);
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getCargo() {
		return getString(cargo);
	}
	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

}
