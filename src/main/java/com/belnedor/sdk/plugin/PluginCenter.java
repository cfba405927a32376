/*
 * Serves as the game's single entry point for SDK setup, login, payment, role reporting, server
 * lists and exit, bridging to DKPlatform and GMcenter. getInstance creates one shared instance
 * with its own Volley queue. init then reads manifest metadata into configInfo and starts
 * DKPlatform, whose callback wires up GMcenter login. Network and SDK callbacks do not call the
 * game's listeners directly; they post numeric codes to mHandle, whose switch forwards them to the
 * registered listeners. Most public methods also set a boolean flag, and submitDebugInfo uploads
 * these flags when GameExit tears the instance down.
 */
package com.belnedor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.LoginListener;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.duoku.platform.single.util.SharedUtil;
import com.belnedor.sdk.plugin.data.PConfigInfo;
import com.belnedor.sdk.plugin.data.POrderInfo;
import com.belnedor.sdk.plugin.data.PRoleInfo;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.LastServerListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.plugin.listen.ServerListListener;
import com.belnedor.sdk.plugin.util.MResource;
import com.belnedor.sdk.plugin.util.OverlayPermissionCompat;
import com.belnedor.sdk.plugin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Final, with only private constructors, so instances come only from getInstance.
 */
public final class PluginCenter implements PCenter {

    /**
     * Set by every getInstance call. destoryPlugin never resets it.
     */
    private static boolean getInstance;

    /**
     * Static flags set by the static onApp* hooks. Because they are static, they survive pCenter
     * being cleared and stay true while the class is loaded.
     */
    static boolean onAppConfigurationChanged, onAppCreate, onAppAttachBaseContext, onAppLowMemory, onAppTerminate, onAppTrimMemory, onAppRegisterActivityLifecycleCallbacks, onAppRegisterComponentCallbacks, onAppRegisterOnProvideAssistDataListener, onAppUnregisterActivityLifecycleCallbacks, onAppUnregisterComponentCallbacks, onAppUnregisterOnProvideAssistDataListener;

    /**
     * The shared instance. It is created under the class lock in getInstance and set to null by
     * destoryPlugin, so a later getInstance builds a fresh one with every instance flag false.
     */
    private static PluginCenter pCenter;

    /**
     * The context given at creation. getCurrentActivity falls back to it when it is an Activity
     * and mActivity is null. destoryPlugin clears it.
     */
    private Context mContext;

    /**
     * Recorded by onCreate, or by onResume when still null. getCurrentActivity prefers it over
     * mContext.
     */
    private Activity mActivity;

    /**
     * Created once per instance. destoryPlugin stops and clears it, so no request may be queued
     * after exit.
     */
    private RequestQueue mQueue;

    /**
     * The order in progress. pay builds it, the SaveOrderInfo response gives it the server order
     * id, and pay_channel reads it. A newer pay replaces it, so only one order is tracked at a
     * time.
     */
    private POrderInfo mOrderInfo;

    private PInitListener pInitListener;

    private PLoginListener ploginListener;

    private PPayListener ppayListener;

    /**
     * Built by init from manifest metadata and null before that. getUid, getSid, pay and every
     * request builder read it, so init must come first.
     */
    private PConfigInfo configInfo;

    /**
     * Starts as an empty PRoleInfo, and each six-argument saveRoleInfo call replaces it with a new
     * one. enterGame and roleUpgrade read the creation time from the previous object before it is
     * replaced.
     */
    private PRoleInfo proleInfo = new PRoleInfo();

    /**
     * PM_ORIENTION holds the orientation metadata. Only the exact text "portrait" selects portrait
     * mode in initSDK.
     */
    private String nickname, uid, sid, cuid, username, PM_ORIENTION;

    /**
     * Overwritten in init by the _SHOWSPLASH metadata. The splash is shown only when this equals
     * 1.
     */
    private int SHOW_SPLASH = 1;

    private ImageView splashView;

    private LinearLayout viewContainer;

    /**
     * Created on the first showSplash and reused afterwards. closeSplash dismisses it but keeps
     * the reference.
     */
    private Dialog dialog = null;

    /**
     * isLand is the orientation passed to DKPlatform. multiActivity and showFlow come from
     * metadata and decide when initAds runs. getPermission marks an overlay-permission request
     * that onActivityResult consumes. init is the debug flag for init.
     */
    private boolean isLand, multiActivity, showFlow, getPermission, setApplication, init;

    /**
     * Per-instance debug flags, each named after a public entry point. Each is set true on call,
     * never reset, and read by submitDebugInfo and DebugInfoRequest.
     */
    boolean showtoolbar, disstoolbar, checkLogin, logout, setLastServerListener, setServerListListener, getLastServer, getServerList, GameExit, getSid, onCreate, onNewIntent, onResume, onPause, onStop, onStart, onRestart, onDestroy, onSaveInstanceState, onConfigurationChanged, onActivityResult, submitRoleInfo, enterGame, createRoleInfo, roleUpgrade, pay, setpInitListener, setLoginListener, showSplash, closeSplash;

    private ServerListListener serverListListener;

    private LastServerListener lastServerListener;

    private GameExitListener gameExitListener;

    private PluginCenter() {
    }

