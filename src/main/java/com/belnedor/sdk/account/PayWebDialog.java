/*
 * Shows a full-screen dialog holding a WebView for the SDK's pay, account, gift, forum,
 * order-history and third-party login pages, and carries out the native payment and login steps
 * that follow from those pages. init stores the activity and builds a singleton whose view comes
 * from buildView. startPay, startPayWithListener and openPage record the page type and its
 * arguments, rebuild the WebView and call loadPage, which shows the dialog and loads the address
 * from buildUrl. Replies to network requests arrive in onSuccess and onError, which clear
 * per-request flags and forward outcome codes to the main-thread handler through postResult.
 * Whether the page was closed by the user is tracked in dialogVisible, which onShow checks before
 * showing the dialog again.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
 * Acts as both the show/hide listener and the callback for its own ApiRequests calls, so every
 * request below passes this instance and its reply comes back through onSuccess or onError with
 * the same request code.
 */
public class PayWebDialog implements ShowListener, ResultCallback {

	/**
	 * Singleton built by init and cleared by onHide; nothing here rebuilds it, so init must run
	 * again after onHide.
	 */
	private static PayWebDialog instance;
	/**
	 * Set by init before the constructor runs, because the constructor and buildView create all
	 * views from it.
	 */
	static Activity activity;
	static Context appContext;
	private float scale;
	private int screenWidth;
	private int screenHeight;
	private View contentView = null;
	private TextView titleView;
	private Button gameButton;
	private ImageView backIcon;
	WebView webView;
	String pageType;
	private String sessionId;
	private String accessToken;
	private String pendingUrl = "";
	private ProgressBar progressBar;
	private ProgressBar spinner;
	private PopupWindow popupWindow = null;
	private final String pageNotFound = "Page not found !";
	/**
	 * False once the user has closed the page with the back button or the game button; onShow then
	 * leaves the dialog hidden until a new page is loaded.
	 */
	private boolean dialogVisible = true;
	private TextView tipView;
	boolean initialized = true;
	/**
	 * Values of Message.what sent to the handler; onSuccess and onError post one of these after
	 * each reply.
	 */
	final int msgWeixinPay = 1001;
	final int msgHeePayOrder = 1002;
	final int msgSinaLogin = 2001;
	final int msgQqLogin = 2002;
	final int msgQqLoginPrompt = 3001;
	final int msgPaySuccess = 4001;
	final int msgPayPending = 4002;
	final int msgAlipayStart = 5001;
	final int msgAlipayResult = 5002;
	final int msgAlipayError = 5003;
	final int msgShengpayStart = 6001;
	final int msgShengpayResult = 6002;
	final int msgTransferStart = 7001;
	final int msgNetworkStart = 8001;
	final int msgPayFailed = 8002;
	final int msgRefreshStart = 9001;
	final int msgRefresh = 10001;
	final int msgLoginFailed = 2003;
	final int msgInit = 11001;
	protected Handler handler;//主线程队列

	private float money;
	String cpOrderId;
	private int isUse;
	private String productName;
	private String charId;
	private String serverId;
	private String callbackInfo;
	private PopupWindow.OnDismissListener dismissListener;

	private Dialog dialog = null;
	/**
	 * Login flags: onSuccess and onError clear sinaRequesting for request 17 and qqRequesting for
	 * request 31.
	 */
	boolean sinaRequesting;
	boolean qqRequesting;
	GMcenter gmCenter;

	/**
	 * Needs the static activity and appContext already set, so only init calls it; the views made
	 * here are created once and reused by every later buildView.
	 */
	private PayWebDialog() {
		handler = new PayMessageHandler(this);
		gmCenter = GMcenter.getInstance(appContext);
		titleView = new TextView(activity);
		tipView = new TextView(activity);
		backIcon = new ImageView(activity);
		gameButton = new Button(activity);
		scale = ScreenUtils.getScale(activity);
		screenWidth = ScreenUtils.getScreenWidth(activity);
		screenHeight = ScreenUtils.getScreenHeight(activity);
		webView = new WebView(activity);
		spinner = new ProgressBar(activity);
		progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		contentView = buildView();
	}

