/*
 * Shows SDK web pages (more games, payment records, gift packs, account center, forum, Weibo and
 * QQ login, payment) in a full-screen PopupWindow that holds a hand-built title bar and a WebView.
 * create() stores the Activity in static fields and builds the instance. show() rebuilds the
 * WebView and layout, sets the title, and then loadPage() shows the popup and loads the URL that
 * buildUrl() picks from pageType. The WebView clients, which are built with this instance, hand
 * pay URLs to the handle*Url methods; each of these posts one request per channel, guarded by a
 * pending flag. ApiRequests replies come back through onSuccess/onError by method number, which
 * clear the flag and post a message code to PayWebHandler.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.shengpay.smc.sdk.vo.OrderInfo;
import com.belnedor.sdk.HeePayActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.ShowListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShowListener so the host can hide the popup and show it again, and ResultCallback so
 * ApiRequests replies come back here, identified by the numeric method id.
 */
public class PayWebPopup implements ShowListener,
        ResultCallback {
    /**
     * Values for Message.what posted to handler; each group of thousands covers one kind of event
     * (orders, logins, pay results, channels, dismiss, progress, order check, reload).
     */
    final int MSG_ORDER_PARAMS = 1001;
    final int MSG_HEEPAY_ORDER = 1002;
    final int MSG_SINA_LOGIN_OK = 2001;
    final int MSG_QQ_LOGIN_OK = 2002;
    final int MSG_PAGE_NOT_FOUND = 3001;
    final int MSG_PAY_OK = 4001;
    final int MSG_PAY_OK_ALT = 4002;
    final int MSG_ALIPAY_START = 5001;
    final int MSG_ALIPAY_RESULT = 5002;
    final int MSG_ALIPAY_CANCEL = 5003;
    final int MSG_WX_START = 6001;
    final int MSG_SHENGPAY_ORDER = 6002;
    final int MSG_DISMISS = 7001;
    final int MSG_SHOW_LOADING = 8001;
    final int MSG_ERROR = 8002;
    final int MSG_CHECK_ORDER = 9001;
    final int MSG_RELOAD = 10001;
    final int MSG_LOGIN_FAILED = 2003;
    final int MSG_OPEN_WEIXIN = 11001;
    /**
     * Points at the instance most recently made by create(); a new create() replaces it and
     * onHide() clears it.
     */
    private static PayWebPopup sPayWebPopup = null;
    /**
     * Static, so every instance shares the last Activity and its application context; create()
     * must set both before the constructor runs because the constructor reads them.
     */
    static Activity activity;
    static Context appContext;
    boolean isActive = true;
    /**
     * True while the popup is meant to be visible; onShow() shows it again only while this is
     * true, and dismissPopup()/goBack() clear it.
     */
    private boolean popupShowing = true;
    GMcenter gmCenter;
    String pageType;
    private Dialog dialog = null;
    private View contentView = null;
    private PopupWindow popupWindow = null;

    private int screenHeight;
    private int screenWidth;
    private PopupWindow.OnDismissListener dismissListener;

    private ProgressBar progressBar;

    private TextView title;

    private Button home;

    private ImageView back;

    private float density;
    private TextView anchorView = null;
    private ProgressBar progressSpinner;

    protected Handler handler;

    /**
     * The static fields are assigned first on purpose: the private constructor builds views from
     * activity and looks up GMcenter with appContext.
     */
    public static PayWebPopup create(Activity activity) {
        PayWebPopup.activity = activity;
        PayWebPopup.appContext = activity.getApplicationContext();

        sPayWebPopup = new PayWebPopup();
        return sPayWebPopup;
    }

    /**
     * The title, back, home, spinner and progress-bar widgets are created once and reused by every
     * later createContentView() call; only webView and contentView are replaced, by reload().
     */
    private PayWebPopup() {
        handler = new PayWebHandler(this);
        gmCenter = GMcenter.getInstance(appContext);

        title = new TextView(activity);
        anchorView = new TextView(activity);
        back = new ImageView(activity);
        home = new Button(activity);

        density = ScreenUtils.getDensity(activity);
        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        webView = new WebView(activity);
        progressSpinner = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        contentView = createContentView();
    }

    /**
     * Any open popup is dismissed and reload() swaps in a fresh WebView, so each show starts with
     * empty page history. pageType must be non-null because setTitleByPage and buildUrl call
     * equals on it.
     */
    public void show(String pageType, PopupWindow.OnDismissListener dismissListener) {
        this.pageType = pageType;
        if (popupWindow != null)
            popupWindow.dismiss();
        this.dismissListener = dismissListener;
        reload();
        setTitleByPage(this.pageType);
        loadPage();
    }

    /**
     * Order data for the "pay" page; buildUrl appends these values to the query string without URL
     * encoding, so a productName containing '&' or a space changes the query. money goes through
     * Float's string form, so 6 becomes "money=6.0".
     */
    private int isUse;
    private float money;
    private String productName;
    private String charId;
    private String serverId;
    private String callbackInfo;
    private String sessionId;
    /**
     * Pending flags: each is set when a request is sent and cleared in onSuccess/onError for the
     * same method, so a page that fires the same pay URL twice before the reply gets only one
     * request.
     */
    boolean sinaLoginPending;
    boolean qqLoginPending;
    private boolean qqCallbackPending;
    private boolean heePayRequested;
    private boolean heePayZfbRequested;
    private boolean shengPayRequested;
    private boolean alipayRequested;
    private boolean wx18Requested;
    /**
     * Saved from the QQ token reply (method 31) so the openid reply (method 32) can pass it on
     * together with the openid.
     */
    private String accessToken;
    WebView webView;
    private final String notFound = "Page not found !";
    String cpOrderId;
    private String pendingText = "";

    /**
     * An unknown pageType leaves the title unchanged; because the same TextView is reused, it
     * keeps showing the previous page's title.
     */
    private void setTitleByPage(String pageType) {
        if (pageType.equals("moreapp")) {
            title.setText("更多游戏");
        } else if (pageType.equals("payorder")) {
            title.setText("充值查询");
        } else if (pageType.equals("bbs")) {
            title.setText("游戏专区");
        } else if (pageType.equals("pack")) {
            title.setText("游戏礼包");
        } else if (pageType.equals("manage")) {
            title.setText("账户中心");
        } else if (pageType.equals("sinalogin")) {
            title.setText("微博登录");
        } else if (pageType.equals("qqlogin")) {
            title.setText("QQ登录");
        } else if (pageType.equals("pay")) {
            title.setText("充值");
        }
    }

    /**
     * Closes the window and shows a toast; popupShowing is left as it is.
     */
    final void onLoginFailed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ToastUtils.show(appContext, "登录失败,请联系网站");
    }

    /**
     * Builds the view tree: a RelativeLayout holding the title bar, a LinearLayout with the
     * WebView, a centered spinner and a thin horizontal progress bar. All sizes are pixels scaled
     * by density, so the title bar is 100 × density tall.
     */
    private View createContentView() {
        RelativeLayout bodyLayout = new RelativeLayout(activity);
        bodyLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (density * 100));
        LinearLayout titleBody = new LinearLayout(activity);
        titleBody.setBackgroundColor(Color.parseColor("#0086ff"));
        titleBody.setLayoutParams(titleParams);
        titleBody.setOrientation(LinearLayout.HORIZONTAL);
        titleBody.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout btnlayout = new LinearLayout(activity);
        btnlayout.setLayoutParams(bParams);

        // back
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                (int) (24 * density), (int) (35 * density));
        backParams.topMargin = (int) (20 * density);
        backParams.leftMargin = (int) (40 * density);
        backParams.bottomMargin = (int) (20 * density);
        backParams.rightMargin = (int) (20 * density);
        back.setLayoutParams(backParams);
        // The drawable id is found by name at run time through ResourceUtils, so the resource must
        // exist under this exact name in the host app.
        back.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_bt_back"));
        // The listener is set on the whole wrapper, not on the arrow alone, so taps on the 20–40 ×
        // density margins around the arrow also count as back.
        btnlayout.setOnClickListener(new BackClickListener(this));
        // Needed because back is reused: when reload() runs this method again, the old parent
        // still holds the view, and addView would throw IllegalStateException for a child that
        // already has a parent.
        Utils.removeParentView(back);
        btnlayout.addView(back);

        // home
        LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(
                (int) (100 * density), (int) (40 * density));
        homeParams.rightMargin = (int) (20 * density);

        home.setLayoutParams(homeParams);
        home.setTextColor(Color.parseColor("#0086ff"));
        home.setText("");
        home.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_hdyx"));
        home.setGravity(Gravity.CENTER_VERTICAL);
        home.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
        home.setRight((int) (10 * density));
        home.getPaint().setFakeBoldText(false);
        // HomeClickListener gets this instance so it can reach the popup's package-level methods.
        home.setOnClickListener(new HomeClickListener(this));

        // title
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        title.setLayoutParams(middleParams);
        title.setTextColor(Color.WHITE);
        title.setPadding(0, (int) (15 * density), 0, 0);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

        // 移除已有的父类
        Utils.removeParentView(btnlayout);
        Utils.removeParentView(title);
        Utils.removeParentView(home);

        // 将组件跟title_body对接
        titleBody.addView(btnlayout);
        titleBody.addView(title);
        titleBody.addView(home);

        // 旋转进度包，进度条，resultlayout//
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                (int) (100 * density), (int) (100 * density));
        progressSpinner.setLayoutParams(progressParams);

        // Worked example with a 1080×1920 screen and density 3: the spinner is 300 px square,
        // leftMargin = (1080 − 300) / 2 = 390 and topMargin = 240 + (1920 − 540) / 2 = 930. This
        // centers it in the region below 80 × density.
        progressParams.leftMargin = (screenWidth - (int) (100 * density)) / 2;
        progressParams.topMargin = (int) (80 * density) + (screenHeight - (int) (180 * density)) / 2;

        // 进度条
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * density));
        progressBar.setLayoutParams(pbParams);
        // The bar is 10 × density tall and sits from 65 to 75 × density, inside the 100 × density
        // title bar.
        pbParams.topMargin = (int) (65 * density);

        // resultlayout
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout resultlayout = new LinearLayout(activity);
        resultlayout.setLayoutParams(resultParams);
        // The WebView container starts 80 × density from the top; the WebView below is given the
        // remaining screenHeight − 80 × density.
        resultParams.topMargin = (int) (80 * density);
        resultlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // webview
        LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - (int) (80 * density));
        webView.setLayoutParams(webviewParams);
        WebSettings webSettings = webView.getSettings();
        // These settings go onto whichever WebView is current; reload() creates a new WebView and
        // calls this method again, so every instance gets the same configuration.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setSupportZoom(true); // 设置支持缩放
        // Each listener and client gets this popup, which is how page events reach goBack(),
        // setProgress() and the handle*Url methods.
        webView.setOnLongClickListener(new WebLongClickListener(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new PayWebChromeClient(this));

        // The same reuse rule as for the back arrow: each view is detached from the layout built
        // by an earlier call before it is added to the new one.
        Utils.removeParentView(webView);
        Utils.removeParentView(titleBody);
        Utils.removeParentView(resultlayout);
        Utils.removeParentView(progressSpinner);
        Utils.removeParentView(progressBar);

        // 将整个Webview框架与body对接
        resultlayout.addView(webView);
        bodyLayout.addView(titleBody);
        bodyLayout.addView(resultlayout);
        bodyLayout.addView(progressSpinner);
        bodyLayout.addView(progressBar);
        return bodyLayout;
    }

    /**
     * Uses the application context for the new WebView. The old contentView is dropped;
     * popupWindow still shows it until showPopup() calls setContentView with the new one.
     */
    public void reload() {
        webView = new WebView(appContext);
        contentView = createContentView();
    }

    /**
     * Setting the maximum to 100 lets setProgress take a 0–100 value directly.
     */
    final void showProgress() {
        progressSpinner.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressSpinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only moves the horizontal bar; showProgress()/hideProgress() control whether it is visible.
     */
    void setProgress(int value) {
        progressBar.setProgress(value);
    }

    /**
     * The PopupWindow is created once at the current screen size and reused. setContentView runs
     * every time because reload() replaces contentView.
     */
    private void showPopup(TextView anchorView) {
        if (null == popupWindow) {
            popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions when it is outside-touchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        // The anchor view here is only needed for its window token lookup with Gravity.CENTER and
        // zero offsets, which place the popup in the middle of the screen.
        popupWindow.showAtLocation(new TextView(activity), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    /**
     * Dismissing first matters because PopupWindow.showAtLocation does nothing while the window is
     * already showing, so the new content would not appear. Any exception is only logged, so a
     * failed load leaves the caller running.
     */
    private void loadPage() {
        try {
            if (popupWindow != null)
                popupWindow.dismiss();
            showPopup(anchorView);
            updateWebLayout();
            String url = this.buildUrl();
            webView.loadUrl(url);
        } catch (Exception e) {
            Utils.E("Error:" + e.toString() + "1111");
        }
    }

    /**
     * Reads the screen size again on each call, so a rotation after construction is reflected in
     * the WebView's width and height.
     */
    private void updateWebLayout() {
        screenHeight = ScreenUtils.getScreenHeight(appContext);
        screenWidth = ScreenUtils.getScreenWidth(appContext);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                screenWidth, screenHeight - (int) (80 * density));
        webView.setLayoutParams(resultParams);
    }

    /**
     * The session id comes from the "abc" preferences; if it is missing, string concatenation
     * writes the text "null" into the URL. Example for "bbs": base +
     * "&ac=bbs&sessionid=…&appid=…&coopid=…&sdkversion=4.1". Any pageType that is not listed
     * returns the bare base URL.
     */
    private String buildUrl() {
        SharedPreferences shared = appContext.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sessionId = shared.getString("sessionid", null);

        String tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";

        if (pageType.equals("moreapp")) {
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "moreapp";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";
        } else if (pageType.equals("payorder")) {
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "paylog";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";
        } else if (pageType.equals("pack")) {
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "pack";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";

        } else if (pageType.equals("manage")) {
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "manage";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";
        } else if (pageType.equals("bbs")) {
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "bbs";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";
        } else if (pageType.equals("sinalogin")) {
            // Starts the Weibo OAuth authorization-code flow, with the SDK API as redirect target;
            // the later token reply is handled as method 17 in onSuccess.
            tmp = "https://api.weibo.com/oauth2/authorize?client_id="
                    + GMcenter.getConfigInfo().getSinaAppKey()
                    + "&response_type=code&redirect_uri=http://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
        } else if (pageType.equals("qqlogin")) {
            // redirect_uri is passed through URLEncoder so its own '?' and '=' characters don't
            // split the outer query; the token reply is handled as method 31.
            tmp = "https://graph.qq.com/oauth2.0/authorize?"
                    + "client_id="
                    + GMcenter.getConfigInfo().getQqAppId()
                    + "&response_type=code&redirect_uri="
                    + URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin") + "&state=1";
        } else if (pageType.equals("pay")) {
            // Only this branch sends the order fields; the other pages send session, app and coop
            // ids.
            tmp = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
            tmp = tmp + "&ac=" + "pay";
            tmp = tmp + "&sessionid=" + sessionId;
            tmp = tmp + "&appid=" + GMcenter.getConfigInfo().getAppId();
            tmp = tmp + "&isuse=" + isUse;
            tmp = tmp + "&money=" + money;
            tmp = tmp + "&productname=" + productName;
            tmp = tmp + "&charId=" + charId;
            tmp = tmp + "&serverId=" + serverId;
            tmp = tmp + "&callbackInfo=" + callbackInfo;
            tmp = tmp + "&cporderid=" + cpOrderId;
            tmp = tmp + "&coopid=" + GMcenter.getConfigInfo().getCoopId();
            tmp = tmp + "&sdkversion=" + "4.1";
        }
        return tmp;
    }


    /**
     * Dismisses the window without calling dismissListener and drops the static reference; callers
     * that still hold this instance can keep using it.
     */
    @Override
    public void onHide() {
        if (popupWindow != null) {
            dismissPopup("");
        }
        if (sPayWebPopup != null) {
            sPayWebPopup = null;
        }
    }

    /**
     * Shows the window again only if it was showing before and nothing dismissed it on purpose.
     * PayActivity shows it again only for "pay" and any other host only for non-pay pages, so each
     * host brings back only the pages it opened.
     */
    @Override
    public void onShow() {
        if (popupWindow != null) {
            if (popupShowing && pageType != null) {
                if (activity instanceof PayActivity) {
                    if (pageType.equals("pay")) {
                        updateWebLayout();
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(anchorView,
                                    Gravity.CENTER, 0, 0);
                        }
                    }
                } else {
                    if (!pageType.equals("pay")) {
                        updateWebLayout();
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(anchorView,
                                    Gravity.CENTER, 0, 0);
                        }

                    }
                }
            }
        }
    }

    /**
     * Packs both strings into a List as msg.obj, with val1 at index 0 and val2 at index 1; val2
     * may be null, as the pay-order replies pass it.
     */
    protected void sendResult(int code, String val1, String val2) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        List<String> items = new ArrayList<String>();
        items.add(val1);
        items.add(val2);
        msg.obj = items;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int method, Object result) {
        Utils.E("method： " + method);
        switch (method) {
            case 17:
                sinaLoginPending = false;
                if (result != null && result.toString().length() > 0) {
                    String reply = result.toString();
                    if (reply != null) {
                        // The reply must contain the text "access_token" and then parse as JSON
                        // with access_token, expires_in and uid; a missing field throws
                        // JSONException and reports login failure. Tokens are stored in
                        // preferences named uid + "_sina", for example "123_sina".
                        int token_start = reply.indexOf("access_token");
                        if (token_start != -1) {
                            try {
                                String access_token = new JSONObject(
                                        reply).getString("access_token");
                                String expires_in = new JSONObject(
                                        reply).getString("expires_in");
                                String uid = new JSONObject(reply)
                                        .getString("uid");
                                SharedPreferences shared = appContext
                                        .getSharedPreferences(uid
                                                        + "_sina",
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("access_token", access_token);
                                editor.putString("expires_in", expires_in);
                                editor.putString("uid", uid);
                                editor.commit();

                                if (uid != null) {
                                    sendResult(MSG_SINA_LOGIN_OK, uid, access_token);
                                } else {
                                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 18:
                // Only the exact reply "SUCCESS" counts as paid; any other non-empty reply is
                // passed as-is as order data under MSG_HEEPAY_ORDER.
                heePayRequested = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null) {
                            if (result.toString().equals("SUCCESS")) {
                                handler.sendEmptyMessage(MSG_PAY_OK);
                            } else {
                                sendResult(MSG_HEEPAY_ORDER, result.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 19:
                // Same handling as method 18, and it posts the same MSG_HEEPAY_ORDER code, so both
                // channels share one follow-up in the handler.
                heePayZfbRequested = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null) {
                            if (result.toString().equals("SUCCESS")) {
                                handler.sendEmptyMessage(MSG_PAY_OK);
                            } else {
                                sendResult(MSG_HEEPAY_ORDER, result.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 20:
                // A reply other than SUCCESS goes out as MSG_SHENGPAY_ORDER for the SMC payment
                // step.
                shengPayRequested = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null) {
                            if (result.toString().equals("SUCCESS")) {
                                handler.sendEmptyMessage(MSG_PAY_OK);
                            } else {
                                sendResult(MSG_SHENGPAY_ORDER, result.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 21:
                // A reply other than SUCCESS goes out as MSG_ALIPAY_RESULT together with the raw
                // reply text.
                alipayRequested = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null) {
                            if (result.toString().equals("SUCCESS")) {
                                handler.sendEmptyMessage(MSG_PAY_OK);
                            } else {
                                sendResult(MSG_ALIPAY_RESULT, result.toString(), null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 22:
                // A reply other than SUCCESS must be JSON such as {"code":200,"url":"…"}; with
                // code 200 and a non-null url the url opens in an external app and no message is
                // posted, otherwise MSG_ERROR is posted.
                wx18Requested = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null) {
                            if (result.toString().equals("SUCCESS")) {
                                handler.sendEmptyMessage(MSG_PAY_OK);
                            } else {
                                JSONObject resp = new JSONObject(result.toString());
                                if (resp != null) {
                                    int respCode = Utils.checkInt(resp.get("code"));
                                    String respUrl = Utils.checkEmpty(resp.get("url"));

                                    if ((respCode == 200) && (respUrl != null)) {
                                        openBrowser(appContext, respUrl);
                                    } else {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }

                                } else {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 31:
                // Expects a form-encoded reply. Example
                // "access_token=ABC&expires_in=3600&refresh_token=X": 0 + 13 = 13 gives
                // accessToken = "ABC" (13–16); 16 + 12 = 28 gives expires_in = "3600" (28–32). A
                // reply without the later markers makes substring throw, which reports login
                // failure.
                qqLoginPending = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        String reply = result.toString();
                        if (reply != null) {
                            int token_start = reply.indexOf("access_token");
                            int expires_in_start = reply.indexOf("&expires_in=");
                            int refresh_token_start = reply.indexOf("&refresh_token=");
                            if (token_start != -1) {
                                // skip "access_token=" and "&expires_in="
                                token_start += 13;
                                accessToken = reply.substring(token_start,
                                        expires_in_start);
                                expires_in_start += 12;
                                String expires_in = reply.substring(
                                        expires_in_start, refresh_token_start);
                                Utils.E(expires_in);
                                // The openid lookup is sent only once while one is outstanding;
                                // its reply arrives as method 32, which clears qqCallbackPending
                                // again.
                                if (!qqCallbackPending) {
                                    ApiRequests.queryWithAccessToken(appContext, this, accessToken);
                                    qqCallbackPending = true;
                                }
                                String openid = null;
                                SharedPreferences shared = appContext
                                        .getSharedPreferences("qq" + "_"
                                                        + openid,
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("access_token", accessToken);
                                editor.putString("expires_in", expires_in);
                                editor.putString("openid", openid);
                                editor.commit();
                            } else {
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 32:
                // The reply is JSONP such as callback( {"openid":"AB"} ); and is stripped to
                // {"openid":"AB"} before parsing. All spaces are removed, including any inside
                // values.
                qqCallbackPending = false;
                if (result != null && result.toString().length() > 0) {
                    String reply = result.toString();
                    if (reply.indexOf("callback") != -1) {
                        String data = reply.replace("callback(", "")
                                .replace(");", "").replace(" ", "");
                        try {
                            String openid = new JSONObject(data)
                                    .getString("openid");
                            if (openid != null) {
                                // Pairs the openid with the accessToken saved during method 31, so
                                // that step must have finished before this reply arrives.
                                sendResult(MSG_QQ_LOGIN_OK, openid, accessToken);
                            } else {
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 34:
                // Order-check reply: code 1 posts MSG_PAY_OK with this popup's cpOrderId. resp.get
                // throws JSONException when "code" or "orderid" is missing, and that path only
                // dismisses the popup, without a message.
                try {
                    JSONObject resp = new JSONObject(result.toString());
                    int respCode = Utils.checkInt(resp.get("code"));
                    resp.get("orderid").toString();
                    if (respCode == 1) {
                        sendResult(MSG_PAY_OK, this.cpOrderId, null);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissPopup("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int method, int code) {
        switch (method) {
            case 18:
                heePayRequested = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 19:
                heePayZfbRequested = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 20:
                shengPayRequested = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 21:
                alipayRequested = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 22:
                wx18Requested = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 31:
                qqLoginPending = false;
                break;
            case 32:
                qqCallbackPending = false;
                break;
            case 34:
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for a null sinaId. Otherwise it writes the session to the "abc" preferences:
     * sealed with SecretBox under "p" and plain under "sessionid" for buildUrl. It then closes the
     * popup and asks GMcenter to check the login.
     */
    void onSinaLogin(String sinaId, String sessid) {
        if (sinaId != null) {
            gmCenter.setLoginType("2");
            gmCenter.setUsername("s_" + sinaId);
            SharedPreferences shared = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            // gmCenter gets the username "s_" + id, while the stored "u" entry uses "sina_" + id;
            // the per-user logintype key uses the "sina_" form.
            editor.putString("p", SecretBox.seal(sessid));
            editor.putString("sessionid", sessid);
            editor.putString("u", "sina_" + sinaId);
            editor.putString("logintype", "2");
            editor.putString("sina_" + sinaId + "_logintype", "2");
            editor.commit();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            gmCenter.checkLogin();
        }
    }

    /**
     * qqId must have at least 12 characters: substring(0, 12) throws before commit otherwise, and
     * nothing is stored or dismissed.
     */
    final void onQqLogin(String qqId, String sessid) {
        if (qqId != null) {
            gmCenter.setLoginType("3");
            gmCenter.setUsername("qq_" + qqId);
            SharedPreferences shared = appContext.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("p", SecretBox.seal(sessid));
            editor.putString("sessionid", sessid);
            // Only the first 12 characters go into the stored user name and its logintype key,
            // while gmCenter gets the full id after "qq_".
            editor.putString("u", "qq_" + qqId.substring(0, 12));
            editor.putString("logintype", "3");
            editor.putString("qq_" + qqId.substring(0, 12) + "_logintype", "3");
            editor.commit();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            gmCenter.checkLogin();
        }
    }

    /**
     * The WebView's history is used first; only when there is no page to go back to is the popup
     * closed with "payback", which also calls dismissListener.
     */
    final void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (null != popupWindow) {
                dismissPopup("payback");
                popupShowing = false;
            }
        }
    }

    /**
     * The "pay" and default branches behave the same way; only "payback" calls dismissListener,
     * which must have been set by show() or it throws NullPointerException.
     */
    final void dismissPopup(String from) {
        if (from.equals("pay")) {
            if (null != popupWindow) {
                popupWindow.dismiss();
                popupShowing = false;
            }
        } else if (from.equals("payback")) {
            if (null != popupWindow) {
                popupWindow.dismiss();
                dismissListener.onDismiss();
                popupShowing = false;
            }
        } else {
            if (null != popupWindow) {
                popupWindow.dismiss();
                popupShowing = false;
            }
        }
    }

    /**
     * The GMcenter pay listener is told before the popup closes; a result of "1" shows the success
     * toast and anything else shows the failure toast.
     */
    final void onPayResult(String result, String orderId) {
        GMcenter.getPayListener().paySuccessed(result, orderId);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (result.equals("1")) {
            ToastUtils.show(appContext, "支付成功");
        } else {
            ToastUtils.show(appContext, "支付失败");
        }
    }

    /**
     * The sign is the MD5 of orderId, appId and signKey joined with no separator, for example "A1"
     * + "7" + key. The reply returns through onSuccess/onError as method 34.
     */
    final void checkOrder() {
        String orderId = this.cpOrderId;
        String appId = GMcenter.getConfigInfo().getAppId() + "";
        String signKey = "SIGN_KEY_PLACEHOLDER";
        String sign = Utils.getMD5Str(orderId + appId + signKey);
        ApiRequests.postActionType34(appContext, this, "chkorder&cporderid="
                + cpOrderId + "&appid=" + GMcenter.getConfigInfo().getAppId()
                + "&sign=" + sign + "&ostype=" + "android");
    }

    /**
     * AlipayPopupRunnable runs on a new thread, and the popup closes right away without waiting
     * for it to finish.
     */
    final void startAlipay(String orderInfo) {
        new Thread(new AlipayPopupRunnable(this, orderInfo)).start();
        if (popupWindow != null) {
            dismissPopup("");
        }
    }

    /**
     * Only non-web schemes are opened (the "http" check already covers "https"); empty and web
     * URLs are ignored. If no app handles the URI, startActivity throws, and the catch shows a
     * toast instead.
     */
    final void launchWeixinPay(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")
                && !url.startsWith("https")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Utils.E("aibwei_wxpay");
            } catch (Exception ex) {
                ToastUtils.showLong(activity,
                        "微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本");
            }
        }
    }

    /**
     * Expects JSON with token_id, agent_id, billno, paytype and cporderid; token_id "error" posts
     * MSG_ERROR. The popup closes in every case, including parse failures.
     */
    final void startHeePayActivity(String params) {
        try {
            JSONObject resp = new JSONObject(params);
            Intent intent = new Intent(appContext, HeePayActivity.class);

            if (resp.getString("token_id").equals("error")) {
                handler.sendEmptyMessage(MSG_ERROR);
            } else {
                intent.putExtra("token_id", resp.getString("token_id"));
                intent.putExtra("agent_id", resp.getString("agent_id"));
                intent.putExtra("billno", resp.getString("billno"));
                intent.putExtra("paytype", resp.getString("paytype"));
                intent.putExtra("cporderid", resp.getString("cporderid"));

                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(MSG_ERROR);
        }
        if (popupWindow != null) {
            dismissPopup("");
        }
    }

    /**
     * Parses the order JSON and hands it to SMCPaymentClient with the PROD stage; SmcPayCallback
     * gets this popup for the payment outcome. The popup closes whether or not parsing succeeded.
     */
    final void startShengPay(String params) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setSignFromClient(false);
        try {
            JSONObject resp = new JSONObject(params);
            SmcPayCallback callback = new SmcPayCallback(this);
            SMCPaymentClient.performPay(activity, callback, resp, Stage.PROD);
        } catch (JSONException e) {
            handler.sendEmptyMessage(MSG_ERROR);
        }
        if (popupWindow != null) {
            dismissPopup("");
        }
    }

    /**
     * Called with the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start the
     * viewer.
     */
    private void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void handleShengPayUrl(String url) {
        String text = url.replace("http://quickpay_shengpay:", "");
        if (!shengPayRequested) {
            ApiRequests.postActionType20(appContext, this, "pay_order&" + text);
            shengPayRequested = true;
        }
    }

    /**
     * Same pattern for the Alipay prefix; the reply comes back as method 21 and only one request
     * is in flight at a time.
     */
    final void handleAlipayUrl(String url) {
        String text = url.replace("http://quickpay_alipay:", "");
        if (!alipayRequested) {
            ApiRequests.postActionType21(appContext, this, "pay_order&" + text);
            alipayRequested = true;
        }
    }

    /**
     * Same pattern for the HeePay WeChat prefix; the reply comes back as method 18 and is guarded
     * by heePayRequested.
     */
    final void handleHeePayWxUrl(String url) {
        String text = url.replace("http://quickpay_heepaywx:", "");
        if (!heePayRequested) {
            ApiRequests.postActionType18(appContext, this, "pay_order&" + text);
            heePayRequested = true;
        }
    }

    /**
     * Same pattern for the HeePay Alipay prefix; the reply comes back as method 19 and is guarded
     * by heePayZfbRequested.
     */
    final void handleHeePayZfbUrl(String url) {
        String text = url.replace("http://quickpay_heepayzfb:", "");
        if (!heePayZfbRequested) {
            ApiRequests.postActionType19(appContext, this, "pay_order&" + text);
            heePayZfbRequested = true;
        }
    }

    /**
     * Same pattern for the 18zfwx prefix; the reply comes back as method 22, whose success path
     * opens the returned URL outside the app.
     */
    final void handleWx18Url(String url) {
        String text = url.replace("http://quickpay_18zfwx:", "");
        if (!wx18Requested) {
            ApiRequests.postActionType22(appContext, this, "pay_order&" + text);
            wx18Requested = true;
        }
    }
}
