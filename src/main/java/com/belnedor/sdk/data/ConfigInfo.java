/*
 * A mutable holder that is filled through setters named after the server's fields and read through
 * getters named after their use. Only appKey, appId and coopId come through the constructor, and
 * they have no setters. Every switch is an int that stays 0 until it is set. Several getters
 * return the same field, and several setters write the same field, so when a reply carries more
 * than one of them the setter called last wins.
 */
package com.belnedor.sdk.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's ids and the SDK switches the server sends with the login key. Some switches are set
 * under the server's name and read under the name of what they switch (e.g. closereg is read as
 * getRegisterBlocked): each is one field.
 */
public class ConfigInfo {
    /**
     * The two tables run in parallel: entry i of the names and entry i of the codes describe the
     * same area, so both must change together and keep the same length.
     */
    private static final String[] AREA_NAMES = {"中国大陆", "香港", "澳门", "台湾", "新加坡", "马来西亚"};
    private static final String[] AREA_CODES = {"86", "852", "853", "886", "65", "60"};

    private String appKey;
    private int appId;
    private int coopId;
    private int bbs;
    private String kefu;
    private int oneRegister;
    private int phoneRegister;
    private int manage;
    private int moreApp;
    private int pack;
    private int payLog;
    private String qqAppId;
    private String qqAppSecret;
    private String sinaAppId;
    private String sinaAppSecret;
    private int thirdStatus;
    private int closeLogin;
    private int closePay;
    private int closeReg;
    private int isShiming;
    private int isOpenShiming;
    private int phoneBound;

    /**
     * Only these three are fixed here; every other field keeps its default (0 or null) until its
     * setter runs.
     */
    public ConfigInfo(String appKey, int appId, int coopId) {
        this.appKey = appKey;
        this.appId = appId;
        this.coopId = coopId;
    }

    /** Area (country) names for the phone forms, in the order of getAreaCodes. */
    public static ArrayList<String> getAreaNames() {
        // Each call copies the array into a new list, so a caller may edit that list without
        // touching the tables. Sorting one list on its own, though, breaks its pairing with the
        // other.
        return new ArrayList<String>(Arrays.asList(AREA_NAMES));
    }

    public static ArrayList<String> getAreaCodes() {
        return new ArrayList<String>(Arrays.asList(AREA_CODES));
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppId() {
        return appId;
    }

    /** The protocol's productId is the game's appid. */
    public int getProductId() {
        return appId;
    }

    public int getCoopId() {
        return coopId;
    }

    public int getBbs() {
        return bbs;
    }

    public void setBbs(int bbs) {
        this.bbs = bbs;
    }

    public String getServiceContact() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    public int getQuickRegisterSwitch() {
        return oneRegister;
    }

    public void setOneRegister(int oneRegister) {
        this.oneRegister = oneRegister;
    }

    /** 1 when the phone register is the register to open. */
    public int getRegisterStyle() {
        return phoneRegister;
    }

    public void setPhoneRegister(int phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    public int getManage() {
        return manage;
    }

    public void setManage(int manage) {
        this.manage = manage;
    }

    public int getMoreApp() {
        return moreApp;
    }

    public void setMoreApp(int moreApp) {
        this.moreApp = moreApp;
    }

    /**
     * A second spelling of setMoreApp that writes the same field, so the result is the same
     * whichever key the reply uses.
     */
    public void setMoreapp(int moreApp) {
        this.moreApp = moreApp;
    }

    public int getPack() {
        return pack;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public int getPaylog() {
        return payLog;
    }

    public void setPaylog(int payLog) {
        this.payLog = payLog;
    }

    /**
     * Writes the same field as setPaylog above; getPaylog reads the value from either one.
     */
    public void setPayLog(int payLog) {
        this.payLog = payLog;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getQqAppSecret() {
        return qqAppSecret;
    }

    public void setQqAppSecret(String qqAppSecret) {
        this.qqAppSecret = qqAppSecret;
    }

    /**
     * Returns the value stored by setSinaAppId.
     */
    public String getSinaAppKey() {
        return sinaAppId;
    }

    public void setSinaAppId(String sinaAppId) {
        this.sinaAppId = sinaAppId;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public void setSinaAppSecret(String sinaAppSecret) {
        this.sinaAppSecret = sinaAppSecret;
    }

    public int getThirdLoginSwitch() {
        return thirdStatus;
    }

    public void setThirdStatus(int thirdStatus) {
        this.thirdStatus = thirdStatus;
    }

    public int getCloseLogin() {
        // getCloseLogin and getForceUpdate return the same field, and setCloseLogin is the only
        // setter for both.
        return closeLogin;
    }

    /** A version that must update first may not log in: the closelogin switch. */
    public int getForceUpdate() {
        return closeLogin;
    }

    public void setCloseLogin(int closeLogin) {
        this.closeLogin = closeLogin;
    }

    public int getClosePay() {
        return closePay;
    }

    public void setClosePay(int closePay) {
        this.closePay = closePay;
    }

    public int getRegisterBlocked() {
        return closeReg;
    }

    public void setCloseReg(int closeReg) {
        this.closeReg = closeReg;
    }

    public int getRealNameVerified() {
        // Reads the same field as getSmsShimingFlag, and setIsShiming sets both.
        return isShiming;
    }

    /** Whether the user's real name is verified, as the security prompt after login reads it. */
    public int getSmsShimingFlag() {
        return isShiming;
    }

    public void setIsShiming(int isShiming) {
        this.isShiming = isShiming;
    }

    public int getRealNameMode() {
        return isOpenShiming;
    }

    /** The real-name mode, as the security prompt after login reads it (above 1: required). */
    public int getSmsTypeCount() {
        return isOpenShiming;
    }

    public void setIsOpenShiming(int isOpenShiming) {
        this.isOpenShiming = isOpenShiming;
    }

    public int getPhoneBound() {
        return phoneBound;
    }

    /** Whether a phone is bound, as the security prompt after login reads it. */
    public int getUserShimingFlag() {
        return phoneBound;
    }

    public void setPhoneBound(int phoneBound) {
        this.phoneBound = phoneBound;
    }

    /** The login reply's ischeck: the account has a checked (bound) phone. */
    public void setIsCheck(int isCheck) {
        // Shares phoneBound with setPhoneBound: whichever of the two runs last decides what
        // getPhoneBound and getUserShimingFlag return.
        this.phoneBound = isCheck;
    }
}