	/**
	 * Must be called before any other method; each call replaces the previous singleton with a new
	 * one bound to the given activity.
	 */
	public static PayWebDialog init(Activity activity) {
		PayWebDialog.activity = activity;
		PayWebDialog.appContext = activity.getApplicationContext();
		instance = new PayWebDialog();

		return instance;
	}

	/**
	 * A fresh WebView starts a new page with empty history, so goBack cannot step back into the
	 * previous page; the layout is rebuilt because the old one still holds the old WebView.
	 */
	public void resetWebView() {
		webView = new WebView(appContext);
		contentView = buildView();
	}

	/**
	 * Creates a new Dialog each time, so a dialog from an earlier load must be dismissed first,
	 * which loadPage does.
	 */
	private void showDialog(final TextView anchorView) {

		dialog = new Dialog(activity, ResourceUtils.getIdByName(appContext, "style",
				"game_sdk_processDialog"));
		// contentView may still be attached to a previous dialog, and setContentView would fail on
		// a view that already has a parent.
		Utils.removeParentView(contentView);
		dialog.setContentView(contentView);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the search key so it cannot act on the dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				// Only the first key-down of a back press counts, so holding the key steps back
				// through the WebView history once, not once per repeat.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
					goBack();
					return true;
				} else {
					return false;
				}
			}
		});

		Window window = dialog.getWindow();
		if (null != window) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			// The dialog is sized to the whole display; dialogVisible is set only when a window
			// exists, so without one the dialog is never shown.
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = d.getWidth();
			p.height = d.getHeight();
			window.setAttributes(p);
			dialog.show();
			dialogVisible = true;
		}

	}

	/**
	 * Stores the order fields that buildUrl puts into the "pay" address; the old dialog is hidden
	 * before the WebView is replaced.
	 */
	public void startPay(String pageType, int isUse, float money,
			String productName, String serverId, String charId,
			String cpOrderId, String callbackInfo) {
		this.pageType = pageType;
		this.isUse = isUse;
		this.money = money;
		this.productName = productName;
		this.serverId = serverId;
		this.charId = charId;
		this.cpOrderId = cpOrderId;
		this.callbackInfo = callbackInfo;
		if (dialog != null) {
			dialog.hide();
		}
		resetWebView();
		setTitle(this.pageType);
		loadPage();
	}

	/**
	 * Same as startPay but also keeps a listener that dismissDialog("payback") calls when the user
	 * backs out of the first page; the old dialog is closed later by loadPage.
	 */
	public void startPayWithListener(String pageType, int isUse, float money,
			String productName, String serverId, String charId,
			String cpOrderId, String callbackInfo,
			PopupWindow.OnDismissListener dismissListener) {
		this.pageType = pageType;
		this.isUse = isUse;
		this.money = money;
		this.productName = productName;
		this.serverId = serverId;
		this.charId = charId;
		this.cpOrderId = cpOrderId;
		this.callbackInfo = callbackInfo;
		this.dismissListener = dismissListener;
		resetWebView();
		setTitle(this.pageType);
		loadPage();
	}

	/**
	 * Opens a non-payment page; the order fields from an earlier startPay stay in place but only
	 * the "pay" address uses them.
	 */
	public void openPage(String openPage, PopupWindow.OnDismissListener dismissListener) {
		this.pageType = openPage;
		if (dialog != null) {
			dialog.hide();
		}
		this.dismissListener = dismissListener;
		resetWebView();
		setTitle(this.pageType);
		loadPage();
	}

	/**
	 * pageName must be non-null; an unknown name leaves the title from the previous page.
	 */
	private void setTitle(String pageName) {
		if (pageName.equals("moreapp")) {
			titleView.setText("更多游戏");
		} else if (pageName.equals("payorder")) {
			titleView.setText("充值查询");
		} else if (pageName.equals("bbs")) {
			titleView.setText("游戏专区");
		} else if (pageName.equals("pack")) {
			titleView.setText("游戏礼包");
		} else if (pageName.equals("manage")) {
			titleView.setText("账户中心");
		} else if (pageName.equals("sinalogin")) {
			titleView.setText("微博登录");
		} else if (pageName.equals("qqlogin")) {
			titleView.setText("QQ登录");
		} else if (pageName.equals("pay")) {
			titleView.setText("充值");
		}
	}

	/**
	 * Each page type adds its action name plus session, app and coop ids to the base address,
	 * while the login types replace it with an OAuth authorize address; an unknown type gets the
	 * base address alone. Values are appended as given, and a missing stored session id becomes
	 * the text "null".
	 */
	private String buildUrl() {

		SharedPreferences prefs = appContext.getSharedPreferences("abc",
				Context.MODE_PRIVATE);
		// Read again on every call, so a session id stored by onSinaLogin or onQqLogin is used by
		// the next page.
		sessionId = prefs.getString("sessionid", null);
		String url = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
		if (pageType.equals("moreapp")) {
			url += "&ac=moreapp";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		} else if (pageType.equals("payorder")) {
			url += "&ac=paylog";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		} else if (pageType.equals("pack")) {
			url += "&ac=pack";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		} else if (pageType.equals("manage")) {
			url += "&ac=manage";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		} else if (pageType.equals("bbs")) {
			url += "&ac=bbs";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		} else if (pageType.equals("sinalogin")) {
			url = "https://api.weibo.com/oauth2/authorize?client_id="
					+ GMcenter.getConfigInfo().getSinaAppKey()
					+ "&response_type=code&redirect_uri=http://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
		} else if (pageType.equals("qqlogin")) {
			url = "https://graph.qq.com/oauth2.0/authorize?client_id="
					+ GMcenter.getConfigInfo().getQqAppId()
					+ "&response_type=code&redirect_uri="
					+ URLEncoder.encode("http://api.gamesdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin")
					+ "&state=1";
		} else if (pageType.equals("pay")) {
			url += "&ac=pay";
			url += "&sessionid=" + sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&isuse=" + isUse;
			url += "&money=" + money;
			url += "&productname=" + productName;
			url += "&charId=" + charId;
			url += "&serverId=" + serverId;
			url += "&callbackInfo=" + callbackInfo;
			url += "&cporderid=" + cpOrderId;
			url += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			url += "&sdkversion=4.1";
		}

		return url;
	}

	/**
	 * Re-shows a dialog the app hid, keeping pay pages to PayActivity and all other pages to any
	 * other activity, so each host only brings back its own kind of page.
	 */
	@Override
	public void onShow() {
		// A dialog the user closed has dialogVisible false and is not brought back here.
		if (dialog != null && dialogVisible == true && pageType != null) {
			if (activity instanceof PayActivity) {
				if (pageType.equals("pay")) {
					updateWebViewLayout();
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			} else {
				if (!pageType.equals("pay")) {
					updateWebViewLayout();
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			}
		}
	}

	/**
	 * Hides the dialog and drops the singleton, so the next use needs a new init.
	 */
	@Override
	public void onHide() {
		if (dialog != null) {
			dismissDialog("");
		}
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Screen size is read again so the WebView fits after a rotation; the height leaves room for
	 * the title bar, for example a 1920 px screen at scale 2 gives 1920 - 160 = 1760 px.
	 */
	private void updateWebViewLayout() {
		screenHeight = ScreenUtils.getScreenHeight(appContext);
		screenWidth = ScreenUtils.getScreenWidth(appContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screenWidth, screenHeight - (int) (scale * 80));
		webView.setLayoutParams(lp);
	}

	void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because this is called with the application context, which
	 * has no task of its own.
	 */
	private void openBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Builds a RelativeLayout with the title bar at the top, the WebView container below it, and
	 * the spinner and horizontal progress bar laid over them. The back icon, title, game button,
	 * spinner and progress bar are fields created once, so each is removed from its old parent
	 * before it is added here; addView throws IllegalStateException for a view that already has a
	 * parent.
	 */
	@SuppressWarnings("deprecation")
	private View buildView() {
		RelativeLayout mainLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainParams);

		// Title bar
		LinearLayout toplayout = null;
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (100 * scale));
		toplayout = new LinearLayout(activity);
		toplayout.setBackgroundColor(Color.parseColor("#0086ff"));
		toplayout.setLayoutParams(topLayoutParams);
		toplayout.setOrientation(LinearLayout.HORIZONTAL);
		toplayout.setGravity(Gravity.LEFT);

		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout iconlayout = new LinearLayout(activity);
		iconlayout.setLayoutParams(iconLayoutParams);
		// The whole icon area is clickable, not only the small icon, and it acts like the hardware
		// back key.
		iconlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		LinearLayout.LayoutParams backIconLayoutParams = new LinearLayout.LayoutParams(
				(int) (24 * scale), (int) (35 * scale));
		backIconLayoutParams.topMargin = (int) (20 * scale);
		backIconLayoutParams.leftMargin = (int) (40 * scale);
		backIconLayoutParams.bottomMargin = (int) (20 * scale);
		backIconLayoutParams.rightMargin = (int) (20 * scale);
		backIcon.setLayoutParams(backIconLayoutParams);
		backIcon.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable",
				"game_sdk_bt_back"));

		Utils.removeParentView(backIcon);
		iconlayout.addView(backIcon);

		// Game button
		LinearLayout.LayoutParams gameButtonParams = new LinearLayout.LayoutParams(
				(int) (100 * scale), (int) (40 * scale));
		gameButtonParams.rightMargin=(int) (20 * scale);
		gameButton.setLayoutParams(gameButtonParams);

		gameButton.setTextColor(Color.parseColor("#0086ff"));
		gameButton.setText("");
		gameButton.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable",
				"game_sdk_hdyx"));
		gameButton.setGravity(Gravity.CENTER_VERTICAL);
		gameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
		gameButton.setRight((int) (10 * scale));
		gameButton.getPaint().setFakeBoldText(false);
		gameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the page without calling the dismiss listener and marks it closed by the
				// user, so onShow keeps it hidden.
				if (dialog != null) {
					dialog.hide();
					dialogVisible = false;
				}
			}
		});

		// Title
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(0, (int) (15 * scale), 0, 0);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);

		Utils.removeParentView(iconlayout);
		Utils.removeParentView(titleView);
		Utils.removeParentView(gameButton);
		toplayout.addView(iconlayout);
		toplayout.addView(titleView);
		toplayout.addView(gameButton);

		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
				(int) (100 * scale), (int) (100 * scale));
		spinner.setLayoutParams(spinnerParams);
		// Centres the spinner in the area below the bar, for example width 1080 and scale 2 give
		// (1080 - 200) / 2 = 440, and height 1920 gives (1920 - 360) / 2 + 160 = 940.
		spinnerParams.leftMargin = (screenWidth - (int) (100 * scale)) / 2;
		spinnerParams.topMargin = (screenHeight - (int) (180 * scale)) / 2
				+ (int) (80 * scale);

		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (10 * scale));
		progressBar.setLayoutParams(progressBarParams);
		progressBarParams.topMargin = (int) (65 * scale);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout container = new LinearLayout(activity);
		container.setLayoutParams(containerParams);
		containerParams.topMargin = (int) (80 * scale);
		container.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, screenHeight
						- (int) (80 * scale));
		webView.setLayoutParams(webViewParams);

		WebSettings settings = webView.getSettings();
		// Pages rely on JavaScript, DOM storage and opening windows from script.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		webView.setWebViewClient(new PayDialogWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));

		Utils.removeParentView(webView);
		Utils.removeParentView(toplayout);
		Utils.removeParentView(container);
		Utils.removeParentView(spinner);
		Utils.removeParentView(progressBar);
		container.addView(webView);

		mainLayout.addView(toplayout);
		mainLayout.addView(container);
		mainLayout.addView(spinner);
		mainLayout.addView(progressBar);

		return mainLayout;
	}

	/**
	 * Steps back through the WebView history; at the first page it closes the dialog as "payback",
	 * which also calls the dismiss listener.
	 */
	final void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else if (dialog != null) {
			dismissDialog("payback");
			dialogVisible = false;
		}
	}

	/**
	 * The maximum is 100, matching the page progress values that setProgress receives.
	 */
	final void showProgress() {
		spinner.setVisibility(View.VISIBLE);
		progressBar.setMax(100);

		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		spinner.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Order matters: the old dialog is dismissed, a new one is shown, the WebView is resized and
	 * then the address is loaded. Any exception is only logged, so a failed load leaves whatever
	 * was shown.
	 */
	private void loadPage() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			showDialog(tipView);
			updateWebViewLayout();
			String url = buildUrl();
			webView.loadUrl(url);
		} catch (Exception e) {
			Utils.E("Error:" + e.toString() + "1111");
		}
	}

	/**
	 * Every branch only hides the dialog, so onShow can still show the same instance; only
	 * "payback" also calls the dismiss listener.
	 */
	final void dismissDialog(String dialogType) {
		if (dialogType.equals("pay")) {
			if (dialog != null) {
				dialog.hide();
				dialogVisible = false;
			}
		} else if (dialogType.equals("payback")) {
			if (dialog != null) {
				dialog.hide();
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
				dialogVisible = false;
			}
		} else {
			if (dialog != null) {
				dialog.hide();
				dialogVisible = false;
			}
		}
	}

	/**
	 * Only addresses whose scheme does not start with "http" are handed to the system, for example
	 * an app's own scheme; web addresses are ignored here. If no app can handle the address, the
	 * exception is caught and a toast is shown.
	 */
	final void openExternalApp(String url) {
		if (! TextUtils.isEmpty(url)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} catch (Exception e) {
					ToastUtils
							.showLong(activity,
									"手机没有安装支付宝或者微信,或者安装支付宝或者微信的版本过低.");
				}
			}
		}
	}

	/**
	 * Each request code clears its in-flight flag first, so the next attempt may send again
	 * whatever the reply was. Empty, null or unparsable replies end in msgLoginFailed for the
	 * login codes and msgPayFailed for the pay codes.
	 */
	@Override
	public void onSuccess(int requestCode, Object object) {
		switch (requestCode) {
		case 17:
			sinaRequesting = false;
			String response = null;
			if (object != null) {
				if (object.toString().length() > 0) {
					response = object.toString();
					if (response != null) {
						// The token, expiry and uid are saved under a preferences file named after
						// the uid, then uid and token go to the handler as msgSinaLogin.
						if (response.indexOf("access_token") != -1) {
							try {
								String access_token = new JSONObject(response)
										.getString("access_token");
								String expires_in = new JSONObject(response)
										.getString("expires_in");
								String uid = new JSONObject(response)
										.getString("uid");
								SharedPreferences s = appContext
										.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = s.edit();
								editor.putString("access_token", access_token);
								editor.putString("expires_in", expires_in);
								editor.putString("uid", uid);
								editor.commit();

								if (uid != null) {
									postResult(msgSinaLogin, uid, access_token);
								} else {
									handler.sendEmptyMessage(msgLoginFailed);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(msgLoginFailed);
							}
						} else {
							handler.sendEmptyMessage(msgLoginFailed);
						}
					} else {
						handler.sendEmptyMessage(msgLoginFailed);
					}
				} else {
					handler.sendEmptyMessage(msgLoginFailed);
				}
			} else {
				handler.sendEmptyMessage(msgLoginFailed);
			}
			break;
		case 18:
			heePayWxSent = false;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							// A reply of exactly "SUCCESS" means paid; any other text is passed on
							// with its code for the handler to act on.
							if ("SUCCESS".equals(object.toString())) {
								handler.sendEmptyMessage(msgPaySuccess);
							} else {
								postResult(msgHeePayOrder, object.toString(),
										null);
							}
						} else {
							handler.sendEmptyMessage(msgPayFailed);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgPayFailed);
					}
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} else {
				handler.sendEmptyMessage(msgPayFailed);
			}
			break;
		case 19:
			heePayZfbSent = false;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								handler.sendEmptyMessage(msgPaySuccess);
							} else {
								postResult(msgHeePayOrder, object.toString(),
										null);
							}
						} else {
							handler.sendEmptyMessage(msgPayFailed);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgPayFailed);
					}
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} else {
				handler.sendEmptyMessage(msgPayFailed);
			}
			break;
		case 20:
			shengPaySent = false;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								handler.sendEmptyMessage(msgPaySuccess);
							} else {
								postResult(msgShengpayResult, object.toString(),
										null);
							}
						} else {
							handler.sendEmptyMessage(msgPayFailed);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgPayFailed);
					}
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} else {
				handler.sendEmptyMessage(msgPayFailed);
			}
			break;
		case 21:
			alipaySent = false;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								handler.sendEmptyMessage(msgPaySuccess);
							} else {
								postResult(msgAlipayResult, object.toString(),
										null);
							}
						} else {
							handler.sendEmptyMessage(msgPayFailed);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgPayFailed);
					}
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} else {
				handler.sendEmptyMessage(msgPayFailed);
			}
			break;
		case 22:
			wxRedirectSent = false;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						if (object.toString() != null) {
							if ("SUCCESS".equals(object.toString())) {
								handler.sendEmptyMessage(msgPaySuccess);
							} else {
								// Here the reply is JSON; only code 200 with a url opens that url
								// in the browser, and anything else counts as a failed payment.
								JSONObject json = new JSONObject(object.toString());
								int code = 0;
								String url = null;
								if (json != null) {
									code = Utils.checkInt(json.get("code"));
									url = Utils.checkEmpty(json.get("url"));
									if ((code == 200) && (url != null)) {
										openBrowser(appContext, url);
									} else {
										handler.sendEmptyMessage(msgPayFailed);
									}
								} else {
									handler.sendEmptyMessage(msgPayFailed);
								}
							}
						} else {
							handler.sendEmptyMessage(msgPayFailed);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgPayFailed);
					}
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} else {
				handler.sendEmptyMessage(msgPayFailed);
			}
			break;
		case 31:
			qqRequesting = false;
			String tokenReply = null;
			if (object != null) {
				if (object.toString().length() > 0) {
					try {
						tokenReply = object.toString();
						if (tokenReply != null) {
							// The reply is form-encoded: "access_token=" is 13 characters and
							// "&expires_in=" is 12, so
							// "access_token=ABC&expires_in=7776000&refresh_token=XYZ" gives token
							// "ABC" (13 to 16) and expiry "7776000" (28 to 35). With no
							// "&refresh_token=" the substring call throws and ends in login
							// failure.
							int access_token_i = tokenReply
									.indexOf("access_token");
							int expires_in_i = tokenReply
									.indexOf("&expires_in=");
							int refresh_token_i = tokenReply
									.indexOf("&refresh_token=");
							if (access_token_i != -1) {
								// Kept in a field because the follow-up reply, handled in case 32,
								// posts it together with the openid.
								accessToken = tokenReply.substring(
										access_token_i + 13, expires_in_i);
								String expires_in = tokenReply.substring(
										expires_in_i + 12, refresh_token_i);

								// qqRequested allows only one follow-up query until case 32 or
								// onError clears it.
								if (!qqRequested) {
									ApiRequests.queryWithAccessToken(appContext, this,
											accessToken);
									qqRequested = true;
								}

								SharedPreferences s = appContext
										.getSharedPreferences("qq_" + null, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = s.edit();
								editor.putString("access_token", accessToken);
								editor.putString("expires_in", expires_in);
								editor.putString("openid", null);
								editor.commit();
							} else {
								handler.sendEmptyMessage(msgLoginFailed);
							}
						} else {
							handler.sendEmptyMessage(msgLoginFailed);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(msgLoginFailed);
					}
				} else {
					handler.sendEmptyMessage(msgLoginFailed);
				}
			} else {
				handler.sendEmptyMessage(msgLoginFailed);
			}

			break;
		case 32:
			qqRequested = false;
			String openIdReply = null;
			String openId = null;
			if (object != null) {
				if (object.toString().length() > 0) {
					openIdReply = object.toString();
					openId = null;
					// The reply wraps JSON in "callback( ... );"; the wrapper and all spaces are
					// stripped before parsing, then the openid and the token from case 31 are
					// posted as msgQqLogin.
					if (openIdReply.indexOf("callback") != -1) {
						openIdReply = openIdReply.replace("callback(", "");
						openIdReply = openIdReply.replace(");", "");
						openIdReply = openIdReply.replace(" ", "");
						try {
							openId = new JSONObject(openIdReply)
									.getString("openid");

							if (openId != null) {
								postResult(msgQqLogin, openId, accessToken);
							} else {
								handler.sendEmptyMessage(msgLoginFailed);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(msgLoginFailed);
							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(msgLoginFailed);
					}
				} else {
					handler.sendEmptyMessage(msgLoginFailed);
				}
			} else {
				handler.sendEmptyMessage(msgLoginFailed);
			}
			break;
		// Reply to checkOrder: code 1 posts msgPaySuccess with this game's cpOrderId; unreadable
		// JSON only hides the dialog.
		case 34:
			try {
				JSONObject json = new JSONObject(object.toString());
				int code = Utils.checkInt(json.get("code"));
				String orderid = json.get("orderid").toString();
				if (code == 1) {
					postResult(msgPaySuccess, cpOrderId, null);
				} else {
					handler.sendEmptyMessage(msgPayFailed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissDialog("");
			}
			break;
		}
	}

	/**
	 * Clears the same flags as onSuccess so a retry can be sent; pay codes also post msgPayFailed,
	 * while the login codes 31 and 32 post nothing.
	 */
	@Override
	public void onError(int requestCode, int statusCode) {
		switch (requestCode) {
		case 18:
			heePayWxSent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		case 19:
			heePayZfbSent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		case 20:
			shengPaySent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		case 21:
			alipaySent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		case 22:
			wxRedirectSent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		case 31:
			qqRequesting = false;
			break;
		case 32:
			qqRequested = false;
			break;
		case 34:
			shengPaySent = false;
			handler.sendEmptyMessage(msgPayFailed);
			break;
		}
	}

	/**
	 * The handler receives a two-element list [data, data2]; data2 may be null when only one value
	 * is needed.
	 */
	protected void postResult(int requestCode, String data, String data2) {
		Message msg = handler.obtainMessage();
		msg.what = requestCode;
		List<String> values = new ArrayList<String>();
		values.add(data);
		values.add(data2);
		msg.obj = values;
		handler.sendMessage(msg);
	}

	/**
	 * Each flag is set when its pay_order request is sent and cleared when its reply or error
	 * arrives, so the same trigger repeated while waiting sends nothing.
	 */
	private boolean heePayWxSent;
	private boolean heePayZfbSent;
	private boolean shengPaySent;
	private boolean alipaySent;
	private boolean wxRedirectSent;
	private boolean qqRequested;

	/**
	 * The sign is the MD5 of cpOrderId, app id and a fixed suffix joined in that order; the reply
	 * comes back as request 34.
	 */
	final void checkOrder() {
		String sign = cpOrderId + GMcenter.getConfigInfo().getAppId() + "SIGN_SALT_PLACEHOLDER";
		String md5sign = Utils.getMD5Str(sign);
		String query = "chkorder&cporderid=" + cpOrderId + "&appid="
				+ GMcenter.getConfigInfo().getAppId() + "&sign=" + md5sign
				+ "&ostype=android";
		ApiRequests.postActionType34(appContext, this, query);
	}

	/**
	 * Stores the token as the session id so later buildUrl calls use it, keeps a sealed copy under
	 * "p", records login type "2", then hides the page and asks GMcenter to check the login.
	 */
	void onSinaLogin(String openId, String accessToken) {
		if (openId != null) {
			gmCenter.setLoginType("2");
			gmCenter.setUsername("s_" + openId);
			SharedPreferences s = appContext
					.getSharedPreferences("abc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = s.edit();
			editor.putString("p", SecretBox.seal(accessToken));
			editor.putString("sessionid", accessToken);
			editor.putString("u", "sina" + "_" + openId);
			editor.putString("logintype", "2");

			editor.putString("sina" + "_" + openId + "_logintype", "2");
			editor.commit();
			if (dialog != null) {
				dialog.hide();
			}
			gmCenter.checkLogin();
		}
	}

	/**
	 * Same as onSinaLogin with login type "3", but the stored user key uses only the first 12
	 * characters of openId, which must therefore be at least 12 long.
	 */
	final void onQqLogin(String openId, String accessToken) {
		if (openId != null) {
			gmCenter.setLoginType("3");
			gmCenter.setUsername("qq_" + openId);
			SharedPreferences s = appContext
					.getSharedPreferences("abc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = s.edit();
			editor.putString("p", SecretBox.seal(accessToken));
			editor.putString("sessionid", accessToken);
			editor.putString("u", "qq" + "_" + openId.substring(0, 12));
			editor.putString("logintype", "3");

			editor.putString("qq" + "_" + openId.substring(0, 12)
					+ "_logintype", "3");
			editor.commit();
			if (dialog != null) {
				dialog.hide();
			}
			gmCenter.checkLogin();

		}
	}

	final void onLoginFailed() {
		if (dialog != null) {
			dialog.hide();
		}
		ToastUtils.show(appContext, "登录失败,请联系网站");
	}
	
	/**
	 * A token_id of "error" means the order failed; otherwise the order fields are passed to
	 * HeePayActivity. NEW_TASK is needed because the activity is started from the application
	 * context. The dialog is closed in every case.
	 */
	final void startHeePay(String json) {
		try {
			JSONObject j = new JSONObject(json);
			Intent i = new Intent(PayWebDialog.appContext,  HeePayActivity.class);
			if (j.getString("token_id").equals("error")) {
				handler.sendEmptyMessage(msgPayFailed);
			} else {
				i.putExtra("token_id",
						j.getString("token_id"));
				i.putExtra("agent_id",
						j.getString("agent_id"));
				i.putExtra("billno", j.getString("billno"));
				i.putExtra("paytype", j.getString("paytype"));
				i.putExtra("cporderid",
						j.getString("cporderid"));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PayWebDialog.appContext.startActivity(i);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(msgPayFailed);
		}
		if (dialog != null) {
			dismissDialog("");
		}
	}

	/**
	 * Hands the order JSON and a ShengpayCallback to the Shengpay client in PROD stage; bad JSON
	 * posts msgPayFailed, and the dialog is closed either way.
	 */
	final void startShengpay(String orderJson) {
		OrderInfo order = new OrderInfo();
		order.setSignFromClient(false);
		try {
			JSONObject j = new JSONObject(orderJson);
			ShengpayCallback cb = new ShengpayCallback(this);
			SMCPaymentClient.performPay(activity, cb, j, Stage.PROD);
		} catch (JSONException e) {
			handler.sendEmptyMessage(msgPayFailed);
		}
		if (dialog != null) {
			dismissDialog("");
		}
	}

	/**
	 * The payment runs on its own thread so the main thread is not blocked; the dialog closes at
	 * once without waiting for the result.
	 */
	final void startAlipay(String orderInfo) {
		new Thread(new AlipayRunnable(this, orderInfo)).start();
		if (dialog != null) {
			dismissDialog("");
		}
	}

	/**
	 * The game's pay listener is told first with the raw result; only "1" shows the success toast.
	 */
	final void notifyPayResult(String result, String orderId) {
		GMcenter.getPayListener().paySuccessed(result, orderId);
		if (dialog != null) {
			dialog.hide();
		}
		if (result.equals("1")) {
			ToastUtils.show(appContext, "支付成功");
		} else {
			ToastUtils.show(appContext, "支付失败");
		}
	}

	final void startHeePayAlipay(String s) {
		s = s.replace("http://quickpay_heepayzfb:", "");
		if (!heePayZfbSent) {
			ApiRequests.postActionType19(appContext, this, "pay_order&" + s);
			heePayZfbSent = true;
		}
	}

	/**
	 * Same as startHeePayAlipay for its own prefix, sent as request 18 and guarded by
	 * heePayWxSent.
	 */
	final void startHeePayWeixin(String s) {
		s = s.replace("http://quickpay_heepaywx:", "");
		if (!heePayWxSent) {
			ApiRequests.postActionType18(appContext, this, "pay_order&" + s);
			heePayWxSent = true;
		}
	}

	/**
	 * Same pattern for its own prefix, sent as request 20 and guarded by shengPaySent.
	 */
	final void startShengpayRedirect(String s) {
		s = s.replace("http://quickpay_shengpay:", "");
		if (!shengPaySent) {
			ApiRequests.postActionType20(appContext, this, "pay_order&" + s);
			shengPaySent = true;
		}
	}

	/**
	 * Same pattern for its own prefix, sent as request 21; the reply text goes to the handler as
	 * msgAlipayResult.
	 */
	final void startAlipayRedirect(String s) {
		s = s.replace("http://quickpay_alipay:", "");
		if (!alipaySent) {
			ApiRequests.postActionType21(appContext, this, "pay_order&" + s);
			alipaySent = true;
		}
	}

	/**
	 * Same pattern for its own prefix, sent as request 22, whose reply may carry a url that is
	 * opened in the browser.
	 */
	final void startWxRedirect(String s) {
		s = s.replace("http://quickpay_18zfwx:", "");
		if (!wxRedirectSent) {
			ApiRequests.postActionType22(appContext, this, "pay_order&" + s);
			wxRedirectSent = true;
		}
	}
}
