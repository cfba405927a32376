/*
 * A single callback through which SDK results reach the game. onCallBack receives one of the int
 * codes below plus a message. Codes are grouped by operation, so a receiver should switch on exact
 * values.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSDKListener {

	/**
	 * 错误码
	 * 
	 * （-1）： 初始化时,传入参数不合法时回调
	 * 
	 * （1-9）：初始化
	 * 
	 * （11-19）：登录
	 * 
	 * （21-29）： 用户登出回调
	 * 
	 * （31-42）： 用户充值回调
	 * 
	 * （61-69）：登陆后验证时回调
	 * 
	 */
	
	public static final int PARAM_ERROR = -1;

	// 初始化1--9
	public static final int INIT_SUCCESS = 1;
	public static final int INIT_FAIL = 2;


	// 登陆11-19
	public static final int LOGIN_SUCCESS = 11;
	public static final int LOGIN_FAIL = 12;
	public static final int LOGIN_CANCEL = 13;
	
	// 登出21-29
	public static final int LOGOUT_SUCCESS = 21;
	public static final int LOGOUT_FAIL = 22;
	public static final int LOGOUT_CANCEL = 23;
	
	// 充值
	public static final int PAYMENT_SUCCESS = 31; //支付成功
	public static final int REPLACEMENT_SUCCESS = 32;
	public static final int PAYMENT_FAIL = 33; //支付失败
	public static final int PAYMENT_FAIL_GET_ORDERNO = 34; //支付失败，获取订单号失败
	public static final int PAYMENT_FAIL_REPEAT = 35; //支付失败，订单号重复
	public static final int PAYMENT_FAIL_UNKNOWN = 36; //支付失败，未知错误
	/**
	 * Cancel is 42 and waiting is 41, so the constants are not in numeric order; compare against
	 * them rather than against ranges.
	 */
	public static final int PAYMENT_CANCEL = 42; //取消支付
	public static final int PAYMENT_WAITING = 41; //支付处理中,等待充值结果

	/**
	 * 充值结果查询结果回调
	 */
	public static final int QUERY_ORDER_STATUS_SUCCESS = 101;
	public static final int QUERY_ORDER_STATUS_FAIL = 102;
	public static final int QUERY_ORDER_STATUS_DEALING = 103;
	public static final int QUERY_ORDER_STATUS_UNKNOWN = 104;


	//退出游戏/退出平台
	public static final int EXIT_GAME = 91;

	public static final int EXITGAME_SUCCESS = 107;
	public static final int EXITGAME_FAIL = 108;

	// 跳转百度SDK回调
	public static final int PLATFORM_ENTER = 71;
	public static final int PLATFORM_ENTER_FAIL = 72;
	public static final int PLATFORM_BACK = 73;

	//验证角色信息
	public static final int SUBMITROLEINFO_SUCCESS=110;
	public static final int SUBMIRTOLEINFO_FAIL=111;
	// 切换账号回调
	public static final int ACCOUNTSWITCH_SUCCESS = 81;
	public static final int ACCOUNTSWITCH_FAIL = 82;
	public static final int ACCOUNTSWITCH_CANCEL = 83;

	// 用户信息验证回调
	public static final int USERINFO_VALID = 61;
	public static final int USERINFO_SUCCESS = 62;
	public static final int USERINFO_FAIL = 63;

	//Push
	public static final int PUSH_RECEIVED = 201;
	public static final int PUSH_BIND = 202;


	/**
	 * For PARAM_ERROR, OneSDKAbstract passes a Chinese message asking the caller to check that
	 * appKey is set.
	 */
	void onCallBack(int flag, String msg);
}