    private PluginCenter(Context mContext) {
        this.mContext = mContext;
        // A new instance always has a null queue here, so each instance gets its own queue.
        if (mQueue == null) {
            this.mQueue = Volley.newRequestQueue(this.mContext);
        }
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The context
     * argument is used only by the call that creates the instance; later calls ignore it.
     */
    public static PluginCenter getInstance(Context mContext) {
        // Set before the null check, so every call records it, not only the first.
        getInstance = true;
        if (pCenter == null) {
            synchronized (PluginCenter.class) {
                if (pCenter == null) {
                    pCenter = new PluginCenter(mContext);
                }
            }
        }
        return pCenter;
    }

    // Package-level access to private state for DebugInfoRequest.
    static PConfigInfo configInfoOf(PluginCenter center) {
        return center.configInfo;
    }

    static boolean instanceRequested() {
        return getInstance;
    }

    static boolean initCalled(PluginCenter center) {
        return center.init;
    }

    /**
     * Reads manifest metadata, builds configInfo and starts DKPlatform. The result reaches the
     * game only later, through the 55 or 4020 message to pInitListener, so setpInitListener must
     * be called before init.
     */
    public void init() {
        // Set first, so the debug report shows init as called even when the metadata lookup fails.
        init = true;
        try {
            // GET_META_DATA is required for appInfo.metaData to be filled. The bundle is null when
            // the manifest declares no meta-data, so these entries are expected to exist.
            ApplicationInfo appInfo = this.mContext.getPackageManager().getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
            // getDeviceId and getSubscriberId below require the phone-state permission from the
            // host app.
            TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService(Activity.TELEPHONY_SERVICE);
            SHOW_SPLASH = Utils.checkInt(appInfo.metaData.get("_SHOWSPLASH"));

            // pCenter is this same object once getInstance has run. The splash appears only when
            // the metadata value is 1.
            if (pCenter != null && SHOW_SPLASH == 1)
                pCenter.showSplash();
            int APPID = Utils.checkInt(appInfo.metaData.get("BELNEDOR_PLUGIN_APPID"));
            int CHANNELID = Utils.checkInt(appInfo.metaData.get("BELNEDOR_PLUGIN_CHANNELID"));
            int COOPID = Utils.checkInt(appInfo.metaData.get("BELNEDOR_PLUGIN_COOPID"));
            String API_DOMAIN = Utils.checkEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_API_DOMAIN"));
            PM_ORIENTION = Utils.checkEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_ORIENTION"));
            // Bundle.getBoolean returns false when the key is missing or holds a non-boolean
            // value, so both modes default to off.
            multiActivity = appInfo.metaData.getBoolean("PM_MULTI_ACTIVITY");
            showFlow = appInfo.metaData.getBoolean("PM_SHOW_FLOW");
            // 获取IMEI
            String IMEI = tm.getDeviceId();
            // 获取IMSI
            String IMSI = tm.getSubscriberId();
            String MODEL = Build.MODEL;
            String VERSION = String.valueOf(Build.VERSION.SDK_INT);
            // The game-server URL is passed as an empty value. The requests below take their URLs
            // from PConfigInfo's static getters instead.
            String GAMESERVER_URL = "";

            // Spaces in the device model become underscores, so "Model X 2" is stored as
            // "Model_X_2".
            configInfo = new PConfigInfo(GAMESERVER_URL, APPID, COOPID, CHANNELID, IMEI, IMSI, MODEL.replace(" ", "_"), VERSION, API_DOMAIN);
            Utils.E("appid " + APPID + " cid " + CHANNELID + " coopid " + COOPID + " domain " + API_DOMAIN + " PM_ORIENTION " + PM_ORIENTION + "  multiActivity  " + multiActivity + "  IMEI  " + IMEI + "  IMSI  " + IMSI + "  showFlow  " + showFlow);
            // initSDK returns at once; success is signalled later by the 55 message from
            // DKPlatform's callback.
            initSDK();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 4020 makes mHandle close the splash and report "-1" to pInitListener.
            mHandle.sendMessage(mHandle.obtainMessage(4020));
            return;
        } finally {
            // Runs on success and failure alike. closeSplash only schedules the dismissal one
            // second later, whether or not DKPlatform has answered by then.
            if (pCenter != null)
                pCenter.closeSplash();
        }

    }

    private void initSDK() {
        // For a function_code other than 5001 the callback only logs, so pInitListener gets no
        // answer. A response that is not valid JSON, or lacks the field, sends 4020 instead.
        final IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
            public void onResponse(String response) {
                Utils.E("initSDK  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int functionCode = jsonObject.getInt("function_code");
                    Utils.E(" 初始化mFunctionCode  " + functionCode);
                    // On 5001, GMcenter login is wired up, and ads start now unless multiActivity
                    // defers them to each onResume. The 55 message then reports success.
                    if (functionCode == 5001) {
                        initLogin();
                        if (!multiActivity)
                            initAds();
                        mHandle.sendEmptyMessage(55);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandle.sendEmptyMessage(4020);
                }
            }
        };
        // Any value other than exactly "portrait", including null, selects landscape.
        if (PM_ORIENTION != null && PM_ORIENTION.equals("portrait"))
            isLand = false;
        else
            isLand = true;
        Utils.E("  DKPlatform.getInstance()  " + DKPlatform.getInstance());
        Utils.E("  getCurrentActivity()  " + getCurrentActivity());
        // getCurrentActivity returns null when no Activity has been recorded and mContext is not
        // an Activity. onCreate or an Activity context must therefore come before init.
        DKPlatform.getInstance().init(getCurrentActivity(), isLand,
                DKPlatformSettings.SdkMode.SDK_PAY, null, null, null,
                initcompletelistener);
    }

    private void initAds() {
        // Runs only when the showFlow metadata is true. The response is only logged.
        if (showFlow)
            DKPlatform.getInstance().bdgameInit(getCurrentActivity(),
                    new IDKSDKCallBack() {

                        @Override
                        public void onResponse(String response) {
                            Utils.E("bggameInit success  " + response);
                        }
                    });
    }

    /**
     * Marks a pending overlay check for the next onActivityResult. When permission is already
     * granted nothing is requested, but the flag still stays set until onActivityResult clears it.
     */
    public void checkPermission() {
        getPermission = true;
        if (OverlayPermissionCompat.check(mContext)) {
            /** 已经开启了 */
            Utils.E("checkPermission = granted");
        } else {
            // 未开启
            Utils.E("checkPermission = denied");
            /** 引导用户开启 */
            OverlayPermissionCompat.inquire(getCurrentActivity());
        }
    }

    @Override
    public void showtoolbar() {
        showtoolbar = true;
        GMcenter.getInstance(mContext).showFloatingView();
    }

    @Override
    public void disstoolbar() {
        disstoolbar = true;
        GMcenter.getInstance(mContext).hideFloatingView();
    }

    private void pay_channel() {
        // Rounds to two decimals. For example, 6.006 becomes Math.round(600.6) / 100.0f = 6.01,
        // while 0.004 rounds to 0.0.
        Utils.E(" money  " + mOrderInfo.getMoney() + "  realMoney" + Math.round(100 * mOrderInfo.getMoney()) / 100.0f);
        float realMoney = Math.round(100 * mOrderInfo.getMoney()) / 100.0f;
        // A rounded amount of zero or less is reported to ppayListener as failure code 3001 with a
        // message.
        if (realMoney > 0) {
            final String mCpOrderId = mOrderInfo.getOrderid();
            // The order id is filled in by the SaveOrderInfo response. When it is null or empty,
            // this sends 3001 without opening the pay center.
            if (mCpOrderId != null && mCpOrderId.length() > 0) {
                // The price is passed as text, so 6.01f is sent as "6.01". Product id and name go
                // through Utils.checkName first.
                GamePropsInfo props = new GamePropsInfo(
                        Utils.checkName(mOrderInfo.getProductId()),
                        String.valueOf(realMoney),
                        Utils.checkName(mOrderInfo.getProductname()),
                        mCpOrderId);
                props.setThirdPay("qpfangshua");
                Utils.E("Price  " + props.getPrice() + "  PropsId  " + props.getPropsId() + "  ThirdPay  " + props.getThirdPay() + "  Title  " + props.getTitle() + "  Userdata  " + props.getUserdata());
                // Opens the pay center with the field context. The outcome arrives asynchronously
                // in RechargeCallback.
                DKPlatform.getInstance().invokePayCenterActivity(this.mContext, props, null, null, null, null, null, RechargeCallback);
            } else {
                mHandle.sendMessage(mHandle.obtainMessage(3001, "CP订单号不合法"));
            }
        } else {
            mHandle.sendMessage(mHandle.obtainMessage(3001, "支付金额不合法"));
        }
    }

    @Override
    public void checkLogin() {
        checkLogin = true;
        GMcenter.getInstance(mContext).checkLogin();
    }

    /**
     * Registers one LoginListener with GMcenter, using the current Activity. Its callbacks update
     * the session fields and post codes 1/-2, 11/-1 and 3100/3101, which mHandle forwards to
     * ploginListener.
     */
    private void initLogin() {
        final GMcenter center = GMcenter.getInstance(getCurrentActivity());
        center.onCreate(getCurrentActivity());
        center.setLoginListener(new LoginListener() {
            public void loginSuccessed(String code) {
                // Only code "1" stores the session. GMcenter's uid is written to both uid and
                // cuid, and its username also becomes the nickname.
                if (code.equals("1")) {
                    setSid(center.getSid());
                    setUid(String.valueOf(center.getUid()));
                    setCuid(String.valueOf(center.getUid()));
                    setUsername(center.getUsername());
                    setNickname(center.getUsername());
                }
                // The message is posted after the fields are set, so the game's listener already
                // sees the new uid and sid.
                mHandle.sendEmptyMessage(code.equals("1") ? 1 : -2);
            }

            public void logoutSuccessed(String code) {
                if (code.equals("1")) {
                    // Logout clears sid, uid, cuid and username but leaves nickname as it was.
                    setSid(null);
                    setUid(null);
                    setCuid(null);
                    setUsername(null);
                }
                mHandle.sendEmptyMessage(code.equals("1") ? 11 : -1);
            }

            public void logcancelSuccessed(String code) {
                mHandle.sendEmptyMessage(code.equals("1") ? 3100 : 3101);
            }
        });
    }

    @Override
    public void logout() {
        logout = true;
        GMcenter.getInstance(mContext).logout();
    }

    /**
     * mHandle calls this listener for 6851 and 6852 without a null check, so it must be set before
     * getLastServer.
     */
    public void setLastServerListener(LastServerListener lastServerListener) {
        setLastServerListener = true;
        this.lastServerListener = lastServerListener;
    }

    /**
     * Used by mHandle for 5020 and 5021 without a null check, so it must be set before
     * getServerList.
     */
    public void setServerListListener(ServerListListener serverListListener) {
        setServerListListener = true;
        this.serverListListener = serverListListener;
    }

    private LastServerListener getLastServerListener() {
        return this.lastServerListener;
    }

    private ServerListListener getServerListListener() {
        return this.serverListListener;
    }


    /**
     * Posts appid, channelid and the prefixed uid. The raw response body goes to
     * lastServerListener.OnSuccess through message 6851, and any network error goes to onFailure
     * through 6852.
     */
    public void getLastServer() {
        getLastServer = true;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getLastServerUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Utils.E("getLastServer = " + result);
                        Message message = Message.obtain();
                        message.obj = result;
                        message.what = 6851;
                        mHandle.sendMessage(message);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                mHandle.sendEmptyMessage(6852);
                Utils.E("getLastServer  error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("appid", String.valueOf(configInfo.getAPPID()));
                mParameter.put("channelid", String.valueOf(configInfo.getCHANNELID()));
                // getUid already adds the channel prefix, so the server receives the prefixed id,
                // not the raw one.
                mParameter.put("uid", Utils.checkEmpty(getUid()));
                return mParameter;
            }

        };

        mQueue.add(stringRequest);
    }

