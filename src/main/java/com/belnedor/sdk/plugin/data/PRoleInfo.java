/*
 * A bean with getters and setters only; its lower-case fields match the role parameters of
 * PCenter.submitRoleInfo, plus the user ids, appid and channelid.
 */
package com.belnedor.sdk.plugin.data;

/** A game role as it is posted to the platform server. */
public class PRoleInfo {
	/**
	 * The level and the creation time are strings, not numbers; every field is null until it is
	 * set.
	 */
	private String cuid, uid, serverid, servername, roleid, rolename, rolelevel, rolectime;
	/**
	 * Both are 0 if never set.
	 */
	private int appid, channelid;

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getRolectime() {
		return rolectime;
	}

	public void setRolectime(String rolectime) {
		this.rolectime = rolectime;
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
}
