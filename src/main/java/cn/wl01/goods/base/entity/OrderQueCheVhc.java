/*
 * Holds one vehicle row from a vehicle query, with every value except is_invoice and order_id kept
 * as a string. All members are plain accessors with no parsing or checks, so the strings are
 * stored and returned exactly as set.
 */
package cn.wl01.goods.base.entity;

public class OrderQueCheVhc {

	private String guid;
	private String max_volume;
	private String max_weight;
	private String driver_name;
	private String plate;
	private String board;
	/**
	 * A string here, while OrderChooseVhc keeps its amount as a double and formats it.
	 */
	private String amount;
	private boolean is_invoice;
	private int order_id ;
	/**
	 * mode and mode_value are separate fields with separate setters; setting one leaves the other
	 * unchanged.
	 */
	private String mode;
	/**
	 * Kept as a string, whereas OrderChooseVhc stores vhc_id as an int.
	 */
	private String  vhc_id ;
	private String mode_value;  //支付方式 111：在线支付，110：部分在线，100：不在线支付
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public boolean isIs_invoice() {
		return is_invoice;
	}

	public void setIs_invoice(boolean is_invoice) {
		this.is_invoice = is_invoice;
	}

	public String getMax_volume() {
		return max_volume;
	}

	public void setMax_volume(String max_volume) {
		this.max_volume = max_volume;
	}

	public String getBoard() {
		return board;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getMode_value() {
		return mode_value;
	}

	public void setMode_value(String mode_value) {
		this.mode_value = mode_value;
	}

	public String getMax_weight() {
		return max_weight;
	}

	public void setMax_weight(String max_weight) {
		this.max_weight = max_weight;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getVhc_id() {
		return vhc_id;
	}

	public void setVhc_id(String vhc_id) {
		this.vhc_id = vhc_id;
	}

	
}
