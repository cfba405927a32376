package com.belnedor.sdk.plugin.data;

public class PConfigInfo {
	// 应用服务器地址数据
	private String URL_GAMESERVICE = "";
	private int APPID = 0;
	private int COOPID = 0;
	private int CHANNELID = 0;
	private String IMEI = "";
	private String IMSI = "";
	private String MODEL = "";
	private String VERSION = "";
	/**
	 * Not a constructor argument, so it stays 0 until setISCHECK is called.
	 */
	private int ISCHECK = 0;
	/**
	 * Read by the static URL builders below, so it must be set before any of them is called.
	 */
	private static String API_DOMAIN = "";
	
	public PConfigInfo(String uRL_GAMESERVICE, int aPPID, int cOOPID,
			int cHANNELID, String iMEI, String iMSI, String mODEL,
			String vERSION,String aPI_DOMAIN) {
		super();
		this.URL_GAMESERVICE = uRL_GAMESERVICE;
		this.APPID = aPPID;
		this.COOPID = cOOPID;
		this.CHANNELID = cHANNELID;
		this.IMEI = iMEI;
		this.IMSI = iMSI;
		this.MODEL = mODEL;
		this.VERSION = vERSION;
		// 域名为静态字段, 所有实例共用
		API_DOMAIN = aPI_DOMAIN;
	}

	public String getURL_GAMESERVICE() {
		return URL_GAMESERVICE;
	}

	public void setURL_GAMESERVICE(String uRL_GAMESERVICE) {
		URL_GAMESERVICE = uRL_GAMESERVICE;
	}

	public int getAPPID() {
		return APPID;
	}

	public void setAPPID(int aPPID) {
		APPID = aPPID;
	}

	public int getCOOPID() {
		return COOPID;
	}

	public void setCOOPID(int cOOPID) {
		COOPID = cOOPID;
	}

	public int getCHANNELID() {
		return CHANNELID;
	}

	public void setCHANNELID(int cHANNELID) {
		CHANNELID = cHANNELID;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public String getMODEL() {
		return MODEL;
	}

	public void setMODEL(String mODEL) {
		MODEL = mODEL;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public int getISCHECK() {
		return ISCHECK;
	}

	public void setISCHECK(int iSCHECK) {
		ISCHECK = iSCHECK;
	}

	public String getAPI_DOMAIN() {
		return API_DOMAIN;
	}

	/**
	 * Although this is an instance method, it changes the value seen by every instance and by all
	 * the static URL methods.
	 */
	public void setAPI_DOMAIN(String aPI_DOMAIN) {
		API_DOMAIN = aPI_DOMAIN;
	}

	//生成订单地址
	public static String getOrderUrl() { 
		return "http://" + API_DOMAIN + "/sdk.php";
	}

	//支付回调地址
	public static String getNotifyUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//登录数据提交地址
	public static  String getLogininfoUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//角色升级数据提交地址
	public static String getRoleUrl(){
		return "http://" + API_DOMAIN + "/sdk.php";
	}

	//初始化接口地址
	public static String getInitUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//验证登录和支付完整性
	public static String getCheckLoginPayUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//登录session验证接口地址
	public static String getCheckLoginSessionUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//退出接口地址
	public static String getExitUrl() {
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	
	//服务器地址
	public static String getServerUrl(){
		return "http://" + API_DOMAIN + "/sdk.php";
	}
	//服务器列表地址
	public static String getServerListUrl(){
		return "http://" + API_DOMAIN + "/sdk.php?ac=server";
	}
	//获取推荐服务器地址
	public static String getLastServerUrl(){
		return getServerListUrl() + "&op=recommend";
	}
	public static String getSaveServerUrl(){
		return getServerListUrl() + "&op=last";
	}

}
