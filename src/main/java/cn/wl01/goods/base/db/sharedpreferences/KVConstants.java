/*
 * Holds the file names and keys for the KV wrappers. Top-level names serve KVActivitys and
 * KVUsers, while the nested interfaces group the names used by KVBank, KVTraffic and KVUsers.
 */
package cn.wl01.goods.base.db.sharedpreferences;

/**
 * 保存一些常量
 * 
 */
public final class KVConstants {

    public static final String USER_INFO_KEY = "user";
    public static final String USER_INFO_USERNAME_KEY = "user_name";
    public static final String USER_INFO_PUSH_ID = "push_id";
    public static final String USER_INFO_LATEORDER_KEY="user_info_lateorder";
    public static final String USER_INFO_PUBLISHINI = "user_publishini";
    /**
     * This is a file name: KVUsers opens it, and all the user keys below are stored inside it.
     */
    public static final String USER_INFO_KV = "user_info_kv_fileName";
    public static final String USER_INFO_NOTICES="user_notices";
    public static final String USER_INFO_LOGIN_NOTICES="user_login_notices";
    /**
     * This is the file that KVActivitys opens for its flags, version and markers.
     */
    public static final String ACTIVITY_KV = "activity_kv_fileName";
    public static final String APP_VERSION="app_version";
    public static final String ACTIVITY_INFO_IS_FIRST_OPEN_KEY = "isFirstOpen";
    /**
     * This is only a prefix. KVActivitys appends a vehicle id to it to form one counter key per
     * vehicle.
     */
    public static final String ACTIVITY_READ_AGREEMENT_CREDIBILITY="read_credibility";
    public static final String GPSXY="gpsxy";
    
    /**
     * KVUsers.saveSk writes SK and ENSK together, and getSk reads them back in that order.
     */
    public static final String SK="sk";
    public static final String ENSK="ensk";
    public static final String REGIST_LAST_TIME="regist_last_time";
    
    /**
     * These are marker keys whose stored value is "1" when set.
     */
    public static final String REFRESH_PUSH_ORDER="refresh_push_order";
    public static final String REFRESH_TRAN_PUSH="refresh_tran_push";
    public static final String REFRESH_TX="refresh_tx";
    
    /**
     * These keys hold the two ints written by KVActivitys.saveTOHOME.
     */
    public static final String TOHOMENET="tohomenet";
    public static final String TOHOMEGPS="tohomegps";
    	
    /**
     * BANK_INFO_KV is the file name and BANK_KEY_BANKOBJ is the only key KVBank writes in it.
     */
    public interface BankKV {
    	/**
    	 * 本地银行卡缓存文件名
    	 */
        public static final String BANK_INFO_KV = "bank_kv_key";
        public static final String BANK_KEY_BANKOBJ = "bank_key_bankobj";//选择的银行卡
        
    }
    
    /**
     * TRAFFIC_INFO_KV is the file name, and the other constants are keys inside it.
     */
    public interface TrafficKV {
    	/**
    	 * 记录流量的文件
    	 */
        public static final String TRAFFIC_INFO_KV = "traffic_kv";
        public static final String TRAFFIC_APP = "traffic_app";//app流量
        public static final String TRAFFIC_ALL = "traffic_all";//全部流量
        public static final String TRAFFIC_START_TIME = "traffic_start_time";//开始计算时间
        /**
         * This key stores an int through KVTraffic.setAppId.
         */
        public static final String APP_ID = "yizhan56_app_id";
        public static final String TRAFFIC_OPEN_FLAG = "traffic_open_flag";
    }
    
    public interface DriverKV {
        /**
         * KVUsers uses this as a key inside the user file, not as a file name.
         */
        public static final String CARDRIVER_BYPHONE_KV = "cardriver_byphone_kv";
        public static final String CARDRIVER_CURRENT_KV = "cardriver_current_kv";
    }
}
