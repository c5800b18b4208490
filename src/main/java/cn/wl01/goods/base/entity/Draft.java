/*
 * Order summary record. It extends BaseEntity but returns every field directly, without getValue's
 * blanking, so null strings come back as null.
 */
package cn.wl01.goods.base.entity;

public class Draft extends BaseEntity {
	/**
	 * Boxed Long, so getId returns null until an id is set. The primitive counts and status
	 * default to 0 instead.
	 */
	Long id; // 订单id
	String no;// 单号
	int deli_cnt;// 发货个数
	int arri_cnt;// 到货个数
	int status;// 订单状态
	String deli_time;// 发货时间
	String status_name;// 状态名称
	String publ_time;// 运单发布时间
	String deli_region;// 发货省市
	String arri_time;// 到货时间
	String arri_region;// 到货省市

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Accessors use camelCase while the fields keep snake_case: getDeliCnt reads deli_cnt.
	 */
	public int getDeliCnt() {
		return deli_cnt;
	}

	public void setDeliCnt(int deliCnt) {
		this.deli_cnt = deliCnt;
	}

	public int getArriCnt() {
		return arri_cnt;
	}

	public void setArriCnt(int arriCnt) {
		this.arri_cnt = arriCnt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Reads deli_time. Its name differs from the setter's name, setDeliTime.
	 */
	public String getDeliTim() {
		return deli_time;
	}

	public void setDeliTime(String deliTime) {
		this.deli_time = deliTime;
	}

	public String getStatusName() {
		return status_name;
	}

	public void setStatusName(String statusName) {
		this.status_name = statusName;
	}

	public String getPublTime() {
		return publ_time;
	}

	public void setPublTime(String publTime) {
		this.publ_time = publTime;
	}
	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getDeliRegion() {
		return deli_region;
	}

	public void setDeliRegion(String deliRegion) {
		this.deli_region = deliRegion;
	}

	public String getArriTime() {
		return arri_time;
	}

	public void setArriTime(String arriTime) {
		this.arri_time = arriTime;
	}

	public String getArriRegion() {
		return arri_region;
	}

	public void setArriRegion(String arriRegion) {
		this.arri_region = arriRegion;
	}

}
