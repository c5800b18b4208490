/*
 * Holds one picture entry as plain mutable state: an integer file id, a string code, a guid, an
 * integer status and a boolean file flag, each read and written through its own getter and setter
 * with no checks. The string constants are published for callers; nothing in the class reads them.
 */
package cn.wl01.goods.base.entity;

public class PictureItem {

	public static final String DRIVER_HEADER = "DRIVER_HEADER";
	public static final String DRIVER_IDCARD = "DRIVER_IDCARD";
	public static final String DRIVER_LICENCE = "DRIVER_LICENCE";
	public static final String VHC_LICENCE = "VHC_LICENCE";
	public static final String ROAD_LICENCE = "ROAD_LICENCE";
	public static final String SWEEP = "SWEEP";
	public static final String VHC_PURCHASE_TAX = "VHC_PURCHASE_TAX";
	public static final String INSURANCE = "INSURANCE";
	public static final String MANCAR = "MANCAR";

	private int fileId = 0;
	/**
	 * code and guid start as empty strings, so their getters return "" rather than null until set.
	 */
	private String code = "";
	private String guid = "";
	/**
	 * Starting at -2 rather than Java's default 0 lets a fresh item be told apart from one whose
	 * status was set to 0.
	 */
	private int status = -2;// 默认值为-2
	private boolean fileStatus = true;



	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(boolean fileStatus) {
		this.fileStatus = fileStatus;
	}

}
