/*
 * Groups the codes the server returns in the code field, with one nested interface per request
 * type. The same number can mean different things in different groups. For example, 1001 is
 * CHECK_ERROR for SMS but NOT_FIND for orders, so a code must be read against the group of the
 * request that produced it.
 */
package cn.wl01.goods.base.http;

/**
 * 定义Http请求异常状态码
 * 
 */
public interface HttpStatus {

	/**
	 * GuestResponse.getFlag treats only this value as success.
	 */
	public final static int OK = 200;

	public interface SmsCode {
		public final static int SEND_FAILURE          = 1000;
		public final static int CHECK_ERROR           = 1001;
		public final static int PHONE_REGISTERED_NOT  = 1002;
		//登录手机号和Email经存在
		public final static int PHONE_REGISTERED      = 1003;
		public final static int PHONE_REGISTERED2     = 1004;
		//发送请求超时
		public final static int SEND_TIME_OUT         = 444;

	}

	public interface DriverCarCard {
		public static final int NoT_USER = 500;
		public static final int CHECK_SMS_WRONG = 1001;
	}

	public interface ResetPassword {
		public static final int SMS_ERROR  = 1001;
		public static final int CAR_NOT_EXIT = 1003;
	}
	public interface UpdatePassword {
		public static final int OLD_PASSWORD_ERROR  = 1001;
	}

	public interface RegistCar {
		public static final int CHECK_SMS_WRONG = 1001;
		public static final int CAR_EXIT  = 1005;
	}


	public interface Login {
		public static final int MOBILE_MISS  = 1005;
		// 密码错误
		public static final int PASSWORD_ERROR  = 1006;
		// 锁定
		public static final int MOBILE_LOCK  = 1007;
	}

	public interface Order {
		public static final int NOT_FIND = 1001;
		// 没有找到司机或者货源
		public static final int NO_FIND= 1002;
		// 已经抢过单（接货请求没有被处理，不可属重复）
		public static final int REFUSE_ALREADY = 1003;
		/**
		 * NOT_USER shares 1001 with NOT_FIND, so the two cannot be told apart from the code alone.
		 */
		public static final int NOT_USER = 1001;
		// 这一单已经被其他司机抢了
		public static final int GET_MISS = 1007;
		public static final int TIME_OUT = 1004;//已经过期的订单请求
		public static final int GET_MISS_OTHER= 1009;
		public static final int ORDER_CANCEL = 1005;
		public static final int ORDER_NOT_ON  = 1006;   // 订单不上线
	}
	public interface CancelOrderPrice {
		public static final int NOT_FIND= 1001;
		//不是我的单
		public static final int NOT_MINE= 1002;
		//已经申请过一次
		public static final int LIMIT_ONCE= 1003;
	}
	public interface RefuseOrderPrice {
		public static final int NOT_FIND= 1001;
		//已经拒绝过
		public static final int REFUSE_ONCE_ALREADY= 1002;
		public static final int REFUSE_ALREADY = 1003;

	}
	public interface UpAccaount {
		// 账号不存在
		public static final int NOT_FIND= 1004;
	}

}
