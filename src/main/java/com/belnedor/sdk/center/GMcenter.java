/*
 * Central singleton for the game SDK: getInstance builds it once, and that records the application
 * context, starts and binds the floating-view service, reads channel, app id and debug flag, and
 * requests login configuration from the server. Network results come back through onSuccess and
 * onError, keyed by a request code (3 login, 5 jump URLs, 23 login configuration). They update the
 * shared static ConfigInfo and forward outcomes to MainHandler as messages. Session id, saved
 * username, encrypted password and login type live in the "abc" preferences, which checkLogin,
 * login, logout, getSid and getSessionId all read or write. onCreate supplies the Activity that
 * the login toasts, payment and floating-view calls use through mActivity.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.account.LoginPopWindow;
import com.belnedor.sdk.account.PayWebDialog;
import com.belnedor.sdk.core.config.SdkConfig;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.LogoutListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.util.FloatViewUtil;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.UpdateManager;
import com.belnedor.sdk.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏管理中心
 *
 */
public final class GMcenter implements ResultCallback {
    /**
     * Single instance, created lazily by getInstance under the class lock; this class never clears
     * it.
     */
    private static GMcenter mCenter;
    private RoleInfo roleInfo;
    /**
     * Application context, static so other classes in the package can reach it; set by the
     * constructor.
     */
    static Context mContext;
    /**
     * Context passed to the first getInstance call, kept as given; checkLogin casts it to Activity
     * when mActivity is unset.
     */
    private Context mCurrentContext;
    /**
     * Shared configuration, first built in the constructor with app id and coop id and later
     * filled from the request 23 reply; login and pay read its close flags.
     */
    static ConfigInfo configInfo;
    /**
     * 0 until the version check has run once; onCreate and checkLogin set it to 1, so
     * UpdateManager is created at most once per instance.
     */
    private int ischeck = 0;
    /**
     * Set to 1 by every getInstance call and reset to 0 by exitGame, onDestroy and SystemExit.
     */
    public static int isinit = 0;
    Activity mActivity;
    private String loginType;
    private String username = null;
    /**
     * Username read back from preferences key "u" and passed to the login request and login
     * window; separate from username, which holds the logged-in name.
     */
    private String savedUsername = null;
    /**
     * Plain password obtained through SecretBox.open from preferences key "p".
     */
    private String password;
    /**
     * Value of key "notips" in the "notips" preferences, reloaded on each login and checkLogin.
     */
    String ISNOTIPS;
    private int isLogin;
    /**
     * Blocks a second stored-session login request while one is pending; cleared when request 3
     * succeeds or fails.
     */
    private boolean isDoLogin;
    private int uid;
    private String bbsUrl;
    private String moreappUrl;
    private String paylogUrl;
    /**
     * Splash dialog created on the first showSplash call and reused afterwards; CloseSplashTask
     * dismisses it.
     */
    Dialog dialog = null;
    private ImageView splashView;
    private LinearLayout linear;
    /**
     * Static so getPayListener can return it; the full pay method and setPayListeners both write
     * it.
     */
    static PayListener payListeners;
    private PayListener payListener;
    /**
     * Filled in by FloatServiceConnection once binding completes; null means the service is not
     * connected yet or has been released.
     */
    FloatViewService mFloatViewService;

    /**
     * 1 after startService issued start and bind without an exception, 0 after exitGame;
     * showFloatingView does nothing unless it is 1.
     */
    private int isconnectionservice = 0;

    /**
     * 绑定服务回调接口
     */
    private final ServiceConnection mServiceConnection = new FloatServiceConnection(this);

    private GMcenter() {
    }

