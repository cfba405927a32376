/*
 * Supplies a lazily created shared object whose constructor fills a role map with fixed sample
 * values and creates an empty product map; callers read both through getters.
 */
package com.torbedor.RunningManArrow.p6816;

import com.yunva.im.sdk.lib.YvImSdkApplication;

import java.util.HashMap;
import java.util.Map;

public class DataUtils extends YvImSdkApplication{
	private Map<String,String> mRoleInfo = null;
	private Map<String,String> mProductionInfo = null;
	
	/**
	 * Set only by getInstance, on its first call.
	 */
	private static DataUtils instance;
	
	public DataUtils() {
		initData();
	}
	
	public static DataUtils getInstance() {
		if(instance == null) {
			instance = new DataUtils();
		}
		return instance;
	}
	
	private void initData() {
		//角色信息
		mRoleInfo = new HashMap<String,String>();
		//角色名称
		mRoleInfo.put("roleName", "角色名称");
		//角色等级
		mRoleInfo.put("roleLevel", "10");
		//账号角色创建时间,10位时间戳
		mRoleInfo.put("roleCTime", "1382542569");
		//区服id,即服务器id
		mRoleInfo.put("serverId", "0");
		//区服名称
		mRoleInfo.put("serverName", "无");
		mRoleInfo.put("type", "enterServer");
		
		//商品信息
		mProductionInfo = new HashMap<String,String>();
		
	}

	/**
	 * Returns the map itself, so entries a caller adds are seen by later callers.
	 */
	public Map<String, String> getProductionInfo() {
		return mProductionInfo;
	}

	public Map<String, String> getRoleInfo() {
		return mRoleInfo;
	}
	
	
	
}
