/*
 * Builds and shows a phone-registration popup with an area-code picker, phone, verification-code
 * and password fields, and get-code and register buttons. The constructor creates the widgets and
 * loads the parallel area name and code lists from ConfigInfo. It then builds the layout and shows
 * the popup. requestCheckCode and register post requests through ApiRequests with this object as
 * the callback. onSuccess and onError clear the in-flight flags and turn the server reply into
 * messages for RegisterHandler, which shows toasts or finishes registration. Package-visible
 * fields are read directly by the listener and handler classes in this package.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.PhoneValidator;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog implements ResultCallback{
	LinearLayout areaDropdown;
	private ListView areaList;
	/**
	 * Parallel lists: the display name at an index in areaNames belongs to the dial code at the
	 * same index in areaCodes, and selectArea relies on that pairing.
	 */
	private ArrayList areaNames;
	private ArrayList areaCodes;
	/**
	 * In-flight flags for the code request and the register request; while one is set a repeated
	 * tap sends nothing, and onSuccess or onError clear it.
	 */
	private boolean sendingCode, registering;
	/**
	 * Package-visible so the listener classes and RegisterHandler can read and clear these fields
	 * directly.
	 */
	EditText phoneInput, codeInput, passwordInput;
	/**
	 * areaCodeInput shows the chosen area name and cannot be typed into; areaCodeValue is hidden
	 * and holds the dial code that both requests send.
	 */
	private EditText spareInput, areaCodeInput, areaCodeValue;
	private Button getCodeButton, registerButton, spareButton;
	/**
	 * Time of the last code request in whole seconds, or -1 when none counts toward the 60-second
	 * wait; failed requests put it back to -1 so the user can retry at once.
	 */
	private long lastCodeTime = -1;
	/**
	 * Margins of the dropdown inside the popup root, rewritten by showAreaDropdown so the list
	 * appears under the area field.
	 */
	private RelativeLayout.LayoutParams dropdownParams;
	private float density;
	/**
	 * Popup size in dp, multiplied by density to get pixels; at density 2.0, 748 x 580 becomes
	 * 1496 x 1160.
	 */
	private int dialogWidthDp = 748;
	private int dialogHeightDp = 580;
	Activity activity;
	 PopupWindow popupWindow;
	GMcenter gmCenter;
	LoginListener loginListener;
	ConfigInfo userData;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the dialog, and every result message is handled on that thread.
	 */
	Handler handler = new RegisterHandler(this);

	/**
	 * Order matters: the widgets must exist and the area lists must be loaded before
	 * initAreaAdapter and showPopup run, because the layout wires these same objects.
	 */
	public RegisterDialog(Activity activity, LoginListener loginListener,
			ConfigInfo userData) {
		this.activity = activity;
		this.userData = userData;
		gmCenter = GMcenter.getInstance(this.activity);
		this.loginListener = loginListener;

		ScreenUtils.init();
		this.density = ScreenUtils.getDensity(this.activity);
		this.phoneInput = new EditText(this.activity);
		this.areaCodeInput = new EditText(this.activity);
		this.areaCodeValue = new EditText(this.activity);

		// These empty lists are replaced by the ConfigInfo lists a few lines below.
		this.areaNames = new ArrayList();
		this.areaCodes = new ArrayList();
		this.areaList = new ListView(this.activity);
		this.codeInput = new EditText(this.activity);
		this.getCodeButton = new Button(this.activity);
		this.spareButton = new Button(this.activity);
		this.passwordInput = new EditText(this.activity);
		this.spareInput = new EditText(this.activity);
		this.registerButton = new Button(this.activity);
		this.areaDropdown = new LinearLayout(this.activity);

		areaNames = ConfigInfo.getAreaNames();
		areaCodes = ConfigInfo.getAreaCodes();

		initAreaAdapter();
		showPopup();
	}

	/**
	 * Shows nothing while the activity is finishing; otherwise a new TextView serves as the anchor
	 * passed to showAtLocation.
	 */
	private void showPopup() {
		if (!activity.isFinishing())
			showPopupAt(new TextView(activity));
	}

	/**
	 * The window and its content are built only on the first call; later calls reuse them and only
	 * reapply the settings below.
	 */
	private void showPopupAt(TextView anchor) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(createContentView(),
					(int) (dialogWidthDp * density),
					(int) (dialogHeightDp * density));
		}
		// Focus lets the EditTexts receive keyboard input, and ADJUST_RESIZE resizes the window
		// for the soft keyboard instead of letting the keyboard cover it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceUtils
				.getIdByName(activity, "style", "game_sdk_MyAnim"));
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Maps the register reply's code to a RegisterHandler message: 1 becomes what 0 (success), -3
	 * and -1 both become what 1, -1111 and -1112 pass through unchanged, and any other code posts
	 * a 2002 failure toast. 233 is the fallback when the reply can't be parsed or has no code, and
	 * since it matches no case it lands in the default branch.
	 */
	private void handleResult(String result) {
		int resultCode = 233;
		try {
			JSONObject json = new JSONObject(result);
			resultCode = json.getInt("code");
			// The sessionid value is read and discarded; if it is missing, the exception comes
			// after code was already read, so the parsed code is still dispatched.
			json.getString("sessionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// No obj is set, which RegisterHandler accepts for these cases because casting a null obj
		// to String succeeds.
		Message message = new Message();
		switch (resultCode) {
		case 1:// 注册成功
			message.what = 0;
			handler.sendMessage(message);
			break;
		case -3:
			message.what = 1;
			handler.sendMessage(message);
			break;
		case -1:
			message.what = 1;
			handler.sendMessage(message);
			break;

		case -1111:
			message.what = -1111;
			handler.sendMessage(message);
			break;
		case -1112:// 该手机号码已经绑定其他账号
			message.what = -1112;
			handler.sendMessage(message);
			break;
		default:
			postMessage(2002, "注册失败");
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns: phone format, password
	 * rule, a code of at least 6 characters, then the area code. For example, a 5-digit code stops
	 * at the third check and nothing is sent.
	 */
	final void register(String name, String password, String code) {
		if (!PhoneValidator.isValidPhone(name)) {
			ToastUtils.showToast(activity, "手机号码有误");
			return;
		}
		if (!PhoneValidator.isValidPassword(password)) {
			ToastUtils.showToast(activity, "密码长度为6-20位,不含非法字符");
			return;
		}
		if (code.length() < 6) {
			ToastUtils.showToast(activity, "验证码不能为空或少于6位数");
			return;
		}
		if (areaCodeValue.getText().toString() == null
				|| areaCodeValue.getText().toString() == "") {
			ToastUtils.showToast(activity, "请选择手机号码所在国家");
			return;
		}
		// Only one register request runs at a time; registering is set once the request is handed
		// to ApiRequests and cleared by onSuccess or onError with type 15.
		if (!registering) {
			LoadingDialog.showLoading(activity, "");
			// The body is the JSON from Utils.getPhoneJsonInfo for action reg_phone, built from
			// the current field texts and dial code, passed through Utils.toEncode and then
			// URL-encoded.
			ApiRequests.postParamsType15(activity, this,
					URLEncoder.encode(Utils.toEncode(Utils.getPhoneJsonInfo(
							"reg_phone", activity,
							phoneInput.getText().toString(),
							passwordInput.getText().toString(),
							codeInput.getText().toString(),areaCodeValue.getText().toString(),
							userData))));
			registering = true;
		}
	}

	/**
	 * Builds the view tree: a RelativeLayout root holds the PopWindowView content and, added after
	 * it so it draws on top, the area dropdown. Inside the content, a centered vertical column
	 * stacks the area and phone row, the code row, the password box and the register button. Sizes
	 * are dp values times density; for example, a 72 dp row at density 1.5 is 108 px high.
	 */
	private View createContentView() {
		PopWindowView contentView = new PopWindowView(activity, density,
				true, true, false, new CloseListener(this));
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (580 * density)));

		RelativeLayout.LayoutParams topTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout topTextLayout = new LinearLayout(activity);
		topTextLayout.setLayoutParams(topTextParams);
		topTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		topTextParams.topMargin = (int) (48 * density);
		// 1 is Gravity.CENTER_HORIZONTAL, which centers the title across the width.
		topTextLayout.setGravity(1);
		TextView topText = new TextView(activity);
		// -1 is the ARGB int for opaque white.
		topText.setTextColor(-1);
		topText.setText("立即注册");
		topText.getPaint().setFakeBoldText(true);
		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);

		topTextLayout.addView(topText);

		RelativeLayout formLayout = new RelativeLayout(activity);

		formLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) (dialogWidthDp * density),
						(int) (dialogHeightDp * density)));

		RelativeLayout.LayoutParams areaLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Leaves 144 dp above the form, below the title that sits 48 dp from the top.
		areaLayoutParams.topMargin = (int) (144 * density);
		LinearLayout areaLayout = new LinearLayout(activity);
		areaLayout.setLayoutParams(areaLayoutParams);
		areaLayout.setOrientation(LinearLayout.HORIZONTAL);
		areaLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams areaParentLayoutParam = new LinearLayout.LayoutParams(
				(int) (660 * density), (int) (72 * density));
		LinearLayout areaParentLayout = new LinearLayout(activity);
		areaParentLayout.setLayoutParams(areaParentLayoutParam);
		areaParentLayout.setOrientation(LinearLayout.HORIZONTAL);
		areaParentLayout.setGravity(Gravity.CENTER);

        LinearLayout areaLayoutPadding = new LinearLayout(activity);
		
    	LinearLayout.LayoutParams areaLayoutPaddingParams = new LinearLayout.LayoutParams(
        		(int)( 196 * density), (int)(72 * density ));

    	areaLayoutPaddingParams.gravity =  Gravity.CENTER;  
		areaLayoutPadding.setLayoutParams(areaLayoutPaddingParams);
		areaLayoutPadding.setOrientation(LinearLayout.HORIZONTAL);
		areaLayoutPadding.setGravity(Gravity.CENTER);
		areaLayoutPadding.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));

		LinearLayout.LayoutParams areaCodeParams = new LinearLayout.LayoutParams(
				(int) (126 * density), (int) (72 * density));
		areaCodeParams.bottomMargin = 0;
		areaCodeParams.topMargin = 0;
		areaCodeParams.gravity = Gravity.CENTER;

		areaCodeInput.setLayoutParams(areaCodeParams);

		areaCodeInput.setHint("选择区号");
		areaCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		areaCodeInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));

		areaCodeInput.setSingleLine(true);

		areaCodeInput.setPadding(0, 0, 0, 0);
		areaCodeInput.setBackground(new BitmapDrawable());
		areaCodeInput.setGravity(Gravity.CENTER);
		// Disabled, so the area can only change through the list button and selectArea.
		areaCodeInput.setEnabled(false);
		areaCodeInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));

		// The hidden field shares the visible one's layout params. The defaults pair a display
		// name with dial code 86, which is the value register and the code request read.
		areaCodeValue.setLayoutParams(areaCodeParams);
		areaCodeValue.setVisibility(View.GONE);
		areaCodeInput.setText("大陆");
		areaCodeValue.setText("86");
       
		areaLayoutPadding.addView(areaCodeValue);
		areaLayoutPadding.addView(areaCodeInput);
		areaParentLayout.addView(areaLayoutPadding);

		LinearLayout.LayoutParams countryListParam = new LinearLayout.LayoutParams(
				(int) (72 * density), (int) (72 * density));
		countryListParam.gravity = Gravity.CENTER_VERTICAL;

		Button countryList = new Button(activity);
		countryList.setTextColor(Color.GREEN);
		countryList.setLayoutParams(countryListParam);
		areaParentLayout.addView(countryList);
		countryList.setBackgroundResource(ResourceUtils.getIdByName(activity,
				"drawable", "game_sdk_countrylist"));
		countryList.setOnClickListener(new ShowAreaListener(this));

		LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(
				(int) (448 * density), (int) (72 * density));
		phoneInputParams.bottomMargin = 0;
		phoneInputParams.topMargin = 0;
		phoneInputParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams phoneClearParam = new LinearLayout.LayoutParams(
				(int) (30 * density), (int) (30 * density));
		phoneClearParam.bottomMargin = 0;
		phoneClearParam.topMargin = 0;
		// These side margins are raw pixels, not scaled by density like the sizes above.
		phoneClearParam.rightMargin = 10;
		phoneClearParam.leftMargin = 10;
		phoneClearParam.gravity = Gravity.CENTER_VERTICAL
				| Gravity.RIGHT;

		// Clear buttons start hidden, and each is also handed to its field's text watcher. The
		// same phoneClearParam object serves all three buttons, so editing it changes every one of
		// them.
		Button phoneClear = createClearButton(phoneClearParam,
				new ClearPhoneListener(this));

		LinearLayout phoneLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(
				(int) (448 * density), (int) (72 * density));
		// The 16 dp gap plus the 448 dp phone box and the 196 dp and 72 dp pieces before it add up
		// to 732 dp, wider than the 660 dp row they sit in.
		phoneLayoutParams.leftMargin = (int) (16 * density);

		phoneLayout.setLayoutParams(phoneLayoutParams);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));

		phoneInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		phoneInput.setLayoutParams(phoneInputParams);
		phoneInput.setHint("请输入手机号");
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				36 * density);
		phoneInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));

		phoneInput.setSingleLine(true);

		phoneInput.setPadding((int) (24 * density), 0, 0, 0);
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput.addTextChangedListener(new PhoneInputWatcher(this, phoneClear));

		phoneLayout.addView(phoneInput);
		phoneLayout.addView(phoneClear);
		areaParentLayout.addView(phoneLayout);

		// The code row matches the 660 dp form width: a 412 dp input plus a 16 dp gap plus the 232
		// dp button.
		LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams((int) (660 * density), (int) (72 * density));
		LinearLayout codeRow = new LinearLayout(activity);
		codeRowParams.topMargin = (int) (36 * density);

		codeRow.setLayoutParams(codeRowParams);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		codeRow.setPadding(0, 0, 0, 0);
		codeRow.setGravity(Gravity.CENTER);
															
		LinearLayout.LayoutParams codeEdParam = new LinearLayout.LayoutParams(
				(int) (412 * density), (int) (72 * density));
		codeEdParam.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;

		LinearLayout codeInputLayout = new LinearLayout(activity);
		codeInputLayout.setLayoutParams(codeEdParam);
		codeInputLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeInputLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);

		Button codeClear = createClearButton(phoneClearParam,
				new ClearCodeListener(this));

		LinearLayout.LayoutParams codeLayoutParam = new LinearLayout.LayoutParams(
				(int) (412 * density), (int) (72 * density));
		codeLayoutParam.bottomMargin = 0;
		codeLayoutParam.topMargin = 0;
		codeLayoutParam.gravity = Gravity.CENTER_VERTICAL
				| Gravity.CENTER;

		codeInput.setLayoutParams(codeLayoutParam);
		codeInput.setSingleLine(true);
		codeInput.setHint("请输入验证码");
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				36 * density);
		codeInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));
		codeInput.setPadding((int) (24 * density), 0, 0, 0);
		codeInput.setSingleLine(true);
		codeInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		codeInput.setGravity(Gravity.CENTER_VERTICAL);

		codeInput.addTextChangedListener(new CodeInputWatcher(this,
				codeClear));

		codeInputLayout.addView(codeInput);

		codeRow.addView(codeInputLayout);

		LinearLayout.LayoutParams codeButParam = new LinearLayout.LayoutParams(
				(int) (232 * density), (int) (72 * density));
		codeButParam.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
		codeButParam.leftMargin = (int) (16 * density);

		LinearLayout codeButtonParent = new LinearLayout(activity);
		codeButtonParent.setLayoutParams(codeButParam);
		codeButtonParent.setOrientation(LinearLayout.HORIZONTAL);
		codeButtonParent.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);;

		LinearLayout.LayoutParams codeButParamFinal = new LinearLayout.LayoutParams(
				(int) (232 * density), (int) (72 * density));
		getCodeButton.setLayoutParams(codeButParamFinal);
		getCodeButton.setText("获取验证码");
		getCodeButton.setTextColor(Color.WHITE);
		getCodeButton.setPadding(0, 0, 0, 0);
		getCodeButton.getPaint().setFakeBoldText(true);

		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);

		getCodeButton.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox2"));

		getCodeButton.setOnClickListener(new GetCodeListener(this));
		codeButtonParent.addView(getCodeButton);

		codeRow.addView(codeButtonParent);

		// 180 dp is two 72 dp rows plus the 36 dp gap above the code row.
		LinearLayout.LayoutParams phoneAndCodeParams = new LinearLayout.LayoutParams(
				(int) (660 * density), (int) (180 * density));

		LinearLayout phoneAndCodeLayout = new LinearLayout(activity);
		phoneAndCodeParams.gravity = Gravity.CENTER;

		phoneAndCodeLayout.setLayoutParams(phoneAndCodeParams);
		phoneAndCodeLayout.setOrientation(LinearLayout.VERTICAL);

		phoneAndCodeLayout.addView(areaParentLayout);

		phoneAndCodeLayout.addView(codeRow);

		LinearLayout.LayoutParams passwordColumnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout passwordColumn = new LinearLayout(activity);
		passwordColumn.setLayoutParams(passwordColumnParams);
		passwordColumn.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams passParentLP = new LinearLayout.LayoutParams(
				(int) (660 * density), (int) (72 * density));
		passParentLP.bottomMargin = 0;
		// Same 36 dp spacing as between the phone and code rows.
		passParentLP.topMargin = (int) (36 * density);
		passParentLP.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout passParentLL = new LinearLayout(activity);
		passParentLL.setLayoutParams(passParentLP);
		passParentLL.setOrientation(LinearLayout.HORIZONTAL);
		passParentLL.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		passParentLL.setGravity(Gravity.CENTER_VERTICAL);

		Button passwordClear = createClearButton(phoneClearParam,
				new ClearPasswordListener(this));

		LinearLayout.LayoutParams passLP = new LinearLayout.LayoutParams(
				(int) (660 * density), (int) (72 * density));
		passLP.gravity = Gravity.CENTER_VERTICAL;

		passwordInput.setLayoutParams(passLP);
		passwordInput.setHint("请输入密码");
		passwordInput.setSingleLine(true);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				36 * density);
		passwordInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));
		passwordInput.setPadding((int) (24 * density), 0, 0, 0);
		passwordInput.setSingleLine(true);
		passwordInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);

		passwordInput.addTextChangedListener(new PasswordTextWatcher(this,
				passwordClear));

		passParentLL.addView(passwordInput);

		LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(
				(int) (660 * density), (int) (72 * density));
		registerParams.topMargin = (int) (20 * density);

		registerButton.setLayoutParams(registerParams);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setPadding(0, 0, 0, 0);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText("注册");

		registerButton.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox2"));

		registerButton.setOnClickListener(new RegisterSubmitListener(this));

		passParentLL.addView(passwordClear);
		
		passwordColumn.addView(passParentLL);
		passwordColumn.addView(registerButton);

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout main = new LinearLayout(activity);
		main.setLayoutParams(mainParams);
		main.setOrientation(LinearLayout.VERTICAL);

		main.addView(phoneAndCodeLayout);
		main.addView(passwordColumn);

		areaLayout.addView(main);

		// The dropdown is 160 dp wide and as tall as its list; it starts GONE, and
		// showAreaDropdown fills in its margins before showing it.
		this.dropdownParams = new RelativeLayout.LayoutParams(
				(int) (160 * density), RelativeLayout.LayoutParams.WRAP_CONTENT);

		this.areaDropdown.setLayoutParams(this.dropdownParams);
		this.areaDropdown.setOrientation(LinearLayout.HORIZONTAL);
		this.areaDropdown.setGravity(Gravity.CENTER);
		this.areaDropdown.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_downwindow"));
		this.areaDropdown.setVisibility(View.GONE);
		LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		listParam.leftMargin = (int) (15 * density);
		this.areaList.setLayoutParams(listParam);
		this.areaList.setCacheColorHint(Color.TRANSPARENT);
		this.areaDropdown.addView(this.areaList);
		// AreaItemListener receives this dialog so that a row tap can reach selectArea.
		this.areaList.setOnItemClickListener(new AreaItemListener(this));

		contentView.addView(topTextLayout);
		contentView.addView(areaLayout);

		formLayout.addView(contentView);
		formLayout.addView(this.areaDropdown);
		// Touches on the form content hide an open dropdown; the listener returns false, so the
		// touch is not consumed.
		contentView.setOnTouchListener(new DismissTouchListener(this));
		return formLayout;
	}

	/**
	 * position is a decimal index into both area lists; for example, "3" shows areaNames[3] and
	 * stores areaCodes[3]. Non-numeric text throws NumberFormatException, and an index past either
	 * list throws IndexOutOfBoundsException. RegisterHandler calls this for message 2018 with
	 * msg.obj as text.
	 */
	final void selectArea(String position) {
		this.areaCodeInput.setText((CharSequence) this.areaNames.get(Integer
				.parseInt(position)));
		this.areaCodeValue.setText((CharSequence) this.areaCodes.get(Integer
				.parseInt(position)));
		hideAreaDropdown();
	}

	/**
	 * Validates the trimmed phone, then enforces a 60-second wait in whole seconds. For example, a
	 * request at t=1000 blocks a tap at t=1030 (30 < 60) with a toast and allows one at t=1060.
	 * lastCodeTime is set before the request goes out, so the wait starts at the tap; failures
	 * reset it to -1.
	 */
	final void requestCheckCode() {
		if (!PhoneValidator.isValidPhone(this.phoneInput
				.getText().toString().trim())) {
			ToastUtils.showToast(activity, "手机号码有误");
			return;
		}

		long now = System.currentTimeMillis() / 1000L;
		if (this.lastCodeTime == -1L) {
			this.lastCodeTime = now;
			sendCheckCodeRequest();
		} else if (System.currentTimeMillis() / 1000L - this.lastCodeTime < 60L) {
			ToastUtils.showToast(activity, "请在60秒后重新发送");
		} else {
			this.lastCodeTime = now;
			sendCheckCodeRequest();
		}
	}

	/**
	 * Sends nothing while a code request is pending. The JSON from Utils.getCheckCodeJsonInfo
	 * carries action checkcode, the phone text twice, the literal 3 and the dial code, then goes
	 * through Utils.toEncode and URL encoding.
	 */
	private void sendCheckCodeRequest() {
		if (!this.sendingCode) {
			LoadingDialog.showLoading(activity, "");
			ApiRequests.postParamsType10(activity, this,
					URLEncoder.encode(Utils.toEncode(Utils
							.getCheckCodeJsonInfo("checkcode",
									activity,
									this.phoneInput.getText()
											.toString(),
									this.phoneInput.getText().toString(), "3",areaCodeValue.getText().toString()))));

			this.sendingCode = true;
		}
	}

	/**
	 * Places the dropdown just under the area field, overlapping its bottom edge by 8 dp, by
	 * turning the field's window position into the dropdown's margins inside the popup root. At
	 * density 2, a field at y=300 with height 144 gives topMargin 300 + 144 - 16 = 428. Going from
	 * GONE to VISIBLE triggers the layout pass that applies the new margins.
	 */
	final void showAreaDropdown() {
		int[] location = new int[2];
		this.areaCodeInput.getLocationInWindow(location);
		Utils.E("location" + location.toString() + "00" + location[0]);
		location[1] += this.areaCodeInput.getHeight() - (int) (8 * density);
		this.dropdownParams.leftMargin = location[0];
		this.dropdownParams.topMargin = location[1];
		this.areaDropdown.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when the dropdown is not visible, so every touch on the form can call it.
	 */
	final void hideAreaDropdown() {
		if (this.areaDropdown.getVisibility() == View.VISIBLE)
			this.areaDropdown.setVisibility(View.GONE);
	}

	/**
	 * With a null or empty area list no adapter is set, and the dropdown shows no rows.
	 */
	private void initAreaAdapter() {
		if ((this.areaNames != null) && (this.areaNames.size() > 0))
			this.areaList.setAdapter(new AreaAdapter(activity, 36 * density,
					this.areaNames));
	}

	/**
	 * Returns a hidden clear button with the given params and click listener; the caller adds it
	 * to a row and passes it to the field's watcher.
	 */
	public Button createClearButton(LinearLayout.LayoutParams phoneClearParam, View.OnClickListener l) {
		Button btn = new Button(activity);
		btn.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_clear"));
		btn.setLayoutParams(phoneClearParam);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(l);
		return btn;
	}

	/**
	 * obtainMessage takes a message from the shared pool; RegisterHandler shows obj as a toast for
	 * 2001 and 2002.
	 */
	protected void postMessage(int what, String obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Type 10 is paired with the code request, since it clears sendingCode, and type 15 with
	 * registration; both dismiss the loading dialog first. For type 10, an empty reply ends
	 * silently and keeps lastCodeTime, so the 60-second wait still applies. A reply that fails to
	 * decode or parse, or carries any code other than 1, resets lastCodeTime and posts a failure
	 * toast, with its own text for -1.
	 */
	@Override
	public void onSuccess(int type, Object obj) {
		switch (type) {
		case 10:
			sendingCode = false;
			LoadingDialog.dismissLoading();
			if (obj == null || obj.toString().length() <= 0) {
				break;
			}
			try {
				String json = Utils
						.jsonDecoder(obj.toString());
				if (json == null) {
					lastCodeTime = -1;
					postMessage(2002, "验证码发送失败");
					return;
				}
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.getInt("code");
				if (code == 1){
					postMessage(2001, "验证码已发送到" + phoneInput.getText().toString());
				}else if(code == -1){
					lastCodeTime = -1;
					postMessage(2002, "该手机号码已经绑定其他账号");
				}else{
					lastCodeTime = -1;
					postMessage(2002, "验证码发送失败");
				}
			} catch (Exception e1) {
				lastCodeTime = -1;
				postMessage(2002, "验证码发送失败");
				e1.printStackTrace();
			}
			break;

		case 15:
			registering = false;
			LoadingDialog.dismissLoading();
			// An empty type 15 reply, or an exception that escapes handleResult, ends with no
			// message shown to the user.
			if (obj != null && obj.toString().length() > 0) {
				try {
					String json = Utils
							.jsonDecoder(obj.toString());
					handleResult(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		
		}
	}

	/**
	 * Type 10 clears the pending flag and lastCodeTime, so the user may ask for a new code at
	 * once; type 15 only clears registering. Neither shows a toast, and other types are ignored.
	 */
	@Override
	public void onError(int errorType, int errorCode) {
		switch(errorType){
		case 10:
			sendingCode = false;
			lastCodeTime = -1;
			LoadingDialog.dismissLoading();
			break;
		case 15:
			registering = false;
			LoadingDialog.dismissLoading();
			break;
		}
		
		
	}

}
