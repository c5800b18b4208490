/*
 * Holds one draft order as a list row: id, number, publish time, status code and name, and for the
 * deli and arri sides a time, region and count each. Every member is a plain getter or setter with
 * no checks, so values are stored exactly as given.
 */
package cn.wl01.goods.base.entity;

public class OrderDraft {
	private int id;
    private String deli_time;
    /**
     * Paired with deli_time and deli_region, as arri_cnt is with the other arri_ fields.
     */
    private int deli_cnt;
    /**
     * Set independently of status; nothing here keeps the code and its name consistent.
     */
    private String status_name;
    private int status;
    private String publ_time;
    private String no;
    private String deli_region;
    private String arri_time;
    private String arri_region;
    private int arri_cnt;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDeli_time() {
		return deli_time;
	}
	public void setDeli_time(String deli_time) {
		this.deli_time = deli_time;
	}
	public int getDeli_cnt() {
		return deli_cnt;
	}
	public void setDeli_cnt(int deli_cnt) {
		this.deli_cnt = deli_cnt;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPubl_time() {
		return publ_time;
	}
	public void setPubl_time(String publ_time) {
		this.publ_time = publ_time;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getDeli_region() {
		return deli_region;
	}
	public void setDeli_region(String deli_region) {
		this.deli_region = deli_region;
	}
	public String getArri_time() {
		return arri_time;
	}
	public void setArri_time(String arri_time) {
		this.arri_time = arri_time;
	}
	public String getArri_region() {
		return arri_region;
	}
	public void setArri_region(String arri_region) {
		this.arri_region = arri_region;
	}
	public int getArri_cnt() {
		return arri_cnt;
	}
	public void setArri_cnt(int arri_cnt) {
		this.arri_cnt = arri_cnt;
	}

	}