    private GMcenter(Context context) {
        Utils.E("GMcenter");
        // Keeps the application context rather than the caller's, so the static field never holds
        // an Activity.
        mContext = context.getApplicationContext();
        mCurrentContext = context;
        // mFloatViewService is still null at this point, so the start and bind calls always run
        // here.
        startService();
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            // The channel comes from a marker entry inside the APK; an empty result falls back to
            // channel "1".
            String mchannel = getChannel(mContext);
            if(mchannel == ""){
                mchannel = "1";
            }
            SdkConfig.channelId = mchannel;
            // The coop id is derived from the channel string by Utils.checkCoopId; the app id and
            // debug type come from manifest meta-data.
            int coopId = Utils.checkCoopId(mchannel);
            int appId = Utils.checkInt(appInfo.metaData.get("6816_APPID"));
            int debug = Utils.checkInt(appInfo.metaData.get("debug_type"));
            // Only debug_type 1 turns on Utils debug mode.
            Utils.sDebug = (debug == 1);
            // The first argument is empty and only app id and coop id are set; every other field
            // keeps ConfigInfo's default until request 23 answers.
            configInfo = new ConfigInfo("", appId, coopId);
            // Asks for login configuration. The JSON is encoded by Utils.toEncode and then
            // URL-encoded, and the reply arrives in onSuccess or onError with code 23.
            ApiRequests.getLoginKeyWithParams(mContext, this, "", URLEncoder.encode(Utils.toEncode(Utils
                    .getJsonInfo("getloginkey", mContext, "", "", configInfo))));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        // Scans the installed APK as a zip for the first entry whose name contains the channel
        // marker, then returns everything after the first underscore of that name. An entry
        // "META-INF/yyjiachannel_12_a" splits into three parts, and the substring after
        // "META-INF/yyjiachannel_" gives "12_a".
        ZipFile zf = null;
        String entryName = "";
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            zf = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().indexOf("yyjiachannel") != -1) {
                    entryName = entry.getName();
                    break;
                }
            }
        } catch (IOException e) {
            // Read errors are only printed; entryName stays empty and "" is returned.
            e.printStackTrace();
        } finally {
            // Closes the zip whether the scan succeeded or not.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] channelInfos = entryName.split("_");
        // With no match, or a name without an underscore, split yields a single element and the
        // method returns "".
        if (channelInfos != null && channelInfos.length >= 2) {
            // substring is used instead of channelInfos[1] so that any later underscores stay in
            // the channel.
            return entryName.substring(channelInfos[0].length() + 1);
        }
        return "";
    }

    public void checkLogin() {
        Utils.E("checkLogin");
        // Runs the version check once if an Activity is known, sharing the ischeck flag with
        // onCreate.
        if (ischeck == 0 && mActivity != null) {
            UpdateManager manager = new UpdateManager(mActivity);
            try {
                manager.checkVersion(configInfo.getAppId(), configInfo.getCoopId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ischeck = 1;
        }
        // The server can close login through closelogin; then only a toast is shown and no request
        // is made.
        if (configInfo.getCloseLogin() == 1) {
            Utils.E("checkLogin CLOSE");
            ToastUtils.showToast(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
        } else {
            Utils.E("checkLogin OPEN");
            // Loads the stored session, login type, username and decrypted password from the "abc"
            // preferences.
            SharedPreferences share = mContext.getSharedPreferences("abc", Activity.MODE_PRIVATE);
            String sessionid = share.getString("sessionid", null);
            setLoginType(share.getString("logintype", null));
            Utils.E(share.getString("logintype", "0"));
            savedUsername = share.getString("u", null);
            password = SecretBox.open(share.getString("p", null));
            SharedPreferences sp = mContext.getSharedPreferences("notips", Context.MODE_PRIVATE);
            setISNOTIPS(sp.getString("notips", null));
            // A missing login type defaults to "1", which selects the plain login request below.
            if (loginType == null) {
                setLoginType("1");
            }
            String argParams;
            // "2" and "3" select the sinalogin and qqlogin request names; any other value uses
            // login.
            if (loginType.equals("2")) {
                argParams = URLEncoder.encode(Utils.toEncode(Utils
                        .getJsonInfo("sinalogin", mContext, savedUsername, password, configInfo)));
            } else if (loginType.equals("3")) {
                argParams = URLEncoder.encode(Utils.toEncode(Utils
                        .getJsonInfo("qqlogin", mContext, savedUsername, password, configInfo)));
            } else {
                argParams = URLEncoder.encode(Utils.toEncode(Utils
                        .getJsonInfo("login", mContext, savedUsername, password, configInfo)));
            }
            // A stored session id leads to a silent login through request 3, whose reply goes to
            // onSuccess case 3, unless one is already pending. Without a session id the login
            // window opens with the registered loginListener, falling back to mCurrentContext cast
            // to Activity.
            if (sessionid != null) {
                if (!isDoLogin) {
                    ApiRequests.postParamsType3(mContext, this, argParams);
                    isDoLogin = true;
                }
            } else {
                if (mActivity != null) {
                    login(mActivity, loginListener);
                } else {
                    login((Activity) mCurrentContext, loginListener);
                }
            }
        }
    }

    public void closeSplash() {
        // Schedules CloseSplashTask one second later on a new Timer thread, so dismiss is called
        // from that thread, not the main thread.
        TimerTask task = new CloseSplashTask(this);
        Timer timer = new Timer();
        timer.schedule(task, 1000);

    }

    private void startService() {
        Utils.E("startService");
        // Skipped once the service has connected and set mFloatViewService.
        if (mFloatViewService == null) {
            try {
                Intent intent = new Intent(mContext, FloatViewService.class);
                // The service is started as well as bound, so it keeps running after an unbind;
                // exitGame stops it with stopSelf.
                mContext.startService(intent);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                isconnectionservice = 1;
            } catch (Exception e) {
                Utils.E("startService " + e.toString());
            }
        }
    }

    public void exitGame() {
        Utils.E("exitGame");
        try {
            // With a connected service, removes the float view and stops the service before
            // unbinding; otherwise it only unbinds.
            if (mFloatViewService != null) {
                Utils.E("exitGame222");
                mFloatViewService.removeFloatView();
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            } else {
                Utils.E("exitGame3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            }
            isinit = 0;
        } catch (Exception e) {
            Utils.E("exitGame:" + e.toString());
        }
    }

    public static GMcenter getCenter(Context context) {
        Utils.E("getCenter");
        // Only reads the singleton and never creates it, since the inner block is empty; this
        // returns null until getInstance has run.
        if (mCenter == null) {
            synchronized (GMcenter.class) {
                if (mCenter == null) {
                }
            }
        }
        return mCenter;
    }

    /**
     * Returns the Activity recorded by onCreate, or null before that.
     */
    public Activity getActivity(){
        Utils.E("getActivity");
        try {
            if (mActivity != null){
                return mActivity;
            }
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Returns the context given to the first getInstance call.
     */
    public Context getContext(){
        Utils.E("getContext");
        try {
            if (mCurrentContext != null){
                return mCurrentContext;
            }
        }catch (Exception e){

        }
        return null;
    }

    public static GMcenter getInstance(Context context) {
        Utils.E("getInstance");
        // Double-checked creation under the class lock; later calls ignore their context argument.
        if (mCenter == null) {
            synchronized (GMcenter.class) {
                if (mCenter == null) {
                    mCenter = new GMcenter(context);
                }
            }
        }
        // Marks the SDK initialised on every call, including after exitGame or onDestroy have
        // reset the flag.
        isinit = 1;
        return mCenter;
    }

    public void getbarUrl() {
        // The reply comes to onSuccess case 5, which fills bbsUrl, moreappUrl and paylogUrl.
        ApiRequests.getBarUrl(mContext, this, configInfo.getAppId() + "");
    }

    public void hideFloatingView() {
        if (mFloatViewService != null) {
            mFloatViewService.hideFloatView();
        }
    }

    public void login(Activity context, LoginListener listener) {
        Utils.E("login:" + configInfo.getCloseLogin());
        // Uses the same server switch as checkLogin; the toast uses mActivity, not the argument.
        if (configInfo.getCloseLogin() == 1) {
            Utils.E("login CLOSE");
            ToastUtils.showToast(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
        } else {
            Utils.E("login OPEN");
            // Loads the saved username and decrypted password so the login window can prefill
            // them.
            SharedPreferences sp = context.getSharedPreferences("abc", Activity.MODE_PRIVATE);
            savedUsername = sp.getString("u", null);
            password = SecretBox.open(sp.getString("p", null));
            SharedPreferences notips = context.getSharedPreferences("notips", Context.MODE_PRIVATE);
            setISNOTIPS(notips.getString("notips", null));
            // Clears the logged-in name; getSessionId sets it again after a successful login.
            setUsername(null);
            // Only the constructor call matters here; the reference is not used afterwards.
            LoginPopWindow login = new LoginPopWindow(context, true, savedUsername, password, listener, configInfo);
        }
    }

    public void logout() {
        Utils.E("logout");
        //注销登录,清楚session
        try {
            // Removes only the session id; username and password stay stored so the next login can
            // prefill them.
            SharedPreferences share = mContext.getSharedPreferences("abc", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.remove("sessionid");
            editor.commit();
            // The server is told the stored username, or the text "null" when none is stored.
            logoutServer(share.getString("u", "null"));
            setIsLogin(0);
            setUsername(null);
            // Reports "1" to the login listener on success; the catch branch reports "-1".
            loginListener.logoutSuccessed("1");
        } catch (Exception e) {
            loginListener.logoutSuccessed("-1");
        }
    }

    public void logoutServer(String user) {
        //到服务端可以进行注销
        ApiRequests.logout(mContext, this, user);
    }

    public void onCreate(Activity activity) {
        Utils.E("onCreate");
        // A null activity keeps the one recorded earlier.
        if (activity != null) {
            mActivity = activity;
        }
        // Same one-time version check as checkLogin, guarded by the shared ischeck flag.
        if (ischeck == 0 && mActivity != null) {
            UpdateManager manager = new UpdateManager(mActivity);
            try {
                manager.checkVersion(configInfo.getAppId(), configInfo.getCoopId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ischeck = 1;
        }
    }

    public void onDestroy() {
        Utils.E("onDestroy");
        // Only clears isinit; the service and the stored session are left as they are.
        isinit = 0;
    }

    public void pay(Context context) {
        // Opens PayActivity for a fixed 0.01 test purchase with app and coop id from configInfo.
        Intent intent = new Intent();
        intent.putExtra("rmb", 0.01f);
        intent.putExtra("productname", "TestProduct");
        intent.putExtra("appid", configInfo.getAppId());
        intent.putExtra("coopid", configInfo.getCoopId());
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    public void pay(Context context, float rmb, String productname) {
        // Opens PayActivity with the given amount and name; there is no closepay check and no
        // listener.
        Intent intent = new Intent();
        intent.putExtra("rmb", rmb);
        intent.putExtra("productname", productname);
        intent.putExtra("appid", configInfo.getAppId());
        intent.putExtra("coopid", configInfo.getCoopId());
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param rmb
     * @param roleid        角色id
     * @param productname   商品名
     * @param productdesc   商品描述
     * @param cpProductId   唯一订单号
     * @param extendInfo    扩展参数，cp商可以把data如：”userid=xxx&productid=xxx”
     * @param payListener   作为回调
     */
    public void pay(Context context,
                    float rmb,
                    String roleid,
                    String productname,
                    String productdesc,
                    String cpProductId,
                    String extendInfo,
                    PayListener payListener) {
        Utils.E("PAY: " + configInfo.getClosePay());
        Utils.E("configInfo: " + configInfo.toString());
        // closepay 1 from the server blocks payment with a toast.
        if (configInfo.getClosePay() == 1) {
            Utils.E("PAY CLOSE");
            ToastUtils.showToast(mActivity, "抱歉,您当前版本不支持充值，请安装最新版或联系客服");
        } else {
            Utils.E("PAY OPEN");
            // Stored in the static field so that getPayListener returns it.
            GMcenter.payListeners = payListener;
            Utils.E("PAY NEW");
            // Payment runs in PayWebDialog built on mActivity, which onCreate sets; the outcome
            // goes to a PayResultCallback wrapping this center.
            PayWebDialog.init(mActivity).startPayWithListener("pay", 1, rmb, productname, productdesc, roleid, cpProductId, extendInfo, new PayResultCallback(this));
        }
    }

    public void showFloatingView() {
        // Needs both an issued bind and a connected service; otherwise the call does nothing.
        if (isconnectionservice == 1) {
            if (mFloatViewService != null) {
                // Without the overlay permission it only requests it, and the view is shown on a
                // later call.
                if (!FloatViewUtil.isPermissionGranted(mActivity)) {
                    FloatViewUtil.requestPermission(mActivity);
                } else {
                    Utils.E("isconnectionservice4:" + isconnectionservice);
                    try {
                        mFloatViewService.showFloatView();
                    } catch (Exception e) {
                        // A failure to show tears the service down through exitGame, which also
                        // sets isinit to 0.
                        exitGame();
                    }

                    Utils.E("isconnectionservice5:" + isconnectionservice);
                }
            }
        }
    }

    public void showSplash() {
        // The image and layout are built on every call, but the dialog is created only once and
        // keeps the layout from its first call.
        splashView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(params);
        splashView.setBackgroundResource(ResourceUtils.getIdByName(mContext,
                "drawable", "belnedor_splash"));
        splashView.setVisibility(View.VISIBLE);
        linear = new LinearLayout(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linear.setLayoutParams(params1);
        linear.addView(splashView);
        if (dialog == null) {
            dialog = new Dialog(mContext, ResourceUtils.getIdByName(mContext,
                    "style", "game_sdk_plugin_splash"));
            dialog.setContentView(linear);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.TOP);
            // The window type is chosen by API level: TYPE_TOAST from 19 on, TYPE_PHONE below,
            // because the dialog is built on the application context.
            if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        // Shows only when a window exists, the same check CloseSplashTask makes before dismissing.
        if (dialog.getWindow() != null) {
            dialog.show();
        }

    }

    public void submitRoleInfo(String roleId,
                               String roleLevel,
                               String roleName,
                               String partyName,
                               String zoneId,
                               String zoneName) {
        Utils.E("submitRoleInfo");
        // Replaces any earlier role info and sends it with the URL-encoded session id from getSid.
        roleInfo = new RoleInfo();
        roleInfo.setAppId(configInfo.getAppId());
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleName(roleName);
        roleInfo.setZoneId(zoneId);
        roleInfo.setPartyName(partyName);
        roleInfo.setZoneName(zoneName);
        ApiRequests.roleInfo(mContext, this, roleInfo, getSid());
    }

    @Override
    public void onError(int what, int code) {
        Utils.E("onError  " + what + "  " + code);
        switch (what) {
            // A failed stored-session login clears the pending flag so checkLogin can send it
            // again.
            case 3:
                isDoLogin = false;
                break;
            // Sets the oneregister, phoneregister, manage and paylog switches to 1 and posts
            // message 4 to MainHandler; other request codes are only logged.
            case 23: //获取登录信息出错的情况
                configInfo.setOneRegister(1);
                configInfo.setPhoneRegister(1);
                configInfo.setManage(1);
                configInfo.setPaylog(1);
                mHandle.sendEmptyMessage(4);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 3: //登录的回调
                isDoLogin = false;
                // A null or empty reply is ignored and posts no message.
                if (result != null && result.toString().length() > 0) {
                    try {
                        // A reply equal to the network-failure text, or any exception while
                        // decoding, posts -2 to MainHandler.
                        if (result.toString().equals("网络连接失败")) {
                            Message message = new Message();
                            message.what = -2;
                            mHandle.sendMessage(message);
                        } else {
                            // Other replies are decoded by Utils.jsonDecoder and handed to
                            // getSessionId.
                            String decoded = Utils.jsonDecoder(result.toString());
                            getSessionId(decoded);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandle.sendEmptyMessage(-2);
                    }
                }
                break;
            case 5: //获取其它跳转信息的回调
                if (result != null && result.toString().length() > 0) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        int code = Utils.checkInt(json.get("code"));
                        // Only code 1 updates the URLs; a missing key throws at that point, so
                        // setters before it have applied and later ones have not.
                        if (code == 1) {
                            setBbsUrl(Utils.checkEmpty(json.get("bbsUrl")));
                            setMoreappUrl(Utils.checkEmpty(json.get("moreappUrl")));
                            setPaylogUrl(Utils.checkEmpty(json.get("paylogUrl")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 23: //获取登录信息的回调
                if (result != null && result.toString().length() > 0) {
                    try {
                        // JSONObject.get throws on any missing key, which jumps to the fallback
                        // and keeps only the fields set before it.
                        JSONObject json = new JSONObject(result.toString());
                        configInfo.setBbs(Utils.checkInt(json.get("bbs")));
                        configInfo.setKefu(Utils.checkEmpty(json.get("kefu")));
                        configInfo.setOneRegister(Utils.checkInt(json.get("oneregister")));
                        configInfo.setPhoneRegister(Utils.checkInt(json.get("phoneregister")));
                        configInfo.setManage(Utils.checkInt(json.get("manage")));
                        configInfo.setMoreapp(Utils.checkInt(json.get("moreapp")));
                        configInfo.setPack(Utils.checkInt(json.get("pack")));
                        configInfo.setPaylog(Utils.checkInt(json.get("paylog")));
                        configInfo.setQqAppId(Utils.checkEmpty(json.get("qq_appid")));
                        configInfo.setQqAppSecret(Utils.checkEmpty(json.get("qq_appsecret")));
                        configInfo.setSinaAppId(Utils.checkEmpty(json.get("sina_appid")));
                        configInfo.setSinaAppSecret(Utils.checkEmpty(json.get("sina_appsecret")));
                        configInfo.setThirdStatus(Utils.checkInt(json.get("thirdstatus")));
                        configInfo.setCloseLogin(Utils.checkInt(json.get("closelogin")));
                        configInfo.setClosePay(Utils.checkInt(json.get("closepay")));
                        configInfo.setCloseReg(Utils.checkInt(json.get("closereg")));
                        configInfo.setIsShiming(Utils.checkInt(json.get("isshiming")));
                        configInfo.setIsOpenShiming(Utils.checkInt(json.get("isopenshiming")));
                        // Success posts message 5 to MainHandler.
                        Message message = new Message();
                        message.what = 5;
                        mHandle.sendMessage(message);
                    } catch (Exception e) {
                        Utils.E("  ACTION_GET_LOGIN_KEY_PARAM  " + e.toString());
                        e.printStackTrace();
                        // The fallback sets the same switches and posts the same message 4 as
                        // onError case 23.
                        configInfo.setOneRegister(1);
                        configInfo.setPhoneRegister(1);
                        configInfo.setManage(1);
                        configInfo.setPaylog(1);
                        mHandle.sendEmptyMessage(4);
                    }
                }
                break;
        }
    }

    // Sdk版本
    public String getSdkVersion() {
        return "4.1";
    }

    final void clearSessionId() {
        // Removes the session id as logout does, but without telling the server or a listener.
        SharedPreferences share = mContext.getSharedPreferences("abc", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove("sessionid");
        editor.commit();
    }

    private void getSessionId(String result) {
        // 567 only serves as a value other than 1, so a reply that fails to parse goes to the -1
        // branch.
        int code = 567;
        int uid = 0;
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            code = Utils.checkInt(json.get("code"));
            // This local uid shadows the field; the field changes only through setUid below.
            uid = Utils.checkInt(json.get("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 1 means success: the session and username are stored and the user is logged in.
        if (code == 1) {
            String sessionid = null;
            String username = null;
            try {
                if (json == null) {
                    json = new JSONObject(result);
                }
                sessionid = Utils.checkEmpty(json.get("sessionid"));
                username = Utils.checkEmpty(json.get("username"));
                configInfo.setIsCheck(Utils.checkInt(json.get("ischeck")));
                configInfo.setIsShiming(Utils.checkInt(json.get("isshiming")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SharedPreferences share = mContext.getSharedPreferences("abc", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("sessionid", sessionid);
            editor.putString("u", username);
            // Copies the current global login type under a per-user key, so user "u1" gets key
            // "u1_logintype" holding the stored type, or "1" when none is stored.
            editor.putString(username + "_logintype", share.getString("logintype", "1"));
            Utils.E(username + "_logintype");
            Utils.E(share.getString("logintype", "1"));
            // commit also updates the in-memory preferences before returning, so the read of "u"
            // below sees the new username.
            editor.commit();
            setUsername(username);
            setUid(uid);
            // Posts what = 1 with the username as obj to MainHandler.
            Message message = new Message();
            message.what = code;
            message.obj = share.getString("u", null);
            mHandle.sendMessage(message);
        } else {
            // Any other code posts -1.
            Message message = new Message();
            message.what = -1;
            mHandle.sendMessage(message);
        }
    }

    public String getSid() {
        Utils.E("getSid");
        String session = "";
        SharedPreferences share = mContext.getSharedPreferences("abc", Activity.MODE_PRIVATE);
        try {
            // Falls back to the literal "abc" when no session is stored, and URL-encodes the value
            // as UTF-8.
            session = URLEncoder.encode(share.getString("sessionid", "abc"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Handler that receives -2, -1, 1, 4 and 5 from the callbacks above. Although declared after
     * the methods, it is initialised with the other fields before the constructor body runs.
     */
    private Handler mHandle = new MainHandler(this);

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        // logout sets this to 0; nothing in this class sets it to 1.
        this.isLogin = isLogin;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    public String getMoreappUrl() {
        return moreappUrl;
    }

    public void setMoreappUrl(String moreappUrl) {
        this.moreappUrl = moreappUrl;
    }

    public String getPaylogUrl() {
        return paylogUrl;
    }

    public void setPaylogUrl(String paylogUrl) {
        this.paylogUrl = paylogUrl;
    }

    public String getISNOTIPS() {
        return ISNOTIPS;
    }

    public void setISNOTIPS(String ISNOTIPS) {
        this.ISNOTIPS = ISNOTIPS;
    }

    /**
     * Static access to the configuration, which is null until the constructor has built it.
     */
    public static ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static PayListener getPayListener() {
        return payListeners;
    }

    private LogoutListener logoutListener;

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * checkLogin uses it to open the login window and logout uses it to report results;
     * package-private so other classes in the package can reach it.
     */
    LoginListener loginListener;

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    InitListener initListener;

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void setPayListeners(PayListener payListeners) {
        // Replaces the same static listener that the full pay method sets.
        GMcenter.payListeners = payListeners;
    }

    public static void SystemExit() {
        Utils.E("SystemExit");
        try {
            // Clears isinit and then ends the process through System.exit(0).
            isinit = 0;
            System.exit(0);
        } catch (Exception e) {

        }
    }
}
