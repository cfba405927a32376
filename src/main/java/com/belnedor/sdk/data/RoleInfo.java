/*
 * A plain bean whose zone setters feed its server getters, so setZoneId("7") makes getServerId()
 * return "7" and setZoneName does the same for getServerName.
 */
package com.belnedor.sdk.data;

/**
 * A game role as GMcenter.submitRoleInfo sends it; the zone is the request's server.
 */
public class RoleInfo {
    /**
     * Stays 0 if setAppId is never called.
     */
    private int appId;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String partyName;
    private String zoneId;
    private String zoneName;
    /**
     * Starts as "" and has no setter, so getRoleCreateTime never returns null.
     */
    private String roleCreateTime = "";

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /** The game does not give the role's creation time; the request sends it empty. */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }
}
