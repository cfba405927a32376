/*
 * Shows a full-screen dialog with a top bar (back icon, title, action button) above a WebView. The
 * WebView loads either a server page or a Weibo or QQ authorize page, chosen by a type string.
 * getInstance stores the context and builds a popup whose constructor creates the reusable
 * widgets. openPage records the type, rebuilds the WebView and layout, sets the title and calls
 * openUrl, which shows the dialog, sizes the WebView and loads buildUrl. Login replies arrive
 * through onSuccess and onError, which parse tokens and post results to handler.
 */
package com.belnedor.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.ShowListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarWebPopup implements ShowListener, ResultCallback {

	/**
	 * Host activity from the center, set in the constructor and used to create every view; it is
	 * static, so each new popup overwrites it for all.
	 */
	private static Context activity;

	private Dialog dialog = null;
	private View rootView = null;
	private PopupWindow popupWindow = null;
	private String pageTitle = "";
	private TextView titleView, hintView;
	private ImageView backIcon;
	private Button actionButton;

	private int screenWidth, screenHeight;
	private float density;

	/**
	 * Page type chosen by openPage; it selects the title, the URL and the onShow rule, and while
	 * it is null onShow does nothing.
	 */
	private String currentType;

	private String sessionId;

	private String accessToken;

	/**
	 * Set by getInstance before the constructor runs, because the constructor passes it to
	 * GMcenter.getCenter.
	 */
	private static Context context;

	WebView webView;

	private PopupWindow.OnDismissListener dismissListener;
	private static ToolBarWebPopup instance;

	private final String notFoundText = "Page not found !";

	/**
	 * True after showDialog shows the dialog, false once goBack or hideDialog hides it; onShow
	 * only reshows while it is true.
	 */
	private boolean shown = true;

	private ProgressBar spinner, progressBar;

	boolean enabled = true;

	/**
	 * Handler message codes; within this class only msgSinaAuth, msgQqAuth and msgLoginFailed are
	 * ever sent.
	 */
	final int msgLoadPage = 1001;
	final int msgLoadPageAlt = 1002;
	final int msgSinaAuth = 2001;
	final int msgQqAuth = 2002;

	final int msgPayStart = 3001;

	final int msgQqStart = 4001;
	final int msgQqDone = 4002;

	final int msgSinaStart = 5001;
	final int msgSinaDone = 5002;
	final int msgSinaError = 5003;

	final int msgPayDone = 6001;
	final int msgPayError = 6002;

	final int msgPayOk = 7001;
	final int msgPaySuccess = 8001;
	final int msgLoginFailed = 8002;
	final int msgPayCancel = 9001;

	GMcenter center;
	/**
	 * Always builds a fresh popup rather than reusing instance, so every call recreates the views;
	 * the static context must be assigned first since the constructor reads it.
	 */
	public static ToolBarWebPopup getInstance(Context context) {
		Utils.E(context.toString());
		ToolBarWebPopup.context = context;
		instance = new ToolBarWebPopup();
		return instance;
	}

	/**
	 * Creates the long-lived widgets that createView reuses on every rebuild, and captures the
	 * density and screen size that createView turns into pixel sizes and margins.
	 */
	private ToolBarWebPopup() {
		center = GMcenter.getCenter(context);
		if (center == null) {
			GMcenter.SystemExit();
		}
		activity = center.getActivity();
		titleView = new TextView(activity);
		hintView = new TextView(activity);
		backIcon = new ImageView(activity);

		actionButton = new Button(activity);
		density = ScreenUtils.getDensity(activity);
		screenWidth = ScreenUtils.getScreenWidth(activity);
		screenHeight = ScreenUtils.getScreenHeight(activity);

		webView = new WebView(activity);
		spinner = new ProgressBar(activity);
		progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		rootView = createView();
	}

	protected Handler handler = new ToolBarHandler(this);

	private void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * Builds a new Dialog each time, moves rootView into it and sizes the window to the full
	 * display. rootView is detached first because it may still sit in the previous dialog, and a
	 * view can't have two parents. If the window is null, nothing is shown and shown keeps its old
	 * value.
	 */
	private void showDialog(TextView textView) {
		dialog = new Dialog(activity, ResourceUtils.getIdByName(context,
				"style", "game_sdk_processDialog"));
		Utils.removeParentView(rootView);
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display d = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// the dialog covers the whole screen
			lp.width = d.getWidth();
			lp.height = d.getHeight();
			dialogWindow.setAttributes(lp);
			dialog.show();
			shown = true;
		}
	}

	/**
	 * A new WebView starts with empty history, so goBack closes the dialog until the user has
	 * navigated inside the newly opened page.
	 */
	public void rebuildView() {
		webView = new WebView(activity);
		rootView = createView();
	}

	/**
	 * Sends msg.obj as a two-item list, with the uid at index 0 and the token at index 1.
	 */
	protected void sendResult(int what, String uid, String access_token) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		List<String> paramsToList = new ArrayList<String>();
		paramsToList.add(uid);
		paramsToList.add(access_token);
		msg.obj = paramsToList;
		handler.sendMessage(msg);
	}

	/**
	 * The old dialog is hidden and the view tree rebuilt before openUrl, so showDialog attaches
	 * the new tree and the title is already set when the dialog appears.
	 */
	public void openPage(String page, PopupWindow.OnDismissListener dismissListener) {
		currentType = page;
		if (dialog != null) {
			dialog.hide();
		}
		this.dismissListener = dismissListener;
		rebuildView();
		setTitle(currentType);
		openUrl();
	}

	boolean qqTokenRequested;
	/**
	 * Keeps a second openid query from starting while one is outstanding; set when request 31
	 * starts the query and cleared when request 32 answers.
	 */
	private boolean qqOpenIdRequested;
	boolean sinaLoginPending;

	/**
	 * Only the seven listed types change the text; any other type, such as pay, leaves the
	 * previous title, since titleView survives rebuilds.
	 */
	private void setTitle(String type) {
		if (type.equals("moreapp")) {
			titleView.setText("更多游戏");
		} else if (type.equals("payorder")) {
			titleView.setText("充值查询");
		} else if (type.equals("bbs")) {
			titleView.setText("游戏专区");
		} else if (type.equals("pack")) {
			titleView.setText("游戏礼包");
		} else if (type.equals("manage")) {
			titleView.setText("账户中心");
		} else if (type.equals("sinalogin")) {
			titleView.setText("微博登录");
		} else if (type.equals("qqlogin")) {
			titleView.setText("QQ登录");
		}
	}

	/**
	 * Any exception while showing or loading is logged and swallowed, leaving the dialog in
	 * whatever state it had reached.
	 */
	private void openUrl() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			showDialog(hintView);
			updateLayout();
			webView.loadUrl(buildUrl());
		} catch (Exception ex) {
			Utils.E("ToolBarWebPopWindowFloat Error:" + ex.toString());
		}
	}

	/**
	 * Reads the screen size again, so a rotation since the last layout is applied. Example: 1080
	 * by 1920 at density 2 gives a WebView of 1080 by 1760, leaving 160 pixels for the top area.
	 */
	private void updateLayout() {
		screenHeight = ScreenUtils.getScreenHeight(activity);
		screenWidth = ScreenUtils.getScreenWidth(activity);

		webView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				screenHeight - (int) (80 * density)));
	}

	/**
	 * Reads the session id from the private preferences file on every call. The five server page
	 * types append the same parameters, differing only in ac, where payorder is sent as paylog; an
	 * unknown type returns the base address unchanged.
	 */
	private String buildUrl() {
		SharedPreferences user = context.getSharedPreferences("abc", Context.MODE_PRIVATE);
		sessionId = user.getString("sessionid", null);
		String host = "https://api.gamecenter.example/sdkapi.php?sdkversion=4.1";
		if (currentType.equals("moreapp")) {
			host += "&ac=moreapp";
			host += "&sessionid=" + sessionId;
			host += "&appid=" + GMcenter.getConfigInfo().getAppId();
			host += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			host += "&sdkversion=" + 4.1;
		} else if (currentType.equals("payorder")) {
			host += "&ac=paylog";
			host += "&sessionid=" + sessionId;
			host += "&appid=" + GMcenter.getConfigInfo().getAppId();
			host += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			host += "&sdkversion=" + 4.1;
		} else if (currentType.equals("pack")) {
			host += "&ac=pack";
			host += "&sessionid=" + sessionId;
			host += "&appid=" + GMcenter.getConfigInfo().getAppId();
			host += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			host += "&sdkversion=" + 4.1;

		} else if (currentType.equals("manage")) {
			host += "&ac=manage";
			host += "&sessionid=" + sessionId;
			host += "&appid=" + GMcenter.getConfigInfo().getAppId();
			host += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			host += "&sdkversion=" + 4.1;
		} else if (currentType.equals("bbs")) {
			host += "&ac=bbs";
			host += "&sessionid=" + sessionId;
			host += "&appid=" + GMcenter.getConfigInfo().getAppId();
			host += "&coopid=" + GMcenter.getConfigInfo().getCoopId();
			host += "&sdkversion=" + 4.1;
		} else if (currentType.equals("sinalogin")) {

			// Authorization-code request using the Weibo app key from config, with the server page
			// as the redirect target.
			host = "https://api.weibo.com/oauth2/authorize?"
					+ "client_id="
					+ GMcenter.getConfigInfo().getSinaAppKey()
					+ "&response_type=code"
					+ "&redirect_uri=http://api.gamecenter.example/sdkapi.php?sdkversion=4.1";

		} else if (currentType.equals("qqlogin")) {

			// Authorization-code request; the redirect address is URL-encoded so that its own
			// query characters stay inside the redirect_uri value.
			host = "https://graph.qq.com/oauth2.0/authorize?"
					+ "client_id="
					+ GMcenter.getConfigInfo().getQqAppId()
					+ "&response_type=code"
					+ "&redirect_uri="
					+ URLEncoder
							.encode("http://api.gamecenter.example/sdkapi.php?sdkversion=4.1?ac=qqlogin")
					+ "&state=1";

		}

		return host;
	}

	/**
	 * Builds a root RelativeLayout holding a 100*density top bar, a WebView wrapper starting at
	 * 80*density, then the spinner and progress bar. Later children draw on top, so the wrapper
	 * covers the bar's lower 20*density.
	 */
	private View createView() {
		LinearLayout.LayoutParams linearParams;

		RelativeLayout relativeLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(relativeParams);

		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * density));
		LinearLayout topBar = new LinearLayout(activity);
		topBar.setBackgroundColor(Color.parseColor("#0086ff"));
		topBar.setLayoutParams(linearParams);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.LEFT);

		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout backLayout = new LinearLayout(activity);
		backLayout.setLayoutParams(linearParams);

		linearParams = new LinearLayout.LayoutParams((int) (24 * density),
				(int) (35 * density));
		linearParams.topMargin = (int) (20 * density);
		linearParams.leftMargin = (int) (40 * density);
		linearParams.bottomMargin = (int) (20 * density);
		linearParams.rightMargin = (int) (20 * density);
		backIcon.setLayoutParams(linearParams);
		backIcon.setBackgroundResource(ResourceUtils.getIdByName(activity,
				"drawable", "game_sdk_bt_back"));
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// backIcon, titleView, actionButton, spinner and progressBar outlive each rebuild, so each
		// is detached from its old parent before being added again.
		Utils.removeParentView(backIcon);
		backLayout.addView(backIcon);
		topBar.addView(backLayout);

		linearParams = new LinearLayout.LayoutParams((int) (100 * density),
				(int) (40 * density));
		linearParams.rightMargin = (int) (20 * density);
		actionButton.setLayoutParams(linearParams);
		actionButton.setTextColor(Color.parseColor("#0086ff"));
		actionButton.setText("");
		actionButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
				"drawable", "game_sdk_hdyx"));
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
		actionButton.setRight((int) (10 * density));
		actionButton.getPaint().setFakeBoldText(false);
		actionButton.setOnClickListener(new ActionButtonListener(this));

		// for titleView
		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// Weight 1 lets the title take the width left between the back area and the button.
		titleView.setLayoutParams(linearParams);

		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(0, (int) (15 * density), 0, 0);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
		// end for titleview

		Utils.removeParentView(backLayout);
		Utils.removeParentView(titleView);
		Utils.removeParentView(actionButton);
		topBar.addView(backLayout);
		topBar.addView(titleView);
		topBar.addView(actionButton);

		// loading effect
		RelativeLayout.LayoutParams relativeParamsSpinner = new RelativeLayout.LayoutParams(
				(int) (100 * density), (int) (100 * density));
		spinner.setLayoutParams(relativeParamsSpinner);
		// Centers the 100-unit spinner in the area below the 80-unit top. Example with width 1080,
		// height 1920 and density 2: left is (1080-200)/2 = 440, top is 160 + (1920-360)/2 = 940.
		relativeParamsSpinner.leftMargin = (screenWidth - (int) (100 * density)) / 2;
		relativeParamsSpinner.topMargin = (int) (80 * density)
				+ (screenHeight - (int) (180 * density)) / 2;

		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * density));
		progressBar.setLayoutParams(progressBarLayoutParams);
		progressBarLayoutParams.topMargin = (int) (65 * density);

		relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout webViewParentLayout = new LinearLayout(activity);
		webViewParentLayout.setLayoutParams(relativeParams);
		relativeParams.topMargin = (int) (80 * density);
		webViewParentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				screenHeight - (int) (80 * density));
		webView.setLayoutParams(layoutParams);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 开启js多窗口

		webSettings.setDomStorageEnabled(true);

		webSettings.setAllowFileAccess(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new ToolBarWebViewClient(this));

		// Feeds the WebView's 0 to 100 load progress to progressBar, whose max showProgress sets
		// to 100.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgress(newProgress);
			}

		});

		Utils.removeParentView(webView);
		Utils.removeParentView(topBar);
		Utils.removeParentView(webViewParentLayout);
		Utils.removeParentView(spinner);
		Utils.removeParentView(progressBar);
		webViewParentLayout.addView(webView);
		relativeLayout.addView(topBar);
		relativeLayout.addView(webViewParentLayout);
		relativeLayout.addView(spinner);// loading spinner
		relativeLayout.addView(progressBar);// loading progressbar
		return relativeLayout;
	}

	/**
	 * Steps back through the WebView history first. Only when none is left does it hide the dialog
	 * (hide, not dismiss), call dismissListener and clear shown, so that onShow won't bring it
	 * back.
	 */
	final void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (dialog != null) {
				dialog.hide();
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
				shown = false;
			}
		}
	}

	final void hideDialog() {
		if (dialog != null) {
			dialog.hide();
			shown = false;
		}
	}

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
	 * Dispatches replies by request id: 31 carries a QQ token string, 17 a Weibo JSON reply and 32
	 * the QQ openid. Every failure path posts msgLoginFailed; a successful 31 posts nothing
	 * itself.
	 */
	@Override
	public void onSuccess(int requestId, Object result) {

		switch (requestId) {
		case 31: // QQ authorization
			qqTokenRequested = false;
			if (result != null && result.toString().length() > 0) {
				try {
					String resultStr = result.toString();
					if (resultStr != null) {
						// Parses the reply by position. Example:
						// access_token=T1&expires_in=60&refresh_token=R gives indexToken 0, so the
						// token is characters 13 to 15, T1, and expireIn is 60. A missing marker
						// makes substring throw, which the catch reports as msgLoginFailed.
						int indexToken = resultStr.indexOf("access_token");
						int indexExpire = resultStr.indexOf("&expires_in=");
						int indexRfToken = resultStr.indexOf("&refresh_token=");
						if (indexToken != -1) {
							accessToken = resultStr.substring(indexToken + 13,
									indexExpire);
							String expireIn = resultStr.substring(
									indexExpire + 12, indexRfToken);
							String openId = null;
							// Starts the openid lookup with the new token unless one is already
							// outstanding.
							if (!qqOpenIdRequested) {
								ApiRequests.queryWithAccessToken(context,
										ToolBarWebPopup.this, accessToken);
								qqOpenIdRequested = true;
							}
							SharedPreferences user = context
									.getSharedPreferences("qq_" + openId,
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = user.edit();
							editor.putString("access_token", accessToken);
							editor.putString("expires_in", expireIn);
							editor.putString("openid", openId);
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
			break;
		case 17: // Sina Weibo authorization
			sinaLoginPending = false;
			if (result != null && result.toString().length() > 0) {
				String resultStr = result.toString();
				if (resultStr != null) {
					if (resultStr.indexOf("access_token") != -1) {
						try {
							// A missing access_token, expires_in or uid makes getString throw,
							// which is reported as msgLoginFailed.
							String accessToken = new JSONObject(resultStr)
									.getString("access_token");
							String expireIn = new JSONObject(resultStr)
									.getString("expires_in");
							String uId = new JSONObject(resultStr)
									.getString("uid");
							SharedPreferences user = context
									.getSharedPreferences(uId + "_sina",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = user.edit();
							editor.putString("access_token", accessToken);
							editor.putString("expires_in", expireIn);
							editor.putString("uid", uId);
							editor.commit();
							if (uId != null) {
								sendResult(msgSinaAuth, uId, accessToken);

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
			break;
		case 32: // QQ openid query
			qqOpenIdRequested = false;
			if (result != null && result.toString().length() > 0) {
				String resultStr = result.toString();
				// Strips a JSONP wrapper before parsing. Example: callback( {"openid":"X"} );
				// becomes {"openid":"X"}. All spaces are removed, including any inside values.
				if (resultStr.indexOf("callback") != -1) {
					resultStr = resultStr.replace("callback(", "");
					resultStr = resultStr.replace(");", "");
					resultStr = resultStr.replace(" ", "");
					try {
						String openId = new JSONObject(resultStr)
								.getString("openid");
						if (openId != null) {
							// Pairs the openid with whatever token request 31 stored last.
							sendResult(msgQqAuth, openId, accessToken);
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

			break;
		}
	}

	/**
	 * Only clears the in-flight flag for QQ requests 31 and 32; no failure message is posted, and
	 * other ids are ignored.
	 */
	@Override
	public void onError(int requestId, int code) {

		switch (requestId) {

		case 31: // QQ authorization
			qqTokenRequested = false;
			break;
		case 32: // QQ openid query
			qqOpenIdRequested = false;
			break;
		}
	}

	/**
	 * Hides rather than dismisses, so the same dialog can be shown again, and drops the static
	 * instance; shown is left unchanged.
	 */
	@Override
	public void onHide() {
		if (dialog != null) {
			dialog.hide();
		}
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Reshows only a dialog that exists, wasn't closed through goBack or hideDialog, and has a
	 * type. Inside PayActivity only the pay type returns; elsewhere every type but pay does.
	 */
	@Override
	public void onShow() {
		if (dialog != null && shown && currentType != null) {
			if (activity instanceof PayActivity) {
				if (currentType.equals("pay")) {
					updateLayout();
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			} else {
				if (!currentType.equals("pay")) {
					updateLayout();
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			}
		}
	}
}
