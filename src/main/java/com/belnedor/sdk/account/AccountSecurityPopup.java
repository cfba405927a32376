/*
 * Builds and shows a centered popup in which the logged-in user binds a phone number to the
 * account by choosing an area, entering a phone number, requesting a verification code and
 * submitting it. The constructor creates the widgets, loads the parallel area name and code lists
 * from ConfigInfo and shows the popup only for a live Activity. Sending the code and binding both
 * go through ApiRequests with this object as the ResultCallback, and onSuccess and onError tell
 * the replies apart by statusCode. Each reply becomes a handler message through postResult. The
 * codeSending and bindSubmitting flags block repeat requests until a reply clears them, and
 * lastCodeSentTime enforces a 60-second gap between code requests.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.PhoneValidator;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class AccountSecurityPopup implements ResultCallback {

	/**
	 * Kept as a field so that showAreaList can move the area panel later by changing these margins
	 * after the view tree is built.
	 */
	private RelativeLayout.LayoutParams areaPanelParams;
	private Button submitButton;
	PopupWindow popupWindow;
	PopupWindow.OnDismissListener onDismissListener;

	Context context;
	/**
	 * Every size below is a design value in pixels multiplied by this factor; for example, with a
	 * scale of 0.5 the 748 x 580 popup becomes 374 x 290.
	 */
	private float scale; // 分辨率比率

	private GMcenter gmCenter;
	/**
	 * Design size of the popup; showAt multiplies both values by scale when it creates the
	 * PopupWindow.
	 */
	private int popupWidth = 748;
	private int popupHeight = 580;

	private TextView accountText;
	EditText phoneInput, codeInput;
	private EditText areaNameInput;
	private EditText areaCodeInput;
	/**
	 * Parallel to areaCodes: index i in both lists gives one area's display name and its dialing
	 * code, and selectArea depends on this pairing.
	 */
	private ArrayList<String> areaNames;
	private ArrayList<String> areaCodes;
	private ListView areaListView;
	LinearLayout areaPanel;
	protected Handler handler;
	OnAccountManagerListener listener;

	public AccountSecurityPopup(Context context, OnAccountManagerListener listener,
			PopupWindow.OnDismissListener onDismissListener) {
		// Replies posted by postResult arrive at this handler as messages with what set to a
		// result code and obj set to the text.
		handler = new AccountMessageHandler(this);
		this.context = context;
		gmCenter = GMcenter.getInstance(context);
		this.onDismissListener = onDismissListener;
		this.listener = listener;
		ScreenUtils.init();
		scale = ScreenUtils.getScale(context);
		accountText = new TextView(context);
		phoneInput = new EditText(context);
		codeInput = new EditText(context);
		submitButton = new Button(context);
		accountText.setText(gmCenter.getUsername());
		areaNameInput = new EditText(context);

		areaCodeInput = new EditText(context);
		areaNames = new ArrayList<String>();
		areaCodes = new ArrayList<String>();
		areaListView = new ListView(context);
		areaPanel = new LinearLayout(context);
		// The empty lists created above are replaced by ConfigInfo's lists, so initAreaAdapter has
		// to run after these two assignments to see them.
		areaNames = ConfigInfo.getAreaNames();
		areaCodes = ConfigInfo.getAreaCodes();
		initAreaAdapter();

		// The popup is shown only when the context is an Activity that is not finishing; in every
		// other case popupWindow stays null.
		if (this.context instanceof Activity) {
			if (!((Activity) this.context).isFinishing()) {
				// A new TextView serves as the anchor; with Gravity.CENTER and zero offsets the
				// popup is placed in the middle of the screen.
				showAt(new TextView(this.context));
			}
		}

	}

	private void showAt(TextView targetAnchorView) {
		// The content view is built only once, so calling showAt again reuses the same popup and
		// its inputs.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(createContentView(), (int) (popupWidth * scale), (int) (popupHeight * scale));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		popupWindow.setOnDismissListener(new DismissListener(this));
		popupWindow.showAtLocation(targetAnchorView, Gravity.CENTER, 0, 0);
	}

	/**
	 * The position arrives as a decimal string index, such as "0" for the first entry; non-numeric
	 * text makes parseInt throw, and an index beyond either list throws from get. The area name
	 * goes to the visible field and the code to the hidden one.
	 */
	final void selectArea(String position) {
		areaNameInput.setText(areaNames.get(Integer.parseInt(position)));
		areaCodeInput.setText(areaCodes.get(Integer.parseInt(position)));
		hideAreaList();
	}



	/**
	 * The returned root is a RelativeLayout that holds the framed background, which contains the
	 * title and a vertical content column, and the area panel that floats over it.
	 */
	private View createContentView() {
		PopWindowView contentBackground = new PopWindowView(context, scale, true, true,
				true, new SecurityPopupCloseListener(this));
		contentBackground.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (580 * scale)));

		/** 标题 **/
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayoutParams.topMargin = (int) (48 * scale);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setText("账号安全设置");
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
		titleLayout.addView(titleView);

		RelativeLayout contentTl = new RelativeLayout(context);
		contentTl.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		/** 内容区域 **/
		LinearLayout contentLayout = null;
		RelativeLayout.LayoutParams contentLayoutParams =
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayoutParams.topMargin = (int) (144 * scale);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		/** 内容 **/
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout accountLayout = new LinearLayout(context);
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView accountTitle = new TextView(context);
		accountTitle.setTextColor(Color.parseColor("#047fef"));
		accountTitle.setText("当前账号:");
		accountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		accountText.setTextColor(Color.parseColor("#047fef"));

		accountLayout.addView(accountTitle);
		accountLayout.addView(accountText);

		contentLayout.addView(accountLayout);

		/* 手机号码 */
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				(int) (72 * scale));
		phoneLayoutParams.topMargin = (int) (30 * scale);
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setLayoutParams(phoneLayoutParams);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setGravity(Gravity.TOP);
		phoneLayout.setPadding(0, 0, 0, 0);

		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
				(int) (196 * scale),
				(int) (72 * scale));
		LinearLayout phoneLayout2 = new LinearLayout(context);
		phoneLayout2.setLayoutParams(phoneParams);
		phoneLayout2.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout2.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox"));
		// 区号输入框
		LinearLayout.LayoutParams areaNumParams = new LinearLayout.LayoutParams(
				(int) (126 * scale),
				(int) (72 * scale));
		areaNumParams.bottomMargin = 0;
		areaNumParams.topMargin = 0;
		areaNumParams.gravity = Gravity.CENTER_VERTICAL;
		areaNameInput.setLayoutParams(areaNumParams);
		areaNameInput.setHint("选择区号");
		areaNameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		areaNameInput.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier(context, "color", "game_sdk_black")));
		areaNameInput.setSingleLine(true);
		areaNameInput.setSingleLine(true);
		areaNameInput.setPadding(0, 0, 0, 0);
		areaNameInput.setBackground(new BitmapDrawable());
		areaNameInput.setGravity(Gravity.CENTER);
		// The area field is disabled so that an area can only be chosen through the list button.
		// It shows the name, while the hidden areaCodeInput holds the code that is sent with the
		// requests.
		areaNameInput.setEnabled(false);
		areaNameInput.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox"));
		areaCodeInput.setLayoutParams(areaNumParams);
		areaCodeInput.setVisibility(View.GONE);
		// The default area name and code are set together here and must stay paired with an entry
		// of the same index in ConfigInfo's lists.
		areaNameInput.setText("大陆");
		areaCodeInput.setText("86");
		// The code field is GONE and never visible, but it still has to be added because
		// submitBind and sendCheckCode read its text.
		phoneLayout2.addView(areaCodeInput);
		phoneLayout2.addView(areaNameInput);
		phoneLayout.addView(phoneLayout2);

		// 选择大陆
		LinearLayout.LayoutParams areaListButtonParams = new LinearLayout.LayoutParams(
				(int) (72 * scale),
				(int) (72 * scale));
		areaListButtonParams.gravity = Gravity.CENTER_VERTICAL;
		areaListButtonParams.setMargins(0, 0, (int) (16 * scale), 0);
		Button areaListButton = new Button(context);
		areaListButton.setTextColor(Color.GREEN);
		areaListButton.setLayoutParams(areaListButtonParams);
		phoneLayout.addView(areaListButton);
		areaListButton.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_countrylist"));
		// The button opens the floating area list. The list closes again when an item is chosen,
		// through selectArea and hideAreaList.
		areaListButton.setOnClickListener(new ShowAreaListClickListener(this));

		// The clear button starts hidden because createIconButton sets it to GONE. It is passed to
		// PhoneTextWatcher along with this popup.
		Button clearPhoneButton = createIconButton(createIconParams(30, 30),
				new ClearPhoneClickListener(this));
		LinearLayout.LayoutParams phoneBoxParams = new LinearLayout.LayoutParams(
				(int) (448 * scale),
				(int) (72 * scale));
		LinearLayout.LayoutParams phoneTextViewParams = new LinearLayout.LayoutParams(
				(int) (448 * scale),
				(int) (72 * scale));
		LinearLayout phoneBox = new LinearLayout(context);
		phoneBox.setLayoutParams(phoneBoxParams);
		phoneBox.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox_short"));

		phoneInput.setHint("请输入手机号");
		phoneInput.setLayoutParams(phoneTextViewParams);
		phoneInput.setSingleLine(true);
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setPadding((int) (24 * scale), 0, 0, 0);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		phoneInput.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier(context, "color", "game_sdk_black")));
		phoneInput.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox"));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this, clearPhoneButton));

		phoneBox.addView(phoneInput);
		phoneBox.addView(clearPhoneButton);
		phoneLayout.addView(phoneBox);
		/* 手机号码 */

		/* 验证码 */
		LinearLayout.LayoutParams checkcodeLayoutParams = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				(int) (72 * scale));
		LinearLayout checkcodeLayout = new LinearLayout(context);
		checkcodeLayoutParams.topMargin = (int) (36 * scale);
		checkcodeLayout.setLayoutParams(checkcodeLayoutParams);
		checkcodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		checkcodeLayout.setPadding(0, 0, 0, 0);
		checkcodeLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams codeBoxParams = Utils.generateParam(412, 72, scale);
		codeBoxParams.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams codeInputParams = Utils.generateParam(412, 72, scale);
		LinearLayout.LayoutParams clearCodeParams = Utils.generateParam(30, 30, scale);
		clearCodeParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout codeBox = new LinearLayout(context);
		codeBox.setLayoutParams(codeBoxParams);
		codeBox.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable", "game_sdk_inputbox"));
		codeBox.setOrientation(LinearLayout.HORIZONTAL);
		Button clearCodeButton = Utils.generateButton(context, clearCodeParams, new ClearCodeClickListener(this));

		codeInput.setHint("请输入验证码");
		codeInput.setLayoutParams(codeInputParams);
		codeInput.setSingleLine(true);
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setPadding((int) (24 * scale), 0, 0, 0);
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		codeInput.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier(context, "color", "game_sdk_black")));
		codeInput.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox"));
		// The code field's clear button is handed to CodeTextWatcher in the same way the phone
		// field's clear button is.
		codeInput.addTextChangedListener(new CodeTextWatcher(this, clearCodeButton));

		codeBox.addView(codeInput);
		codeBox.addView(clearCodeButton);
		checkcodeLayout.addView(codeBox);
		/* 验证码 */

		/* 获取验证码 */
		LinearLayout.LayoutParams sendCodeRowParams = new LinearLayout.LayoutParams(
				(int) (232 * scale),
				(int) (72 * scale));
		sendCodeRowParams.gravity = Gravity.CENTER;
		sendCodeRowParams.leftMargin = (int) (16 * scale);
		LinearLayout sendCodeRow = new LinearLayout(context);
		sendCodeRow.setLayoutParams(sendCodeRowParams);
		sendCodeRow.setOrientation(LinearLayout.HORIZONTAL);
		sendCodeRow.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams sendCodeButtonParams = new LinearLayout.LayoutParams(
				(int) (232 * scale),
				(int) (72 * scale));
		Button sendCodeButton = new Button(context);
		sendCodeButton.setLayoutParams(sendCodeButtonParams);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextColor(Color.WHITE);
		sendCodeButton.setPadding(0, 0, 0, 0);
		sendCodeButton.getPaint().setFakeBoldText(true);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		sendCodeButton.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox2"));
		// A click ends in requestCheckCode, which checks the phone number and the 60-second gap
		// before anything is sent.
		sendCodeButton
				.setOnClickListener(new SendCodeClickListener(this));
		sendCodeRow.addView(sendCodeButton);
		checkcodeLayout.addView(sendCodeRow);
		/* 获取验证码 */
		/* 手机、验证码容器 */

		LinearLayout.LayoutParams inputsParams = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout inputs = new LinearLayout(context);
		inputsParams.gravity = Gravity.CENTER;
		inputs.setLayoutParams(inputsParams);
		inputs.setOrientation(LinearLayout.VERTICAL);
		inputs.addView(phoneLayout);
		inputs.addView(checkcodeLayout);
		contentLayout.addView(inputs);

		/* 完成验证 */
		LinearLayout.LayoutParams submitLayoutParams = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				(int) (72 * scale));
		submitLayoutParams.topMargin = (int) (36 * scale);
		submitButton.setLayoutParams(submitLayoutParams);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		submitButton.setTextColor(context.getResources().getColorStateList(
				ResourceUtils.getIdentifier(context, "drawable", "game_sdk_white_base")));
		submitButton.setText("完成验证");
		submitButton.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_inputbox2"));
		// A click ends in submitBind, which checks the inputs and the in-flight flag before
		// calling the bind API.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		contentLayout.addView(submitButton);

		LinearLayout.LayoutParams phoneLayoutParams2 = new LinearLayout.LayoutParams(
				(int) (660 * scale),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLayoutParams2.topMargin = (int) (26 * scale);
		LinearLayout phoneLayout3 = new LinearLayout(context);
		phoneLayout3.setLayoutParams(phoneLayoutParams2);
		phoneLayout3.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout3.setGravity(Gravity.CENTER);

		TextView accountHint = new TextView(context);
		accountHint.setTextColor(Color.parseColor("#047fef"));
		accountHint.setText("输入的手机号用于找回密码！");
		accountHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		phoneLayout3.addView(accountHint);

		contentLayout.addView(phoneLayout3);

		// 区域列表
		areaPanelParams = new RelativeLayout.LayoutParams(
				(int) (196 * scale),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		areaPanel.setLayoutParams(areaPanelParams);
		areaPanel.setOrientation(LinearLayout.HORIZONTAL);
		areaPanel.setGravity(Gravity.CENTER);
		areaPanel.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_downwindow"));
		// The panel starts hidden; showAreaList positions it and makes it visible.
		areaPanel.setVisibility(View.GONE);
		LinearLayout.LayoutParams areaListParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		areaListParams.leftMargin = (int) (15 * scale);
		areaListView.setLayoutParams(areaListParams);
		areaListView.setCacheColorHint(Color.TRANSPARENT);
		areaPanel.addView(areaListView);
		// The item click passes the chosen position to selectArea.
		areaListView.setOnItemClickListener(new AreaItemClickListener(this));
		// 区域列表

		contentBackground.addView(titleLayout);
		contentBackground.addView(contentLayout);
		contentTl.addView(contentBackground);
		// The area panel is added after the background, so it draws above the form when visible.
		contentTl.addView(areaPanel);
		contentBackground.setOnTouchListener(new PopupTouchListener(this));

		return contentTl;
	}

	/**
	 * The code is checked first, after trimming, and then the phone text without trimming, so a
	 * phone field holding only spaces passes this check. bindAccount receives the code, the phone
	 * number and the area code, all trimmed. Only one bind request is sent while bindSubmitting is
	 * set, and onSuccess or onError with status 7 clears the flag.
	 */
	final void submitBind() {
		// 判断验证码
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			ToastUtils.showToast(context, "验证码不能为空");
		}
		// 判断邮箱或手机号
		else if (phoneInput.getText().length() <= 0) {
			ToastUtils.showToast(context, "邮箱或手机号不能为空");
		} else {
			if (!bindSubmitting) {
				ApiRequests.bindAccount(context, this, gmCenter,
						codeInput.getText().toString().trim(), phoneInput
								.getText().toString().trim(), areaCodeInput
								.getText().toString().trim());
				bindSubmitting = true;
			}
		}
	}

	/**
	 * Times are in whole seconds. For example, if a code was sent at 1000, a click at 1045 gives
	 * 45, which is under 60, so a toast is shown. A click at 1060 gives 60 and sends again. An
	 * invalid phone number shows a toast and changes no state.
	 */
	final void requestCheckCode() {
		if (PhoneValidator.isValidPhone(phoneInput.getText().toString()
				.trim())) {
			long now = System.currentTimeMillis() / 1000;
			if (lastCodeSentTime == -1) {
				// The time is stored before the request. It is reset to -1 when the server answers
				// code -1, the response throws while parsing or the request fails.
				lastCodeSentTime = now;
				sendCheckCode();
			} else {
				long times = System.currentTimeMillis() / 1000
						- lastCodeSentTime;
				if (times < 60) {
					ToastUtils.showToast(context, "请在60秒后重新发送");
				} else {
					// The timestamp is updated before sendCheckCode is called, even though
					// sendCheckCode sends nothing while an earlier request is still pending.
					lastCodeSentTime = now;
					sendCheckCode();
				}

			}
		} else {
			ToastUtils.showToast(context, "手机有误");
		}
	}

	/**
	 * Set while a code request is pending and cleared by the status 10 success or the status 8
	 * error reply; other statuses leave it set.
	 */
	private boolean codeSending;
	/**
	 * A value of -1 means no send has been counted, so the next valid request goes out with no
	 * wait.
	 */
	long lastCodeSentTime = -1;

	/**
	 * 获取验证码
	 */
	private void sendCheckCode() {
		// The phone text goes untrimmed into the JSON payload, together with the session id from
		// gmCenter and the area code. The payload is then passed through Utils.toEncode and
		// URL-encoded before it is posted.
		if (!codeSending) {
			ApiRequests.postParamsType10(context, this,
					URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo(
					"checkcode", context, phoneInput.getText().toString(), gmCenter.getSid(), "2",
					areaCodeInput.getText().toString()))));
			codeSending = true;
		}

	}

	/**
	 * The panel is placed below the area field, using the field's position in the window plus its
	 * height, minus 8 x scale so the two overlap slightly. For example, with y at 300, a height of
	 * 72 and a scale of 1, the top margin is 364.
	 */
	final void showAreaList() {
		// ==显示地区列表==
		int[] position = new int[2];
		areaNameInput.getLocationInWindow(position);
		position[1] = position[1]+areaNameInput.getHeight()-(int)(8*scale);
		areaPanelParams.leftMargin=position[0];
		areaPanelParams.topMargin=position[1];
		areaPanel.setVisibility(View.VISIBLE);
		// ==显示地区列表==
	}

	/**
	 * Nothing happens if the panel is already hidden.
	 */
	final void hideAreaList() {
		// ==隐藏地区列表==
		if (areaPanel.getVisibility() == View.VISIBLE) {
			areaPanel.setVisibility(View.GONE);
		}
		// ==隐藏地区列表==
	}

	/**
	 * The adapter is set only when the name list is non-null and non-empty; otherwise the ListView
	 * has no adapter and the panel shows no items. Item text uses 36 x scale pixels.
	 */
	private void initAreaAdapter() {
		if (areaNames != null && areaNames.size() > 0) {
			AreaAdapter adapter = new AreaAdapter(context,
					36 * scale, this.areaNames);
			areaListView.setAdapter(adapter);
		}
	}

	/**
	 * Returns a button with the clear icon that starts GONE, so a caller has to make it visible.
	 */
	public Button createIconButton(LinearLayout.LayoutParams params,
			View.OnClickListener listener) {
		Button button = new Button(context);
		button.setBackgroundResource(ResourceUtils.getIdentifier(context, "drawable",
				"game_sdk_clear"));
		button.setLayoutParams(params);
		button.setVisibility(View.GONE);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * The width and height are design units scaled by scale, but the left and right margins are a
	 * fixed 10 pixels that are not scaled.
	 */
	public LinearLayout.LayoutParams createIconParams(int i, int j) {
		LinearLayout.LayoutParams jLayoutParams = new LinearLayout.LayoutParams(
				(int) (i * scale), (int) (j * scale));
		jLayoutParams.bottomMargin = 0;
		jLayoutParams.topMargin = 0;
		jLayoutParams.rightMargin = 10;
		jLayoutParams.leftMargin = 10;
		jLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		return jLayoutParams;
	}

	/**
	 * The codes used in this class are 2001 for a successful bind, 2002 for a code sent, 2003 for
	 * a failed code send and 3001 for bind failures, including a phone number already bound.
	 */
	protected void postResult(int code, String message) {
		Message msg = handler.obtainMessage();
		msg.what = code;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Status 7 is a failed bind, and it clears bindSubmitting so the user can submit again. Status
	 * 8 is a failed code send, and it clears codeSending and resets lastCodeSentTime to -1 so a
	 * new code can be requested at once. Any other status changes nothing.
	 */
	@Override
	public void onError(int statusCode, int errorCode) {
		switch (statusCode) {
		case 7:
			bindSubmitting = false;
			LoadingDialog.dismissLoading();
			postResult(3001, "绑定失败");
			break;
		case 8:
			codeSending = false;
			lastCodeSentTime = -1;
			LoadingDialog.dismissLoading();
			postResult(2003, "验证码发送失败");
			break;

		default:
			break;
		}
	}

	private boolean bindSubmitting;

	/**
	 * Status 7 is the bind reply and status 10 is the code reply. Both decode the body with
	 * Utils.jsonDecoder and then branch on its integer "code" field.
	 */
	@Override
	public void onSuccess(int statusCode, Object data) {
		switch (statusCode) {
		case 7:
			bindSubmitting = false;
			LoadingDialog.dismissLoading();
			try {
				if (data != null && data.toString().length() > 0) {
					String result = Utils.jsonDecoder(data.toString());
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						int code = obj.getInt("code");
						// Only code 1 counts as a bind; it posts 2001 with the trimmed phone
						// number and marks the phone as bound in the shared ConfigInfo. Code -2
						// reports that the number is used by another account, and any other code
						// reports a plain failure.
						if (code == 1) {
							postResult(2001, "成功绑定" + phoneInput.getText().toString().trim());
							GMcenter.getConfigInfo().setPhoneBound(1);
						} else if (code == -2) {
							postResult(3001, "该手机号码已经绑定其他账号");
						} else {
							postResult(3001, "绑定失败");
						}
					}
				} else {
					postResult(3001, "绑定失败");
				}
			} catch (Exception e) {
				// A reply that cannot be parsed, such as one with no "code" field, lands here. It
				// also resets the code timer, so the user can request a fresh code right away.
				lastCodeSentTime = -1;
				e.printStackTrace();
				postResult(3001, "绑定失败");
			}
			break;
		// After a code reply, only code -1 and parse errors reset the timer. Any other non-success
		// code posts 2003 but keeps lastCodeSentTime, so the 60-second wait still applies.
		case 10:
			codeSending = false;
			LoadingDialog.dismissLoading();
			try {
				if (data != null && data.toString().length() > 0) {
					String result = Utils.jsonDecoder(data.toString());
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						int code = obj.getInt("code");
						if (code == 1) {
							postResult(
									2002,
									"验证码已发送到"
											+ phoneInput.getText().toString());
						} else if (code == -1) {
							lastCodeSentTime = -1;

							postResult(3001, "该手机号码已经绑定其他账号");
						} else {
							postResult(2003, "验证码发送失败");
						}

					} else {
						postResult(2003, "验证码发送失败");
					}
				} else {
					postResult(2003, "验证码发送失败");
				}
			} catch (Exception e) {
				lastCodeSentTime = -1;
				e.printStackTrace();
				postResult(2003, "验证码发送失败");
			}
			break;
		default:
			break;
		}
	}

}