    /**
     * Follows the same pattern as getLastServer, with codes 5020 for the body and 5021 for errors,
     * delivered to serverListListener.
     */
    public void getServerList() {
        getServerList = true;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getServerListUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Utils.E("getServerList = " + result);
                        Message message = Message.obtain();
                        message.obj = result;
                        message.what = 5020;
                        mHandle.sendMessage(message);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                mHandle.sendEmptyMessage(5021);
                Utils.E("getServerList  error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("appid", String.valueOf(configInfo.getAPPID()));
                mParameter.put("channelid", String.valueOf(configInfo.getCHANNELID()));
                mParameter.put("uid", Utils.checkEmpty(getUid()));
                return mParameter;
            }

        };

        mQueue.add(stringRequest);
    }

    /**
     * Posts the chosen server id for the current prefixed uid. Success and failure are only
     * logged, and nothing reaches the game.
     */
    private void saveLastServer(final String serverId) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getSaveServerUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Utils.E("saveLastServer  success  ");
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.E("saveLastServer  error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("appid", Utils.checkEmpty(String.valueOf(configInfo.getAPPID())));
                mParameter.put("channelid", String.valueOf(configInfo.getCHANNELID()));
                mParameter.put("uid", Utils.checkEmpty(getUid()));
                mParameter.put("serverId", Utils.checkEmpty(serverId));
                return mParameter;
            }

        };

        mQueue.add(stringRequest);
    }


    /**
     * Acts only when the listener is non-null; with null, nothing is sent and nothing is torn
     * down. Otherwise, once DKPlatform's exit dialog responds, the debug report is sent, and its
     * success or error leads to destoryPlugin.
     */
    @Override
    public void GameExit(GameExitListener gameExitListeners) {
        GameExit = true;
        gameExitListener = gameExitListeners;
        if (gameExitListener != null) {
            DKPlatform.getInstance().bdgameExit(getCurrentActivity(), new IDKSDKCallBack() {

                @Override
                public void onResponse(String response) {
                    submitDebugInfo();
                }
            });
        }
    }

    /**
     * GMcenter.exitGame is called first, while mContext is still set. The exit listener is told
     * after the queue is stopped. pCenter is cleared last, so the next getInstance builds a fresh
     * instance.
     */
    private void destoryPlugin() {
        GMcenter.getInstance(mContext).exitGame();
        // These steps only drop references; the splash dialog is not dismissed here.
        if (splashView != null) {
            splashView = null;
        }

        if (dialog != null) {
            dialog = null;
        }

        if (mActivity != null) {
            mActivity = null;
        }
        if (mContext != null) {
            mContext = null;
        }

        if (viewContainer != null) {
            viewContainer = null;
        }

        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }

        // Reports the exit to the listener stored by GameExit, after all state is released.
        if (gameExitListener != null)
            gameExitListener.exitSuccessed("GAMEEXIT_SUCCESS");
        if (pCenter != null) {
            Utils.E("pCenter  start  ");
            pCenter = null;
            Utils.E("pCenter  end  ");
        }
    }

    @Override
    public String getSid() {
        getSid = true;
        return new StringBuffer()
                .append(Utils.checkNull(sid)).append("|||")
                .append(Utils.checkNull(getCuid())).append("|||")
                .append(Utils.checkNull(getUsername()))
                .append("@@@")
                .append(Utils.checkNull(configInfo.getCHANNELID()))
                .append("@@@")
                .append(Utils.checkNull(configInfo.getIMEI()))
                .append("@@@")
                .append(Utils.checkNull(configInfo.getIMSI()))
                .append("@@@")
                .append(Utils.checkNull(configInfo.getMODEL()))
                .append("@@@")
                .append(Utils.checkNull(configInfo.getVERSION()))
                .append("@@@")
                .append(Utils.checkNull("1.0")).toString();

    }

    /**
     * Prefers mActivity, then mContext when it is an Activity. Otherwise it logs and returns null,
     * which showSplash, initSDK, initLogin and GameExit then pass on.
     */
    private Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (mActivity != null) {
            currentActivity = mActivity;
            Utils.E("getCurrentActivity  " + mActivity.toString());
        } else {
            if (mContext != null && mContext instanceof Activity) {
                currentActivity = (Activity) mContext;
                Utils.E("getCurrentActivity  " + mContext.toString());
            } else {
                Utils.E("getCurrentActivity  error ");
            }

        }
        return currentActivity;
    }

    @Override
    public void onCreate(Activity activity) {
        onCreate = true;
        // A null activity leaves the previously recorded one in place, while a non-null one always
        // replaces it.
        if (activity != null) {
            mActivity = activity;
            if (!setApplication) {
                setApplication = true;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        onNewIntent = true;
    }

    @Override
    public void onResume(Activity activity) {
        onResume = true;
        DKPlatform.getInstance().resumeBaiduMobileStatistic(this.mContext);
        // With multiActivity set, the ad init runs on every resume instead of once after init.
        if (multiActivity)
            initAds();
        // Records the activity only when none is stored, so it never replaces one set by onCreate.
        if (mActivity == null && activity != null) {
            mActivity = activity;
        }
    }

    @Override
    public void onPause(Activity activity) {
        onPause = true;
        DKPlatform.getInstance().pauseBaiduMobileStatistic(this.mContext);

        // With multiActivity set, the DKPlatform suspension service is stopped on every pause.
        if (multiActivity) {
            DKPlatform.getInstance().stopSuspenstionService(
                    getCurrentActivity());
        }
    }

    @Override
    public void onStop(Activity activity) {
        // This hook and the ones that follow only record that they were called.
        onStop = true;
    }

    @Override
    public void onStart(Activity activity) {
        onStart = true;
    }

    @Override
    public void onRestart(Activity activity) {
        onRestart = true;
    }

    @Override
    public void onDestroy(Activity activity) {
        onDestroy = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        onSaveInstanceState = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult = true;
        // Acts only after checkPermission. Any result, whatever its request code, clears the
        // pending flag; isGranted decides from the context and request code.
        if (getPermission) {
            if (OverlayPermissionCompat.isGranted(mContext, requestCode)) {
                Utils.E(" Permission Alert Success");

            } else
                Utils.E(" not has setting permission");
            getPermission = false;
        }
    }

    public void setDebug(boolean debug) {
        // Sets the static switch in Utils, which is shared by every instance.
        Utils.sDebug = debug;
    }

    /**
     * Each branch ends by sending one message to mHandle, which reaches ppayListener. Status 3010
     * sends 3000, 3014 sends 3002 (payGoBack), and every other status, or a parse failure, sends
     * 3001 with a message. Both success and failure store bd_order_id in SharedUtil under
     * "payment_orderid".
     */
    private IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

        @Override
        public void onResponse(String response) {
            Utils.E("GamePropsActivity " + response);
            String mOrderId = null;
            String mPayMoney = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                int statusCode = jsonObject.getInt("function_status_code");
                // 3010 paid, 3011 failed, 3012 cancelled, 3013 error,
                // 3014 back pressed, 3015 invalid pass-through data
                if (statusCode == 3010) {
                    if (jsonObject.has("bd_order_id")) {
                        mOrderId = jsonObject.getString("bd_order_id");
                        SharedUtil.getInstance(mContext).saveString(
                                "payment_orderid", mOrderId);
                    }
                    // These reads keep no value; the field is only fetched and discarded.
                    if (jsonObject.has("bd_order_status"))
                        jsonObject.getString("bd_order_status");
                    if (jsonObject.has("bd_order_product_id"))
                        jsonObject.getString("bd_order_product_id");
                    if (jsonObject.has("bd_order_pay_channel"))
                        jsonObject.getString("bd_order_pay_channel");
                    if (jsonObject.has("bd_order_price"))
                        mPayMoney = jsonObject.getString("bd_order_price");
                    if (jsonObject.has("bd_order_price_original"))
                        jsonObject.getString("bd_order_price_original");
                    Utils.E("道具购买成功!\n金额:" + mPayMoney + "元");
                    mHandle.sendEmptyMessage(3000);
                } else if (statusCode == 3015) {
                    mHandle.sendMessage(mHandle.obtainMessage(3001,
                            "用户透传数据不合法"));
                } else if (statusCode == 3014) {
                    mHandle.sendEmptyMessage(3002);
                } else if (statusCode == 3011) {
                    if (jsonObject.has("bd_order_id")) {
                        mOrderId = jsonObject.getString("bd_order_id");
                        SharedUtil.getInstance(mContext).saveString(
                                "payment_orderid", mOrderId);
                    }
                    mHandle.sendMessage(mHandle.obtainMessage(3001, "购买失败"));
                } else if (statusCode == 3013) {
                    mHandle.sendMessage(mHandle
                            .obtainMessage(3001, "购买出现异常"));
                } else if (statusCode == 3012) {
                    mHandle.sendMessage(mHandle
                            .obtainMessage(3001, "玩家取消支付"));
                } else {
                    mHandle.sendMessage(mHandle.obtainMessage(3001, "未知情况"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.E(" RechargeCallback  " + e.toString());
                mHandle.sendMessage(mHandle.obtainMessage(3001, "数据返回出错"));
            }
        }
    };
    /**
     * Time in milliseconds of the last order sent to the server, used by the throttle in pay.
     */
    private long currentTime;

    @Override
    public void submitRoleInfo(String serverId, String serverName,
                               String roleId, String roleName, String roleLevel, String roleCTime) {
        // Rebuilds proleInfo from the arguments and then posts it. Server status "ok" sends 4011,
        // which forwards the role to GMcenter.
        submitRoleInfo = true;
        saveRoleInfo(serverId, serverName, roleId, roleName, roleLevel,
                roleCTime);
        saveRoleInfo(proleInfo);
    }

    @Override
    public void enterGame(String serverId, String serverName, String roleId,
                          String roleName, String roleLevel) {
        // The creation time comes from the role saved before, so after createRoleInfo it carries
        // that role's time. The new proleInfo is built only after this argument is read.
        enterGame = true;
        saveRoleInfo(
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                String.valueOf(Utils.checkLong(proleInfo
                        .getRolectime())));
        saveRoleInfo(proleInfo);
    }

    @Override
    public void createRoleInfo(String serverId, String serverName,
                               String roleId, String roleName, String roleCTime) {
        createRoleInfo = true;
        // A newly created role is always reported at level "1".
        saveRoleInfo(serverId, serverName, roleId, roleName, "1", roleCTime);
        saveRoleInfo(proleInfo);
    }

    @Override
    public void roleUpgrade(String serverId, String serverName,
                            String roleId, String roleName, String roleLevel) {
        // Like enterGame, this keeps the previous role's creation time and changes only the level
        // and other fields given.
        roleUpgrade = true;
        saveRoleInfo(
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                String.valueOf(Utils.checkLong(proleInfo
                        .getRolectime())));
        saveRoleInfo(proleInfo);
    }

    @Override
    public void pay(Context mContext, String changeRate, String productId,
                    float rmb, String productname, String serverId, String charId,
                    String cporderid, String callbackInfo, PPayListener plistener) {
        // ppayListener is replaced on every call, including throttled and rejected ones, so
        // pending results of an earlier order go to the newest listener. The mContext parameter
        // shadows the field and is used only for the toast.
        pay = true;
        ppayListener = plistener;
        // Rounds as pay_channel does. For example, 0.001 becomes 0.0 and is rejected with 3001
        // before any request.
        float realMoney_rmb = Math.round(100 * rmb) / 100.0f;
        Utils.E(" pay  realMoney  " + realMoney_rmb);
        if (realMoney_rmb > 0) {
            Utils.E(" now " + System.currentTimeMillis() + "  old   " + currentTime + "   " + (System.currentTimeMillis() - currentTime));
            // currentTime starts at 0, so the first order always passes. A second order within
            // 3000 ms only shows a toast, never reaches ppayListener and leaves mOrderInfo to the
            // order sent. currentTime moves only when an order is actually sent.
            if (System.currentTimeMillis() - currentTime < 3000) {
                ToastUtil.showLongToast(mContext, "您下单过于频繁,请稍后重试.");
            } else {
                // The unrounded rmb is stored, and pay_channel rounds it again before pricing.
                mOrderInfo = saveOrderInfoLocal(changeRate, productId, rmb,
                        productname, serverId, charId, cporderid, callbackInfo,
                        configInfo);
                // Starts the first stage of payment. A saved order leads to message 4000 and then
                // pay_channel.
                SaveOrderInfo();
                currentTime = System.currentTimeMillis();
            }
        } else {
            mHandle.sendMessage(mHandle.obtainMessage(3001, "支付金额不合法"));
        }
    }

    private PInitListener getpInitListener() {
        return pInitListener;
    }

    private PLoginListener getLoginListener() {
        return ploginListener;
    }

    /**
     * mHandle calls this listener for 55 and 4020 without a null check, so set it before init.
     */
    public void setpInitListener(PInitListener initListener) {
        setpInitListener = true;
        this.pInitListener = initListener;
    }

    /**
     * Used without a null check for codes 1, -1, -2, 11, 3100 and 3101, so set it before any login
     * can finish.
     */
    public void setLoginListener(PLoginListener loginListener) {
        setLoginListener = true;
        ploginListener = loginListener;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getUid() {
        // Prefixes the channel id plus 100 onto the raw uid. Channel 5 with uid "42" gives
        // "10542"; before login the uid is null and StringBuilder appends "null", giving
        // "105null".
        return new StringBuilder(
                String.valueOf(configInfo.getCHANNELID() + 100)).append(uid)
                .toString();
    }

    public String getNickname() {
        return this.nickname;
    }

    @Override
    public String getCuid() {
        return this.cuid;
    }

    private void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    private void setCuid(String cuid) {
        this.cuid = cuid;
    }

    @Override
    public void showSplash() {
        // Builds a full-screen image inside a LinearLayout. The dialog and its content view are
        // set only on the first call, and later calls show that same dialog again.
        showSplash = true;
        splashView = new ImageView(getCurrentActivity());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        splashView.setLayoutParams(imageParams);

        // MResource looks resources up by name at runtime, so the host app must contain the
        // drawable "belnedor_splash" and the style "game_sdk_plugin_splash".
        splashView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "belnedor_splash"));
        splashView.setVisibility(View.VISIBLE);

        viewContainer = new LinearLayout(getCurrentActivity());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewContainer.setLayoutParams(lParams);
        viewContainer.addView(splashView);
        if (dialog == null) {
            dialog = new Dialog(getCurrentActivity(), MResource.getIdByName(
                    mContext, "style", "game_sdk_plugin_splash"));

            dialog.setContentView(viewContainer);
        }
        // The layout attributes are applied after show, so the window fills the screen, anchored
        // to the top.
        if (dialog.getWindow() != null) {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow()
                    .getAttributes();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void closeSplash() {
        closeSplash = true;
        // The task runs about 1000 ms later on the Timer's own thread, not on the UI thread. A new
        // Timer is created on each call.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (dialog != null && dialog.getWindow() != null)
                    dialog.dismiss();
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

    /**
     * Handler() with no Looper binds to the thread that constructs PluginCenter, because this
     * field initializer runs in the constructor. getInstance must therefore be called on a thread
     * with a Looper, and every listener callback runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // None of these listener getters is null-checked: login codes need ploginListener, pay
            // codes need ppayListener from pay, and the server and init codes need their own
            // listeners.
            switch (msg.what) {
                case -2:
                    Utils.E("  LOGIN_FAILURE  ");
                    getLoginListener().loginSuccessed("-1");
                    break;
                case -1:
                    Utils.E("  LOGOUT_FAILURE  ");
                    getLoginListener().logoutSuccessed("-1");
                    break;
                case 1:
                    Utils.E("  LOGIN_SUCCESS  ");
                    getLoginListener().loginSuccessed("1");
                    break;
                case 11:
                    Utils.E("  LOGOUT_SUCCESS  ");
                    getLoginListener().logoutSuccessed("1");
                    break;
                case 3000:
                    ppayListener.paySuccessed("1", "支付成功");
                    break;
                case 3001:
                    ppayListener.paySuccessed("-1", Utils.checkEmpty(msg.obj));
                    break;
                case 3002:
                    ppayListener.payGoBack();
                    break;
                case 3003:
                    ppayListener.paySuccessed("2", "订单已经提交，支付结果未知");
                    break;
                case 3100:
                    Utils.E("  LOGCANCEL_SUCCESS  ");
                    getLoginListener().loginCancel("1");
                    break;
                case 3101:
                    Utils.E("  LOGCANCEL_FAILURE  ");
                    getLoginListener().loginCancel("-1");
                    break;
                // Second stage of pay: the server has accepted the order and issued an id, so
                // pay_channel opens the pay center.
                case 4000:
                    Utils.E("  SAVE_ORDER_SUCCESS  ");
                    pay_channel();
                    break;
                case 4001:
                    Utils.E("  SAVE_ORDER_FAILURE  ");
                    ppayListener.paySuccessed("-1", "生成订单失败");
                    break;
                case 4010:
                    // Role failures are only logged and never reach the game.
                    Utils.E("  SAVE_ROLE_FAILURE  ");
                    break;
                case 4011:
                    // Forwards the role just saved, still held in proleInfo, to GMcenter.
                    Utils.E("  SAVE_ROLE_SUCCESS  ");
                    submitRoleInfo_channel();
                    break;
                case 4020:
                    Utils.E("  INIT_FAILURE  ");
                    closeSplash();
                    getpInitListener().initSuccessed("-1");
                    break;
                case 5020:
                    getServerListListener().onSuccess(
                            Utils.checkEmpty(msg.obj));
                    break;
                case 5021:
                    getServerListListener().onFailure();
                    break;
                case 6851:
                    getLastServerListener().OnSuccess(
                            Utils.checkEmpty(msg.obj));
                    break;
                case 6852:
                    getLastServerListener().onFailure();
                    break;
                case 55:
                    Utils.E("  INIT_SUCCESS  ");
                    closeSplash();
                    // The splash dismissal is scheduled before the game is told that init
                    // succeeded.
                    getpInitListener()
                            .initSuccessed("1");
                    break;

            }
        }
    };

    /**
     * Posts the role with ac=roleinfo. A response whose "status" is "ok" sends 4011. Any other
     * status, a missing field, a body that is not JSON, or a network error sends 4010.
     */
    private void saveRoleInfo(PRoleInfo roleInfo) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getRoleUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {

                            JSONObject jsonObj = new JSONObject(result);
                            String status = jsonObj.getString("status");
                            if (status.equals("ok"))
                                mHandle.sendMessage(mHandle.obtainMessage(4011));
                            else
                                mHandle.sendMessage(mHandle.obtainMessage(4010));

                        } catch (Exception e) {
                            mHandle.sendMessage(mHandle.obtainMessage(4010));
                            Utils.E("submitRoleInfo error  " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandle.sendMessage(mHandle.obtainMessage(4010));
                Utils.E("submitRoleInfo error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("ac", "roleinfo");
                mParameter.put("appid", roleInfo.getServerid());
                mParameter.put("serverId", roleInfo.getServerid());
                mParameter.put("servername", roleInfo.getServername());
                mParameter.put("roleid", roleInfo.getRoleid());
                mParameter.put("cuid", Utils.checkEmpty(roleInfo.getCuid()));
                mParameter.put("rolename", roleInfo.getRolename());
                mParameter.put("rolelevel", roleInfo.getRolelevel());
                mParameter.put("rolectime", roleInfo.getRolectime());
                mParameter.put("uid", roleInfo.getUid());
                mParameter.put("appid", String.valueOf(roleInfo.getAppid()));
                mParameter.put("channelid",
                        String.valueOf(roleInfo.getChannelid()));
                return mParameter;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * Replaces proleInfo with a new object rather than editing the old one. App and channel ids
     * come from configInfo, and uid and cuid from the current session, so a role saved before
     * login carries a uid such as "105null".
     */
    private void saveRoleInfo(String serverId, String serverName,
                              String roleId, String roleName, String roleLevel,
                              String roleCTime) {
        proleInfo = new PRoleInfo();
        proleInfo.setAppid(configInfo.getAPPID());
        proleInfo.setChannelid(configInfo.getCHANNELID());
        proleInfo.setCuid(getCuid());
        proleInfo.setUid(getUid());
        proleInfo.setServerid(serverId);
        proleInfo.setServername(serverName);
        proleInfo.setRoleid(roleId);
        proleInfo.setRolelevel(roleLevel);
        proleInfo.setRolename(roleName);
        proleInfo.setRolectime(roleCTime);
    }

    /**
     * Copies the pay arguments and session ids into a new order. The money stays unrounded, and
     * gold is the exchange rate times the money: with checkFloat giving 10 for the rate and 6.5 as
     * money, gold is 65.0.
     */
    private POrderInfo saveOrderInfoLocal(String changeRate, String productId,
                                          float rmb, String productname, String serverId, String charId,
                                          String cporderid, String callbackInfo, PConfigInfo configInfo) {
        POrderInfo orderInfo = new POrderInfo();
        orderInfo.setChangeRate(changeRate);
        orderInfo.setCharId(charId);
        orderInfo.setChannelid(configInfo.getCHANNELID());
        orderInfo.setAppid(configInfo.getAPPID());
        orderInfo.setMoney(rmb);
        orderInfo.setProductId(productId);
        orderInfo.setProductname(productname);
        orderInfo.setServerId(serverId);
        orderInfo.setUid(getUid());
        orderInfo.setExtinfo(callbackInfo);
        orderInfo.setCporderid(cporderid);
        orderInfo.setGold(Utils.checkFloat(changeRate) * rmb);
        orderInfo.setCuid(getCuid());
        return orderInfo;
    }

    /**
     * Reads mOrderInfo both when Volley builds the body and when the response arrives, so a newer
     * pay in between would change both. The server must answer status "ok" and a money text equal
     * to String.valueOf of the stored float.
     */
    private void SaveOrderInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getOrderUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Utils.E(" SaveOrderInfo  result  " + result);
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String status = jsonObj.getString("status");
                            String money = jsonObj
                                    .getString("money");
                            // The money check compares text. 6.0f becomes "6.0", so a reply of "6"
                            // or "6.00" counts as failure and sends 4001.
                            if (status != null && status.length() > 0
                                    && status.equals("ok")
                                    && money != null && money.length() > 0
                                    && money.equals(String.valueOf(mOrderInfo.getMoney()))) {
                                // Stores the server's order id, which pay_channel requires to be
                                // non-empty.
                                mOrderInfo.setOrderid(jsonObj
                                        .getString("orderid"));
                                mHandle.sendEmptyMessage(4000);
                            } else {
                                mHandle.sendEmptyMessage(4001);
                            }

                        } catch (Exception e) {
                            mHandle.sendEmptyMessage(4001);
                            Utils.E("saveOrderInfo  error  " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandle.sendEmptyMessage(4001);
                Utils.E("saveOrderInfo  error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("ac", "orderinfo");
                mParameter.put("uid", Utils.checkEmpty(mOrderInfo.getUid()));
                mParameter.put("cuid",
                        Utils.checkEmpty(mOrderInfo.getCuid()));
                mParameter.put("money", Utils.checkEmpty(mOrderInfo.getMoney()));
                mParameter.put("productId",
                        Utils.checkEmpty(mOrderInfo.getProductId()));
                mParameter.put("productName",
                        Utils.checkEmpty(mOrderInfo.getProductname()));
                mParameter.put("appid",
                        Utils.checkEmpty(mOrderInfo.getAppid()));
                mParameter.put("channelid",
                        Utils.checkEmpty(mOrderInfo.getChannelid()));
                mParameter.put("extinfo",
                        Utils.checkEmpty(mOrderInfo.getExtinfo()));
                mParameter.put("charId", Utils.checkEmpty(mOrderInfo.getCharId()));
                mParameter.put("serverId",
                        Utils.checkEmpty(mOrderInfo.getServerId()));
                mParameter.put("gold", Utils.checkEmpty(mOrderInfo.getGold()));
                mParameter.put("cporderid",
                        Utils.checkEmpty(mOrderInfo.getCporderid()));
                // Logs the form as a query string after the order URL. The map itself is what gets
                // sent.
                Utils.E(PConfigInfo.getOrderUrl() + "?"
                        + Utils.generateGetRequestBody(mParameter));
                return mParameter;
            }
        };

        mQueue.add(stringRequest);
    }


    /**
     * Posts every call flag to the order URL with ac=debug. Success and error both call
     * destoryPlugin, so exit completes even without network; the response body is only logged.
     */
    private void submitDebugInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, PConfigInfo.getOrderUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Utils.E(" submitDebugInfo  result  " + result);
                        destoryPlugin();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                destoryPlugin();
                Utils.E("submitDebugInfo  error  " + volleyError.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mParameter = new HashMap<String, String>();
                mParameter.put("ac", "debug");
                mParameter.put("appid",
                        Utils.checkEmpty(configInfo.getAPPID()));
                mParameter.put("cid",
                        Utils.checkEmpty(configInfo.getCHANNELID()));

                // Each flag is sent under its method's name as "true" or "false".
                mParameter.put("getInstance", String.valueOf(getInstance));
                mParameter.put("onAppConfigurationChanged", String.valueOf(onAppConfigurationChanged));
                mParameter.put("onAppCreate", String.valueOf(onAppCreate));
                mParameter.put("onAppAttachBaseContext", String.valueOf(onAppAttachBaseContext));
                mParameter.put("onAppLowMemory", String.valueOf(onAppLowMemory));
                mParameter.put("onAppTerminate", String.valueOf(onAppTerminate));
                mParameter.put("onAppTrimMemory", String.valueOf(onAppTrimMemory));
                mParameter.put("onAppRegisterActivityLifecycleCallbacks", String.valueOf(onAppRegisterActivityLifecycleCallbacks));
                mParameter.put("onAppRegisterComponentCallbacks", String.valueOf(onAppRegisterComponentCallbacks));
                mParameter.put("onAppRegisterOnProvideAssistDataListener", String.valueOf(onAppRegisterOnProvideAssistDataListener));
                mParameter.put("onAppUnregisterActivityLifecycleCallbacks", String.valueOf(onAppUnregisterActivityLifecycleCallbacks));
                mParameter.put("onAppUnregisterComponentCallbacks", String.valueOf(onAppUnregisterComponentCallbacks));
                mParameter.put("onAppUnregisterOnProvideAssistDataListener", String.valueOf(onAppUnregisterOnProvideAssistDataListener));

                mParameter.put("init", String.valueOf(init));
                mParameter.put("showtoolbar", String.valueOf(showtoolbar));
                mParameter.put("disstoolbar", String.valueOf(disstoolbar));
                mParameter.put("checkLogin", String.valueOf(checkLogin));
                mParameter.put("logout", String.valueOf(logout));
                mParameter.put("setGetLastServerListener", String.valueOf(setLastServerListener));
                mParameter.put("setGetServerListListener", String.valueOf(setServerListListener));
                mParameter.put("getLastServer", String.valueOf(getLastServer));
                mParameter.put("getServerList", String.valueOf(getServerList));
                mParameter.put("GameExit", String.valueOf(GameExit));
                mParameter.put("getSid", String.valueOf(getSid));

                mParameter.put("onCreate", String.valueOf(onCreate));
                mParameter.put("onNewIntent", String.valueOf(onNewIntent));
                mParameter.put("onResume", String.valueOf(onResume));
                mParameter.put("onPause", String.valueOf(onPause));
                mParameter.put("onStop", String.valueOf(onStop));
                mParameter.put("onStart", String.valueOf(onStart));
                mParameter.put("onRestart", String.valueOf(onRestart));
                mParameter.put("onDestroy", String.valueOf(onDestroy));
                mParameter.put("onSaveInstanceState", String.valueOf(onSaveInstanceState));
                mParameter.put("onConfigurationChanged", String.valueOf(onConfigurationChanged));
                mParameter.put("onActivityResult", String.valueOf(onActivityResult));
                mParameter.put("submitRoleInfo", String.valueOf(submitRoleInfo));
                mParameter.put("onActivityResult", String.valueOf(onActivityResult));
                mParameter.put("enterGame", String.valueOf(enterGame));
                mParameter.put("createRoleInfo", String.valueOf(createRoleInfo));
                mParameter.put("roleUpgrade", String.valueOf(roleUpgrade));
                mParameter.put("pay", String.valueOf(pay));
                mParameter.put("setpInitListener", String.valueOf(setpInitListener));
                mParameter.put("setLoginListener", String.valueOf(setLoginListener));
                mParameter.put("showSplash", String.valueOf(showSplash));
                mParameter.put("closeSplash", String.valueOf(closeSplash));

                // Logs the same parameters as a query string before they are returned.
                Utils.E(Utils.generateGetRequestBody(mParameter));
                return mParameter;
            }
        };

        mQueue.add(stringRequest);
    }

    /**
     * Maps the saved role to GMcenter's argument order: role id, level, name, an empty fourth
     * value, server id and server name.
     */
    private void submitRoleInfo_channel() {
        GMcenter.getInstance(mContext).submitRoleInfo(proleInfo.getRoleid(), proleInfo.getRolelevel(),
                proleInfo.getRolename(), "", proleInfo.getServerid(), proleInfo.getServername());
    }

    /**
     * These static hooks only set their flag and ignore their arguments. They touch no instance,
     * so they work even before getInstance.
     */
    public static void onAppConfigurationChanged(Configuration newConfig) {
        onAppConfigurationChanged = true;
    }

    public static void onAppCreate() {
        onAppCreate = true;
    }

    public static void onAppAttachBaseContext(Application app, Context base) {
        onAppAttachBaseContext = true;
    }

    public static void onAppLowMemory() {
        onAppLowMemory = true;
    }

    public static void onAppTerminate() {
        onAppTerminate = true;
    }

    @SuppressLint("NewApi")
    public static void onAppTrimMemory(int level) {
        onAppTrimMemory = true;
    }

    @SuppressLint("NewApi")
    public static void onAppRegisterActivityLifecycleCallbacks(
            Application.ActivityLifecycleCallbacks callback) {
        onAppRegisterActivityLifecycleCallbacks = true;
    }

    @SuppressLint("NewApi")
    public static void onAppRegisterComponentCallbacks(ComponentCallbacks callback) {
        onAppRegisterComponentCallbacks = true;
    }

    @SuppressLint("NewApi")
    public static void onAppRegisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        onAppRegisterOnProvideAssistDataListener = true;
    }

    @SuppressLint("NewApi")
    public static void onAppUnregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        onAppUnregisterActivityLifecycleCallbacks = true;
    }

    @SuppressLint("NewApi")
    public static void onAppUnregisterComponentCallbacks(ComponentCallbacks callback) {
        onAppUnregisterComponentCallbacks = true;
    }

    @SuppressLint("NewApi")
    public static void onAppUnregisterOnProvideAssistDataListener(
            Application.OnProvideAssistDataListener callback) {
        onAppUnregisterOnProvideAssistDataListener = true;
    }
}
