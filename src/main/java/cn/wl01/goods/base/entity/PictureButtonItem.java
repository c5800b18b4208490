/*
 * Tracks one picture button: its server ids and guid, the image path or stored key, its label, a
 * load state and an upload review status. The constructor sets status, guid, value and label,
 * while the ids start empty and the load state starts at STATE_NEW. Only setIntState has a side
 * effect.
 */
package cn.wl01.goods.base.entity;

public class PictureButtonItem {
	private String str_id="";//服务器返回的id
	private String last_id="";//服务器新建的id
	private String str_guid="";//从服务器端取到的guid，插入数据时会用到
	private String str_value = "";//图片的路径或者在sharedpreferences中的key
	private String str_tv_text = "";//按钮上tv里面的文字
	//是否是新创建的或者已经加载完毕，-1新按钮，0按钮有guid，但是图片未加载，1表示加载完毕，2表示加载失败
	private int intState = -1;//状态，如果是-1，表示新添加，2表示失败
	/**
	 * Review status, kept apart from intState; the PSTATE_ constants name its values.
	 */
	private int status = -2;//0：等待上传，1：审核通过，-1：被驳回,-2:不用上传
	
	public static int STATE_NEW = -1;
	public static int STATE_NONE = 0;
	public static int STATE_SUCEED = 1;
	public static int STATE_FAIL = 2;
	
	public static int PSTATE_NOT_UP = -2;
	public static int PSTATE_NOT_PASS = -1;
	public static int PSTATE_WAIT = 0;
	public static int PSTATE_PASS = 1;
	public PictureButtonItem(int status,String str_guid, String str_value,String str_tv_text) {
		this.str_guid = str_guid;
		this.str_value = str_value;
		this.str_tv_text = str_tv_text;
		this.status = status;
	}
	public String getStr_value() {
		return str_value;
	}
	public void setStr_value(String str_value) {
		this.str_value = str_value;
	}
	public String getStr_id() {
		return str_id;
	}
	public void setStr_id(String str_id) {
		this.str_id = str_id;
	}
	
	public String getLast_id() {
		return last_id;
	}
	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}
	public String getStr_guid() {
		return str_guid;
	}
	public void setStr_guid(String str_guid) {
		this.str_guid = str_guid;
	}
	public String getStr_tv_text() {
		return str_tv_text;
	}
	public void setStr_tv_text(String str_tv_text) {
		this.str_tv_text = str_tv_text;
	}
	public int getIntState() {
		return intState;
	}
	public void setIntState(int intState) {
		this.intState = intState;
		// A failure drops the server id, e.g. setIntState(2) sets str_id to empty while last_id
		// and str_guid stay.
		if(intState == STATE_FAIL){
			str_id = "";
		}
		
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
