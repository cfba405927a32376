/*
 * A mutable bean with no logic: every getter returns exactly what its setter stored. Numbers start
 * at 0 and strings at null, so an order built without setOrderid has a null orderid.
 */
package com.belnedor.sdk.plugin.data;

/** An order as the game asks for it, and the platform server's order id once it is made. */
public class POrderInfo {
	/**
	 * cporderid is the game's own order id and orderid is the platform server's; the rest name the
	 * rate, product, server, character, user and extra info.
	 */
	private String changeRate, productId, productname, serverId, charId, uid, cuid, extinfo, cporderid, orderid;
	/**
	 * appid and channelid are ints, unlike the string ids above.
	 */
	private int appid, channelid;
	/**
	 * money and gold are floats, so an amount such as 0.1 is held only approximately; compare with
	 * a tolerance rather than ==.
	 */
	private float money, gold;

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCharId() {
		return charId;
	}

	public void setCharId(String charId) {
		this.charId = charId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getExtinfo() {
		return extinfo;
	}

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	public String getCporderid() {
		return cporderid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public float getGold() {
		return gold;
	}

	public void setGold(float gold) {
		this.gold = gold;
	}
}
