/*
 * Builds the form fields for each SDK server call and hands them to a new VolleyRequestTask,
 * together with a numeric type code and the caller's ResultCallback. Every public method follows
 * the same path: fill a HashMap, pick a code, call execute() and return at once, so results arrive
 * later through the callback rather than as a return value. Most calls carry an "ac" action name
 * for the shared endpoint. The Weibo and QQ token methods carry OAuth fields instead, and their
 * codes match the apiUrls slots that hold those providers' URLs. The type code is also the number
 * a callback receives to tell replies apart, as UpdateManager.onSuccess does for code 1.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.RoleInfo;

import java.util.HashMap;

public class ApiRequests {
    final static String URL = "https://api.gamesdk.example/sdkapi.php";
    /**
     * Query string appended to URL in apiUrls; several methods also send the same 4.1 as a body
     * field named sdkversion, so both appear on those requests.
     */
    final static String VERSION_CODE = "?sdkversion=4.1";
    final static String WEIBO_URL = "https://api.weibo.com/oauth2/access_token";
    final static String QQ_URL = "https://graph.qq.com/oauth2.0/token";
    final static String QQ_ME_URL = "https://graph.qq.com/oauth2.0/me";
    /**
     * Endpoint table read by position: slot 17 holds WEIBO_URL, and slots 31 and 32 hold QQ_URL
     * and QQ_ME_URL, the same numbers that exchangeWeiboToken, exchangeQqToken and
     * queryWithAccessToken pass as type codes. Every other slot is URL with the version query.
     * Inserting or removing an entry shifts every later slot.
     */
    static final String[] apiUrls = {URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            WEIBO_URL, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            QQ_URL, QQ_ME_URL,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE, URL + VERSION_CODE,
            URL + VERSION_CODE
    };

    /**
     * 网络请求类型
     */
    static final int[] typeCodes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 23, 33};

    /**
     * 网络请求类型
     */
    static final int[] otherTypeCodes = {18, 21, 18, 19, 20, 30, 31, 32, 34};

    /**
     * Holds no codes, so a membership check against it never matches.
     */
    static final int[] EMPTY_QS_DATA_TYPE = {};

    /**
     * 版本更新
     */
    public static void checkAppVersion(Context context, ResultCallback processHandler, String appid, String coopid, String version) {
        HashMap<String, String> data = new HashMap<String, String>(4);
        data.put("ac", "version");
        data.put("appid", appid);
        data.put("coopid", coopid);
        data.put("version", version);
        // Type 1 is the code UpdateManager.onSuccess switches on, so changing it here means
        // changing that case too.
        new VolleyRequestTask(context, 1, processHandler, data).execute();
    }

    /**
     * @param uid 游戏平台角色ID
     */
    public static void getLoginKeyByApp(Context context, ResultCallback processHandler, String uid, String appid, String coopid) {
        HashMap<String, String> data = new HashMap<String, String>(4);
        data.put("ac", "getloginkey");
        // uid, appid and coopid are each left out entirely when null or empty rather than sent
        // blank; a call with only uid set posts ac, uid and sdkversion.
        if (uid != null && !uid.equals("")) {
            data.put("uid", uid);
        }
        if (appid != null && !appid.equals("")) {
            data.put("appid", appid);
        }
        if (coopid != null && !coopid.equals("")) {
            data.put("coopid", coopid);
        }
        // Repeats the 4.1 of VERSION_CODE as a body field.
        data.put("sdkversion", "4.1");
        // Shares type 0 with getLoginKeyRight, so a callback sees both login-key replies under the
        // same code.
        new VolleyRequestTask(context, 0, processHandler, data).execute();
    }

    /**
     * @param uid       游戏平台角色ID
     */
    public static void getLoginKeyRight(Context context, ResultCallback processHandler, String uid, boolean isrightly) {
        HashMap<String, String> data = new HashMap<String, String>(4);
        data.put("ac", "getloginkey");
        if (uid != null && !uid.equals("")) {
            data.put("uid", uid);
        }
        // Concatenation with an empty string turns the flag into the text "true" or "false".
        data.put("isright", isrightly + "");
        data.put("sdkversion", "4.1");

        new VolleyRequestTask(context, 0, processHandler, data).execute();
    }

    /**
     * 获取barurl地址
     *
     * @param gameid 当前游戏ID
     */
    public static void getBarUrl(Context context, ResultCallback processHandler, String gameid) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", "barurl");
        // The game id travels under the key appid.
        data.put("appid", gameid);
        new VolleyRequestTask(context, 5, processHandler, data).execute();
    }

    /**
     * 角色信息提交接口
     */
    public static void roleInfo(Context context, ResultCallback processHandler, RoleInfo info, String session) {
        // The capacity 2 is only a starting size and the HashMap grows, so all nine fields are
        // sent; info must not be null, and getAppId() + "" sends the id in its text form.
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", "roleinfo");
        data.put("sessionid", session);
        data.put("serverid", info.getServerId());
        data.put("servername", info.getServerName());
        data.put("roleid", info.getRoleId());
        data.put("rolename", info.getRoleName());
        data.put("rolelevel", info.getRoleLevel());
        data.put("rolectime", info.getRoleCreateTime());
        data.put("appid", info.getAppId() + "");
        new VolleyRequestTask(context, 6, processHandler, data).execute();
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, ResultCallback processHandler, String username) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", "logout");
        data.put("username", username);
        new VolleyRequestTask(context, 4, processHandler, data).execute();
    }

    /**
     * 找回密码
     */
    public static void findAccount(Context context, ResultCallback processHandler, String email) {
        HashMap<String, String> data = new HashMap<String, String>(3);
        data.put("ac", "findaccount");
        data.put("email", email);
        new VolleyRequestTask(context, 12, processHandler, data).execute();
    }

    /**
     * 获取余额
     */
    public static void getBalance(Context context, ResultCallback processHandler, String appid, String session) {
        HashMap<String, String> data = new HashMap<String, String>(3);
        data.put("ac", "getyue");
        data.put("appid", appid);
        data.put("sessionid", session);
        // Type 30 is one of the codes in otherTypeCodes rather than typeCodes.
        new VolleyRequestTask(context, 30, processHandler, data).execute();
    }

    /**
     * 发送验证码
     */
    public static void checkCode(Context context, ResultCallback processHandler, String email, String username, String type, String countryCode) {
        HashMap<String, String> data = new HashMap<String, String>(4);
        data.put("ac", "checkcode");
        // email and countryCode are always put, even when null or empty, while username and type
        // are added only when non-empty.
        data.put("email", email);
        data.put("countryCode", countryCode);

        if (username != null && !username.equals("")) {
            data.put("username", username);
        }
        if (type != null && !type.equals("")) {
            data.put("type", type);
        }

        // Type 10 is also used by postParamsType10, so both replies reach a callback under the
        // same code.
        new VolleyRequestTask(context, 10, processHandler, data).execute();
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Context context, ResultCallback processHandler, String checkCode, String email, String password, String password2) {
        HashMap<String, String> data = new HashMap<String, String>(5);
        data.put("ac", "reset");
        data.put("checkcode", checkCode);
        data.put("email", email);
        data.put("password", password);
        data.put("password2", password2);
        // Both password fields are sent as given; nothing here compares them.
        new VolleyRequestTask(context, 11, processHandler, data).execute();
    }

    /**
     * The postParamsType methods send one pre-built string under the key params and differ only in
     * the type code; postParamsType3 alone also adds sdkversion.
     */
    public static void postParamsType2(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 2, processHandler, data).execute();
    }

    public static void postParamsType3(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        data.put("sdkversion", "4.1");
        new VolleyRequestTask(context, 3, processHandler, data).execute();
    }

    public static void postParamsType14(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 14, processHandler, data).execute();
    }

    public static void postParamsType33(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 33, processHandler, data).execute();
    }

    public static void postParamsType15(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 15, processHandler, data).execute();
    }

    public static void postParamsType10(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 10, processHandler, data).execute();
    }

    public static void postParamsType16(Context context, ResultCallback processHandler, String str) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("params", str);
        new VolleyRequestTask(context, 16, processHandler, data).execute();
    }

    /**
     * Sends the standard OAuth 2.0 authorization-code fields with no ac action; type 17 is the
     * apiUrls slot that holds WEIBO_URL.
     */
    public static void exchangeWeiboToken(Context context, ResultCallback processHandler, String client_id, String client_secret, String grant_type, String redirect_uri, String code) {
        HashMap<String, String> data = new HashMap<String, String>(5);
        data.put("client_id", client_id);
        data.put("client_secret", client_secret);
        data.put("grant_type", grant_type);
        data.put("redirect_uri", redirect_uri);
        data.put("code", code);

        new VolleyRequestTask(context, 17, processHandler, data).execute();
    }

    /**
     * Same fields as the Weibo exchange, but under type 31, the apiUrls slot holding QQ_URL.
     */
    public static void exchangeQqToken(Context context, ResultCallback processHandler, String client_id, String client_secret, String grant_type, String redirect_uri, String code) {
        HashMap<String, String> data = new HashMap<String, String>(5);
        data.put("client_id", client_id);
        data.put("client_secret", client_secret);
        data.put("grant_type", grant_type);
        data.put("redirect_uri", redirect_uri);
        data.put("code", code);

        new VolleyRequestTask(context, 31, processHandler, data).execute();
    }

    /**
     * Takes the user name and session from the given center but the app id from the static
     * GMcenter.getConfigInfo(), so that call must return a non-null object; type is always the
     * string 2.
     */
    public static void bindAccount(Context context, ResultCallback processHandler, GMcenter center, String code, String email, String countryCode) {
        HashMap<String, String> data = new HashMap<String, String>(8);
        data.put("ac", "bindaccount");
        data.put("username", center.getUsername());
        data.put("code", code);
        data.put("email", email);
        data.put("countryCode", countryCode);
        data.put("sessionid", center.getSid());
        data.put("appid", GMcenter.getConfigInfo().getAppId() + "");
        data.put("type", "2");
        new VolleyRequestTask(context, 7, processHandler, data).execute();
    }

    /**
     * Type 32 lines up with QQ_ME_URL in apiUrls; the token is the only field.
     */
    public static void queryWithAccessToken(Context context, ResultCallback processHandler, String accessToken) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("access_token", accessToken);
        new VolleyRequestTask(context, 32, processHandler, data).execute();
    }

    /**
     * The postActionType methods send only the ac value the caller chooses; just the type code
     * differs, and that code is what the callback receives.
     */
    public static void postActionType18(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 18, processHandler, data).execute();
    }

    public static void postActionType19(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 19, processHandler, data).execute();
    }

    public static void postActionType20(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 20, processHandler, data).execute();
    }

    public static void postActionType21(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 21, processHandler, data).execute();
    }

    public static void postActionType22(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 22, processHandler, data).execute();
    }

    public static void postActionType34(Context context, ResultCallback processHandler, String action) {
        HashMap<String, String> data = new HashMap<String, String>(2);
        data.put("ac", action);
        new VolleyRequestTask(context, 34, processHandler, data).execute();
    }

    /**
     * Like getLoginKeyByApp, it drops empty values, but the extra data goes as one params string
     * and the reply comes back under type 23 instead of 0.
     */
    public static void getLoginKeyWithParams(Context context, ResultCallback processHandler, String uid, String json) {
        HashMap<String, String> data = new HashMap<String, String>(4);
        data.put("ac", "getloginkey");
        if (uid != null && !uid.equals("")) {
            data.put("uid", uid);
        }
        if (json != null && !json.equals("")) {
            data.put("params", json);
        }
        data.put("sdkversion", "4.1");

        new VolleyRequestTask(context, 23, processHandler, data).execute();
    }
}
