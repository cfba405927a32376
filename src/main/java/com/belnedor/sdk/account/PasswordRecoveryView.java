/*
 * Drives an account recovery flow in a PopupWindow over the Activity, with three screens: one asks
 * for a contact and requests a verification code, one takes the code and a new password twice, and
 * one looks up a username. All input widgets are created once in the constructor and reused, so
 * text typed on one screen is still there after a switch. A screen switch dismisses and drops the
 * popup, rebuilds contentView and shows a new popup. Requests go out through ApiRequests with this
 * object as the ResultCallback. onSuccess and onError clear a per-request busy flag by code 10, 11
 * or 12, read the JSON "code" field and pass result codes to handler through postResult.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.PhoneValidator;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PasswordRecoveryView implements ResultCallback {

  /* ====== Result codes ====== */
  protected static final int RESULT_CODE_SEND_CODE_SUCCESS = 2001;
  /**
   * Result codes come in success/failure pairs, one pair per request code handled in onSuccess:
   * 2001/2002 for code 10, 3001/3002 for code 11 and 4001/4002 for code 12. postResult sends them
   * as Message.what to handler, with the user-facing text as Message.obj.
   */
  protected static final int RESULT_CODE_SEND_CODE_FAIL = 2002;
  protected static final int RESULT_CODE_RESET_PWD_SUCCESS = 3001;
  protected static final int RESULT_CODE_RESET_PWD_FAIL = 3002;
  protected static final int RESULT_CODE_FIND_ACCOUNT_SUCCESS = 4001;
  protected static final int RESULT_CODE_FIND_ACCOUNT_FAIL = 4002;

  /**
   * Every pixel size in this class is a design value multiplied by scale and truncated to int. For
   * example, with scale 1.5 the popup is (int)(1.5*748) = 1122 by (int)(1.5*720) = 1080 pixels.
   */
  private float scale;
  private int designWidth = 748;
  private int designHeight = 720;

  /**
   * Null whenever no window is held. resetView and switchToAccountRecovery set it to null so that
   * the next showPopup builds a new window around the current contentView.
   */
  PopupWindow popupWindow;
  Button sendCodeButton;
  EditText contactInput;
  /**
   * Never added to a layout in this class; resetView only reads its trimmed text into
   * accountLabel.
   */
  private EditText accountCache;
  EditText accountInputReset;
  private EditText spareInputOne;
  private EditText spareInputTwo;
  private EditText spareInputThree;
  private TextView accountLabel;
  private EditText codeInput;
  EditText newPasswordInput;
  private EditText confirmPasswordInput;
  private Button saveButton;
  Button resendCodeButton;

  /**
   * Holds the view that showPopup wraps when it creates the window, so it must be set before
   * showDialog runs.
   */
  private View contentView;
  Activity activity;
  GMcenter gmCenter;

  /**
   * Each flag is set after its request is sent and cleared by the matching code in onSuccess or
   * onError (10, 11, 12). While a flag is set, further clicks for that request are ignored. If no
   * callback arrives, the flag stays set.
   */
  private boolean sendingCode;
  private boolean resetInProgress;
  private boolean findAccountInProgress;

  /**
   * Time of the last send in whole epoch seconds, or -1 when no send is being counted.
   * onSendCodeClicked reads it to enforce the 60-second wait.
   */
  long lastSendTime = -1;
  boolean codeSent = false;
  /**
   * Null until buildResetPasswordView first runs; each later rebuild replaces it with a new
   * instance.
   */
  SendCodeCountDownTimer countDownTimer;

  /**
   * Receives every result posted through postResult.
   */
  protected Handler handler = new RecoveryMessageHandler(this);

  /**
   * Creates every shared widget before building the first screen, because buildFindPasswordView
   * sets up contactInput and sendCodeButton and later screens read their text. The popup appears
   * as soon as construction finishes.
   */
  public PasswordRecoveryView(Activity activity) {
    super();
    this.activity = activity;
    // ScreenUtils is initialised before getScale is read. scale must be set before any build
    // method runs, since all sizes are derived from it.
    ScreenUtils.init();
    this.scale = ScreenUtils.getScale(this.activity);
    // Kept for the lifetime of this view; this class reads its configuration statically through
    // GMcenter.getConfigInfo.
    this.gmCenter = GMcenter.getInstance(this.activity);
    this.accountCache = new EditText(this.activity);
    this.accountCache.setText("");
    this.spareInputOne = new EditText(this.activity);
    this.spareInputOne.setText("");
    this.spareInputTwo = new EditText(this.activity);
    this.spareInputTwo.setText("");
    this.spareInputThree = new EditText(this.activity);
    this.spareInputThree.setText("");
    // contactInput lives across screen switches. buildResetPasswordView shows its text, and
    // submitReset sends it with the new password.
    this.contactInput = new EditText(this.activity);
    this.sendCodeButton = new Button(this.activity);
    this.resendCodeButton = new Button(this.activity);
    this.accountLabel = new TextView(this.activity);
    this.accountLabel.setText("");
    this.codeInput = new EditText(this.activity);
    this.codeInput.setText("");
    this.newPasswordInput = new EditText(this.activity);
    this.newPasswordInput.setText("");
    this.confirmPasswordInput = new EditText(this.activity);
    this.confirmPasswordInput.setText("");
    this.saveButton = new Button(this.activity);
    // accountInputReset keeps its text across repeated visits to the find-account screen because
    // it is created only here.
    this.accountInputReset = new EditText(this.activity);
    // The find-password screen is shown first; the other two screens are reached only through
    // resetView and switchToAccountRecovery.
    this.contentView = buildFindPasswordView();
    showDialog();
  }

  /**
   * Builds the window only when none is held, so the size and contentView are fixed at creation.
   * Focusable is set so the input fields can take the keyboard. SOFT_INPUT_ADJUST_RESIZE lets the
   * window resize when the keyboard opens. Outside touches are not treated as touches on the
   * popup. The popup is centred with zero offset.
   */
  private void showPopup(TextView anchor) {
    if (popupWindow == null) {
      popupWindow = new PopupWindow(contentView,
              (int)(scale * designWidth),
              (int)(scale * designHeight));
    }
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // The animation style is looked up by resource name at run time through ResourceUtils rather
    // than through a compiled R id.
    popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity,
            "style", "game_sdk_MyAnim"));
    // update applies the focus, touch and input-mode settings made above to a window that may
    // already exist.
    popupWindow.update();
    popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  /* ====== Switch to reset password view ====== */
  final void resetView() {
    // Leaving this screen clears any pending send wait, so the first send from the new screen goes
    // out at once.
    lastSendTime = -1;
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      // Dropping the reference is required: showPopup only creates a window when popupWindow is
      // null, and an old window would keep showing the previous contentView.
      popupWindow = null;
    }
    // accountLabel is filled before the view is built, and buildResetPasswordView then adds the
    // same accountLabel instance to its account row.
    accountLabel.setText(accountCache.getText().toString().trim());
    contentView = buildResetPasswordView();
    showDialog();
  }

  /* ====== Handle send code click ====== */
  final void onSendCodeClicked() {
    // Validation uses the trimmed text; the request body in requestCheckCode carries the field
    // text as typed, untrimmed.
    if (!PhoneValidator.isValidPhone(contactInput.getText().toString().trim())) {
      ToastUtils.showToast(activity, "\u624b\u673a\u6709\u8bef"); // 手机有误
    } else {
      // A send is allowed at once when no send is recorded (-1); otherwise only 60 whole seconds
      // after the last one. For example, a send at second 1000 blocks clicks at 1059 (59 < 60),
      // and the next send is allowed at 1060. The stamp is taken before the request goes out, and
      // it is set back to -1 when the send is refused, cannot be read or fails.
      long nowSeconds = System.currentTimeMillis() / 1000;
      if (lastSendTime == -1) {
        lastSendTime = nowSeconds;
        requestCheckCode();
      } else if (System.currentTimeMillis() / 1000 - lastSendTime < 60) {
        ToastUtils.showToast(activity, "\u8bf7\u572860\u79d2\u540e\u91cd\u65b0\u53d1\u9001"); // 请在60秒后重新发送
      } else {
        lastSendTime = nowSeconds;
        requestCheckCode();
      }
    }
  }

  /**
   * The contact text is wrapped by Utils.getCheckCodeJsonInfo with the action "checkcode" and
   * three empty extra values, encoded with Utils.toEncode, and then URL-encoded. The one-argument
   * URLEncoder.encode uses the platform default charset.
   */
  private void requestCheckCode() {
    // A click while sendingCode is set does nothing, although onSendCodeClicked has already set
    // lastSendTime for that click.
    if (!sendingCode) {
      LoadingDialog.showLoading(activity, "\u52a0\u8f7d\u4e2d..."); // 加载中...
      ApiRequests.postParamsType10(activity, this,
              URLEncoder.encode(Utils.toEncode(
                      Utils.getCheckCodeJsonInfo("checkcode", activity,
                              contactInput.getText().toString(), "", "", ""))));
      // The flag is set after the call returns, so a callback that ran synchronously inside
      // postParamsType10 would have its clearing overwritten here.
      sendingCode = true;
    }
  }

  /* ====== Handle save/reset password ====== */
  final void validateAndSubmit() {
    // Both passwords are trimmed, so leading or trailing spaces are never part of the compared or
    // validated value.
    String password = newPasswordInput.getText().toString().trim();
    String confirm = confirmPasswordInput.getText().toString().trim();
    // Checks run in order and only the first failure is reported. For example, a non-empty code, a
    // new password that passes isValidPassword such as "abc123", and a confirmation "abc124" reach
    // the third check and show the mismatch toast.
    if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
      ToastUtils.showToast(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a"); // 验证码不能为空
    } else if (!PhoneValidator.isValidPassword(password)) {
      ToastUtils.showToast(activity, "\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4f4d,\u4e0d\u542b\u975e\u6cd5\u5b57\u7b26"); // 密码长度为6-20位,不含非法字符
    } else if (!password.equals(confirm)) {
      ToastUtils.showToast(activity, "\u8f93\u5165\u7684\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4"); // 输入的两次密码不一致
    } else {
      // Reached only when all three checks pass.
      submitReset();
    }
  }

  /**
   * Sends the trimmed code, contact, new password and confirmation. Nothing is sent while a reset
   * request is outstanding.
   */
  private void submitReset() {
    if (!resetInProgress) {
      // No loading dialog is opened here, although the code 11 branches of onSuccess and onError
      // call dismissLoading.
      ApiRequests.resetPassword(activity, this,
              codeInput.getText().toString().trim(),
              contactInput.getText().toString().trim(),
              newPasswordInput.getText().toString().trim(),
              confirmPasswordInput.getText().toString().trim());
      resetInProgress = true;
    }
  }

  /**
   * The instanceof test is false only when activity is null, so a null or finishing activity
   * leaves the popup unshown. The anchor is a new TextView that exists only to satisfy
   * showAtLocation.
   */
  private void showDialog() {
    if (activity instanceof Activity && !activity.isFinishing()) {
      showPopup(new TextView(activity));
    }
  }

  /* ====== Build UI ====== */
  private View buildFindPasswordView() {
    // The root is sized to the full design box (748 by 720 at scale 1), matching the popup size
    // set in showPopup.
    RelativeLayout root = new RelativeLayout(activity);
    root.setLayoutParams(new RelativeLayout.LayoutParams(
            (int)(scale * designWidth), (int)(scale * designHeight)));

    // The boolean arguments and the close listener set how PopWindowView draws its frame; this
    // screen passes false, true, true.
    PopWindowView container = new PopWindowView(activity, scale, false, true, true,
            new BackListener(this));
    RelativeLayout.LayoutParams containerParams;
    // -1 is MATCH_PARENT. The container is 580 design pixels high and drops 48 from the root's
    // top.
    containerParams = new RelativeLayout.LayoutParams(-1, (int)(580.0F * scale));
    container.setLayoutParams(containerParams);
    // topMargin is set after setLayoutParams. This still takes effect because the container keeps
    // this same params object and reads it at layout time.
    containerParams.topMargin = (int)(48.0F * scale);

    RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout titleRow = new LinearLayout(activity);
    titleRow.setLayoutParams(titleRowParams);
    titleRow.setOrientation(LinearLayout.HORIZONTAL);
    // Inside the container, the title sits 48 design pixels from the top and the form at 180, so
    // the form clears the 48-pixel title text.
    titleRowParams.topMargin = (int)(48.0F * scale);
    titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView titleText = new TextView(activity);
    titleText.setTextColor(Color.WHITE);
    titleText.setText("\u627e\u56de\u5bc6\u7801"); // 找回密码
    titleText.getPaint().setFakeBoldText(true);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * scale);
    titleRow.addView(titleText);

    RelativeLayout.LayoutParams formRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout formRow = new LinearLayout(activity);
    formRow.setLayoutParams(formRowParams);
    formRow.setOrientation(LinearLayout.HORIZONTAL);
    formRowParams.topMargin = (int)(180.0F * scale);
    formRow.setGravity(Gravity.CENTER);

    // Utils.generateParam takes design sizes plus scale, so 660 by 72 here matches the
    // 660.0F*scale by 72.0F*scale written out elsewhere in this class.
    LinearLayout.LayoutParams fullInputParams = Utils.generateParam(660, 72, scale);
    fullInputParams.bottomMargin = 0;
    fullInputParams.topMargin = 0;
    fullInputParams.gravity = Gravity.CENTER_VERTICAL;
    LinearLayout inputWrapper = new LinearLayout(activity);
    inputWrapper.setLayoutParams(fullInputParams);

    LinearLayout inputBox = new LinearLayout(activity);
    LinearLayout.LayoutParams inputBoxParams = Utils.generateParam(660, 72, scale);
    inputBoxParams.topMargin = (int)(15.0F * scale);
    inputBox.setLayoutParams(inputBoxParams);
    inputBox.setOrientation(LinearLayout.HORIZONTAL);
    inputBox.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    inputBox.setGravity(Gravity.CENTER_VERTICAL);

    // clearButton is passed to InputWatcher and is not added to any layout in this method.
    Button clearButton = Utils.generateButton(activity,
            Utils.generateParam(30, 30, scale), new ClearInputListener(this));

    LinearLayout.LayoutParams contactInputParams = Utils.generateParam(660, 72, scale);
    contactInput.setLayoutParams(contactInputParams);
    contactInput.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1\u6216\u624b\u673a\u53f7"); // 请输入邮箱或手机号
    contactInput.setSingleLine(true);
    contactInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
    // Colours and drawables are resolved by name at run time through ResourceUtils.getIdByName.
    contactInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity,
            "color", "game_sdk_black")));
    contactInput.setPadding((int)(24.0F * scale), 0, 0, 0);
    contactInput.setSingleLine(true);
    contactInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    contactInput.setGravity(Gravity.CENTER_VERTICAL);
    // Each rebuild adds another watcher to the same contactInput, because the field is created
    // once in the constructor.
    contactInput.addTextChangedListener(new InputWatcher(this, clearButton));

    inputWrapper.addView(contactInput);
    inputBox.addView(inputWrapper);

    /* ====== Send verification code row ====== */
    LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(-2, -2);
    LinearLayout sendCodeRow = new LinearLayout(activity);
    sendCodeRow.setLayoutParams(sendCodeParams);
    sendCodeRow.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams sendCodeBtnParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    sendCodeBtnParams.topMargin = (int)(36.0F * scale);
    LinearLayout sendCodeBtnRow = new LinearLayout(activity);
    sendCodeBtnRow.setLayoutParams(sendCodeBtnParams);
    sendCodeBtnRow.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams sendCodeBtnParams2 =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    sendCodeButton.setLayoutParams(sendCodeBtnParams2);
    sendCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801"); // 获取验证码
    sendCodeButton.setTextColor(Color.WHITE);
    TextPaint sendCodeTextPaint = sendCodeButton.getPaint();
    sendCodeButton.setPadding(0, 0, 0, 0);
    sendCodeTextPaint.setFakeBoldText(true);
    sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
    sendCodeButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox2"));
    // Clicks go through RecoverySendCodeClickListener, the same listener type the reset screen
    // gives resendCodeButton.
    sendCodeButton.setOnClickListener(new RecoverySendCodeClickListener(this));
    sendCodeBtnRow.addView(sendCodeButton);

    LinearLayout.LayoutParams submitRowParams = new LinearLayout.LayoutParams(-2, -2);
    LinearLayout submitRow = new LinearLayout(activity);
    submitRow.setLayoutParams(submitRowParams);
    submitRow.setOrientation(LinearLayout.VERTICAL);
    // submitRow stacks the input box above the send button; formWrap then stacks submitRow, the
    // forgot-username row and the service row.
    submitRow.addView(inputBox);
    submitRow.addView(sendCodeBtnRow);

    /* ====== "Forgot username" row ====== */
    LinearLayout.LayoutParams forgotRowParams =
            new LinearLayout.LayoutParams(-1, (int)(40.0F * scale));
    forgotRowParams.topMargin = (int)(56.0F * scale);
    LinearLayout forgotRow = new LinearLayout(activity);
    forgotRow.setLayoutParams(forgotRowParams);
    forgotRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams forgotBtnParams =
            new LinearLayout.LayoutParams((int)(160.0F * scale), (int)(40.0F * scale));
    TextView forgotLink = new TextView(activity);
    forgotLink.setLayoutParams(forgotBtnParams);
    forgotLink.setText("\u5fd8\u8bb0\u7528\u6237\u540d"); // 忘记用户名
    forgotLink.getPaint().setFakeBoldText(true);
    forgotLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    forgotLink.setTextColor(Color.rgb(5, 117, 251));
    forgotLink.setPadding(0, (int)(10.0F * scale), 0, 0);
    // The link's listener holds this view, so the switch to username recovery goes through this
    // instance.
    forgotLink.setOnClickListener(new ForgotUsernameClickListener(this));
    forgotRow.addView(forgotLink);

    /* ====== Contact service row ====== */
    LinearLayout.LayoutParams contactRowParams =
            new LinearLayout.LayoutParams(-1, (int)(40.0F * scale));
    contactRowParams.topMargin = (int)(56.0F * scale);
    LinearLayout contactRow = new LinearLayout(activity);
    contactRow.setLayoutParams(contactRowParams);
    contactRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams contactTextParams =
            Utils.generateParam(660, 40, scale);
    contactTextParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    TextView csLabel = new TextView(activity);
    csLabel.setLayoutParams(contactTextParams);
    // The service contact is read once when the screen is built; a later change in the
    // configuration shows only after a rebuild.
    csLabel.setText("\u8054\u7cfb\u5ba2\u670d: " +
            GMcenter.getConfigInfo().getServiceContact()); // 联系客服: xxx
    csLabel.getPaint().setFakeBoldText(true);
    csLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    csLabel.setTextColor(Color.rgb(5, 117, 251));
    csLabel.setPadding(0, (int)(5.0F * scale), 0, 0);
    contactRow.addView(csLabel);

    /* ====== Assemble form ====== */
    LinearLayout.LayoutParams formWrapParams = new LinearLayout.LayoutParams(-2, -2);
    LinearLayout formWrap = new LinearLayout(activity);
    formWrap.setLayoutParams(formWrapParams);
    formWrap.setOrientation(LinearLayout.VERTICAL);
    formWrap.addView(submitRow);
    formWrap.addView(forgotRow);
    formWrap.addView(contactRow);
    formRow.addView(formWrap);

    // Title and form rows are both children of the container, and each is positioned only by its
    // own topMargin.
    container.addView(titleRow);
    container.addView(formRow);
    root.addView(container);
    // The returned root becomes contentView in the constructor.
    return root;
  }

  /* ====== Switch to username recovery ====== */
  final void switchToAccountRecovery() {
    // Follows the same teardown as resetView, so this screen also starts with no send wait and
    // with a newly created popup.
    lastSendTime = -1;
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      popupWindow = null;
    }
    contentView = buildFindAccountView();
    showDialog();
  }

  /**
   * Builds the username lookup screen: a title, one contact input, a submit button, an info line
   * and the service contact. The input is 144 design pixels below the container top, and rows are
   * stacked vertically inside formRow.
   */
  private View buildFindAccountView() {
    RelativeLayout root = new RelativeLayout(activity);
    root.setLayoutParams(new LinearLayout.LayoutParams(
            (int)(scale * designWidth), (int)(scale * designHeight)));

    /* ====== Dialog container ====== */
    PopWindowView container = new PopWindowView(activity, scale, false, true, true,
            new FindAccountCloseListener(this));
    RelativeLayout.LayoutParams containerParams;
    // Matches the find-password screen: 580 design pixels high with a 48-pixel top margin, so the
    // two screens line up.
    containerParams = new RelativeLayout.LayoutParams(-1, (int)(580.0F * scale));
    container.setLayoutParams(containerParams);
    containerParams.topMargin = (int)(48.0F * scale);

    /* ====== Title row: "找回账号" ====== */
    RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout titleRow = new LinearLayout(activity);
    titleRow.setLayoutParams(titleRowParams);
    titleRow.setOrientation(LinearLayout.HORIZONTAL);
    titleRowParams.topMargin = (int)(48.0F * scale);
    titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView titleText = new TextView(activity);
    titleText.setTextColor(Color.WHITE);
    titleText.setText("\u627e\u56de\u8d26\u53f7"); // 找回账号
    titleText.getPaint().setFakeBoldText(true);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * scale);
    titleRow.addView(titleText);

    /* ====== Form row ====== */
    RelativeLayout.LayoutParams formRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout formRow = new LinearLayout(activity);
    formRow.setLayoutParams(formRowParams);
    formRow.setOrientation(LinearLayout.VERTICAL);
    // formRow is vertical and centred horizontally, so each 660-wide child lines up under the one
    // before it.
    formRowParams.topMargin = (int)(144.0F * scale);
    formRow.setGravity(Gravity.CENTER_HORIZONTAL);

    /* ====== Input row: email/phone input ====== */
    LinearLayout.LayoutParams inputRowParams = Utils.generateParam(660, 72, scale);
    LinearLayout.LayoutParams inputFillParams = Utils.generateParam(660, 72, scale);
    LinearLayout.LayoutParams clearButtonParams = Utils.generateParam(30, 30, scale);

    LinearLayout inputRow = new LinearLayout(activity);
    inputRow.setOrientation(LinearLayout.HORIZONTAL);
    inputRow.setLayoutParams(inputRowParams);
    // The clear button is passed to AccountInputWatcher and is not added to inputRow.
    Button clearAccountButton = Utils.generateButton(activity, clearButtonParams,
            new ClearAccountListener(this));

    accountInputReset.setTextColor(activity.getResources().getColor(ResourceUtils.getIdByName(activity,
            "color", "game_sdk_black")));
    accountInputReset.setSingleLine(true);
    accountInputReset.setLayoutParams(inputFillParams);
    accountInputReset.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
    accountInputReset.setPadding((int)(24.0F * scale), 0, 0, 0);
    accountInputReset.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    accountInputReset.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1\u6216\u624b\u673a\u53f7"); // 请输入邮箱或手机号
    // As with contactInput, every rebuild adds another watcher to the same accountInputReset.
    accountInputReset.addTextChangedListener(new AccountInputWatcher(this,
            clearAccountButton));

    inputRow.addView(accountInputReset);
    formRow.addView(inputRow);

    /* ====== Submit button ====== */
    LinearLayout.LayoutParams submitParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    submitParams.topMargin = (int)(36.0F * scale);
    Button submitButton = new Button(activity);
    submitButton.setLayoutParams(submitParams);
    submitButton.setPadding(0, 0, 0, 0);
    submitButton.setGravity(Gravity.CENTER);
    submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
    submitButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox2"));
    submitButton.setTextColor(Color.WHITE);
    submitButton.getPaint().setFakeBoldText(true);
    submitButton.setText("\u627e\u56de\u8d26\u53f7"); // 找回账号
    // The submit click is handed to FindAccountClickListener, which holds this view.
    submitButton.setOnClickListener(new FindAccountClickListener(this));
    formRow.addView(submitButton);

    /* ====== Info text ====== */
    LinearLayout.LayoutParams infoRowParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(50.0F * scale));
    infoRowParams.topMargin = (int)(5.0F * scale);
    LinearLayout infoRow = new LinearLayout(activity);
    infoRow.setLayoutParams(infoRowParams);
    infoRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams infoLinkParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(50.0F * scale));
    TextView infoLink = new TextView(activity);
    infoLink.setLayoutParams(infoLinkParams);
    infoLink.setText("\u5982\u60a8\u5fd8\u8bb0\u5bc6\u4fdd\u90ae\u7bb1\u53ca\u5bc6\u4fdd\u624b\u673a,\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u7533\u8bc9");
    // 如您忘记密保邮箱及密保手机,请联系客服进行申诉
    infoLink.getPaint().setFakeBoldText(true);
    infoLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    infoLink.setTextColor(Color.rgb(5, 117, 251));
    infoLink.setPadding(0, (int)(10.0F * scale), 0, 0);
    infoRow.addView(infoLink);

    /* ====== Contact service label ====== */
    LinearLayout.LayoutParams csRowParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    LinearLayout csRow = new LinearLayout(activity);
    csRow.setLayoutParams(csRowParams);
    csRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams csLabelParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    TextView csLabel = new TextView(activity);
    csLabel.setLayoutParams(csLabelParams);
    // Read at build time, like the service label on the find-password screen.
    csLabel.setText("\u8054\u7cfb\u5ba2\u670d: " +
            GMcenter.getConfigInfo().getServiceContact()); // 联系客服: xxx
    csLabel.getPaint().setFakeBoldText(true);
    csLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    csLabel.setTextColor(Color.rgb(5, 117, 251));
    csLabel.setPadding(0, (int)(5.0F * scale), 0, 0);
    csLabel.setGravity(Gravity.CENTER);
    csRow.addView(csLabel);

    // The info and service rows come after the submit button in the vertical order.
    formRow.addView(infoRow);
    formRow.addView(csRow);

    container.addView(titleRow);
    container.addView(formRow);
    root.addView(container);
    return root;
  }

  /* ====== Find account click handler ====== */
  final void onFindAccountClicked() {
    // The lookup text is checked with isValidPhone after trimming, and the trimmed text is also
    // what is sent.
    if (!PhoneValidator.isValidPhone(accountInputReset.getText().toString().trim())) {
      ToastUtils.showToast(activity, "\u624b\u673a\u6709\u8bef"); // 手机有误
    } else if (!findAccountInProgress) {
      LoadingDialog.showLoading(activity, "\u52a0\u8f7d\u4e2d..."); // 加载中...
      ApiRequests.findAccount(activity, this,
              accountInputReset.getText().toString().trim());
      // Cleared by code 12 in onSuccess or onError.
      findAccountInProgress = true;
    }
  }

  /* ====== Build reset password view ====== */
  public View buildResetPasswordView() {
    // This screen passes true, true, false to PopWindowView and returns the container itself,
    // without a RelativeLayout root.
    PopWindowView container = new PopWindowView(activity, scale, true, true, false,
            new RecoveryResetCloseListener(this));
    // 720 design pixels, the full popup height, with no top margin.
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
            -1, (int)(720.0F * scale));
    container.setLayoutParams(containerParams);

    /* ====== Title row: "重置密码" ====== */
    RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout titleRow = new LinearLayout(activity);
    titleRow.setLayoutParams(titleRowParams);
    titleRow.setOrientation(LinearLayout.HORIZONTAL);
    titleRowParams.topMargin = (int)(48.0F * scale);
    titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView titleText = new TextView(activity);
    titleText.setTextColor(Color.WHITE);
    titleText.setText("\u91cd\u7f6e\u5bc6\u7801"); // 重置密码
    titleText.getPaint().setFakeBoldText(true);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * scale);
    titleRow.addView(titleText);

    /* ====== Form row ====== */
    RelativeLayout.LayoutParams formRowParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout formRow = new LinearLayout(activity);
    formRow.setLayoutParams(formRowParams);
    formRow.setOrientation(LinearLayout.VERTICAL);
    formRowParams.topMargin = (int)(120.0F * scale);
    formRow.setGravity(Gravity.CENTER_HORIZONTAL);

    /* ====== Current account label ====== */
    LinearLayout.LayoutParams accountRowParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), -2);
    LinearLayout accountRow = new LinearLayout(activity);
    accountRow.setLayoutParams(accountRowParams);
    accountRow.setOrientation(LinearLayout.HORIZONTAL);
    accountRow.setGravity(Gravity.CENTER_VERTICAL);
    TextView currentAccountLabel = new TextView(activity);
    currentAccountLabel.setTextColor(Color.parseColor("#047fef"));
    // The label takes a snapshot of contactInput when the screen is built. accountLabel, which
    // follows it in the same row, carries the text resetView copied in.
    currentAccountLabel.setText("\u5f53\u524d\u8d26\u53f7:" +
            contactInput.getText().toString()); // 当前账号:xxx
    currentAccountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    // accountLabel is a shared field, so these style calls run again on each rebuild.
    accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
    accountLabel.setTextColor(Color.parseColor("#047fef"));
    accountRow.addView(currentAccountLabel);
    accountRow.addView(accountLabel);
    formRow.addView(accountRow);

    /* ====== Verification code input ====== */
    LinearLayout.LayoutParams fullInputParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    // fullInputParams is one object shared by the three inputs below, so each gets a 36-pixel top
    // margin and the same 660 by 72 size. Changing it for one input changes all three.
    fullInputParams.topMargin = (int)(scale * 36.0F);
    codeInput.setHint("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801"); // 请输入验证码
    codeInput.setLayoutParams(fullInputParams);
    // The code field uses a plain text input type, while the two password fields use
    // TYPE_TEXT_VARIATION_PASSWORD so their characters are masked.
    codeInput.setInputType(InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
    codeInput.setSingleLine(true);
    // setBackgroundResource further down runs after this call, so its drawable is the background
    // that remains.
    Utils.setBackground(codeInput);
    codeInput.setGravity(Gravity.CENTER_VERTICAL);
    codeInput.setPadding((int)(24.0F * scale), 0, 0, 0);
    codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36.0F);
    codeInput.setTextColor(Color.rgb(0, 0, 0));
    codeInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    formRow.addView(codeInput);

    /* ====== New password input ====== */
    newPasswordInput.setHint("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801"); // 请输入新密码
    // This is the same params object used by codeInput.
    newPasswordInput.setLayoutParams(fullInputParams);
    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD);
    newPasswordInput.setSingleLine(true);
    Utils.setBackground(newPasswordInput);
    newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
    newPasswordInput.setPadding((int)(24.0F * scale), 0, 0, 0);
    newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36.0F);
    newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    newPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    formRow.addView(newPasswordInput);

    /* ====== Confirm password input ====== */
    confirmPasswordInput.setHint("\u786e\u8ba4\u65b0\u5bc6\u7801"); // 确认新密码
    confirmPasswordInput.setLayoutParams(fullInputParams);
    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD);
    confirmPasswordInput.setSingleLine(true);
    Utils.setBackground(confirmPasswordInput);
    confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
    confirmPasswordInput.setPadding((int)(24.0F * scale), 0, 0, 0);
    confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36.0F);
    confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox"));
    formRow.addView(confirmPasswordInput);

    /* ====== Save button ====== */
    LinearLayout.LayoutParams buttonParams =
            new LinearLayout.LayoutParams((int)(660.0F * scale), (int)(72.0F * scale));
    buttonParams.topMargin = (int)(scale * 36.0F);
    // buttonParams is shared with resendCodeButton, so both buttons are 660 by 72 with a 36-pixel
    // gap above them.
    saveButton.setLayoutParams(buttonParams);
    saveButton.setGravity(Gravity.CENTER);
    saveButton.setPadding(0, 0, 0, 0);
    saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36.0F);
    saveButton.setTextColor(Color.WHITE);
    saveButton.setText("\u4fdd\u5b58"); // 保存
    saveButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox2"));
    // Touch and click listeners are both set. A touch listener that returns true would keep the
    // click listener from running.
    saveButton.setOnTouchListener(new InputBoxTouchListener2(this));
    saveButton.setOnClickListener(new SaveClickListener(this));

    /* ====== Resend code button ====== */
    resendCodeButton.setLayoutParams(buttonParams);
    // Uses the same shared buttonParams as saveButton.
    resendCodeButton.setGravity(Gravity.CENTER);
    resendCodeButton.setPadding(0, 0, 0, 0);
    resendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36.0F);
    resendCodeButton.setTextColor(Color.WHITE);
    resendCodeButton.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801"); // 重新获取验证码
    resendCodeButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
            "drawable", "game_sdk_inputbox2"));
    resendCodeButton.setOnTouchListener(new InputBoxTouchListener(this));
    // Built with 60000 and 1000, which match the 60-second send wait in onSendCodeClicked. It is
    // not started in this method.
    countDownTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
    // Resend uses the same listener type as the first send, so the 60-second rule in
    // onSendCodeClicked applies to it too.
    resendCodeButton.setOnClickListener(new RecoverySendCodeClickListener(this));

    formRow.addView(saveButton);
    formRow.addView(resendCodeButton);
    container.addView(titleRow);
    container.addView(formRow);
    // The returned container becomes contentView in resetView.
    return container;
  }

  /**
   * Wraps a result code and its text in a Message for handler. The code goes into what and the
   * text into obj, so the receiving side switches on what.
   */
  protected void postResult(int resultCode, String msg) {
    // obtainMessage takes the Message from the shared pool rather than allocating a new one.
    Message message = handler.obtainMessage();
    message.what = resultCode;
    message.obj = msg;
    handler.sendMessage(message);
  }

  /**
   * An error clears the in-progress flag for its request code; other codes are ignored. A failed
   * send-code request also clears lastSendTime, so the user can retry at once.
   */
  @Override
  public void onError(int code, int error) {
    // Codes not listed here leave all flags and the loading dialog as they are.
    switch (code) {
      case 10:
        sendingCode = false;
        lastSendTime = -1;
        LoadingDialog.dismissLoading();
        break;
      case 11:
        LoadingDialog.dismissLoading();
        resetInProgress = false;
        break;
      case 12:
        LoadingDialog.dismissLoading();
        findAccountInProgress = false;
        break;
    }
  }

  /**
   * Each branch clears its busy flag and dismisses the loading dialog before parsing, so a bad
   * response still unblocks the button. A null or empty result posts nothing, and for code 10 it
   * keeps lastSendTime, so the 60-second wait still applies.
   */
  @Override
  public void onSuccess(int code, Object result) {
    switch (code) {
      case 10:
        sendingCode = false;
        LoadingDialog.dismissLoading();
        // An empty string counts the same as null: no result is posted.
        if (result != null && result.toString().length() > 0) {
          try {
            // The body is decoded by Utils.jsonDecoder before parsing. JSONObject and getInt throw
            // when the text is not JSON or "code" is missing or not a number, which leads to the
            // catch below.
            String decoded = Utils.jsonDecoder(result.toString());
            if (decoded != null) {
              JSONObject json = new JSONObject(decoded);
              // Only a "code" value of 1 counts as success; any other number is a failure.
              if (json.getInt("code") == 1) {
                postResult(RESULT_CODE_SEND_CODE_SUCCESS,
                        "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u5230" + contactInput.getText().toString());
              } else {
                // A refused send clears the wait, so the user can correct the contact and send
                // again at once.
                lastSendTime = -1;
                // Which of the two failure texts is used depends only on whether the contact text
                // contains '@'.
                if (contactInput.getText().toString().indexOf("@") != -1) {
                  postResult(RESULT_CODE_SEND_CODE_FAIL,
                          "\u8be5\u5bc6\u4fdd\u90ae\u7bb1\u4e0d\u5b58\u5728");
                } else {
                  postResult(RESULT_CODE_SEND_CODE_FAIL,
                          "\u8be5\u5bc6\u4fdd\u624b\u673a\u4e0d\u5b58\u5728");
                }
              }
            } else {
              // A null decode is a failure here, while the reset and lookup branches post nothing
              // in that case.
              lastSendTime = -1;
              postResult(RESULT_CODE_SEND_CODE_FAIL, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
            }
          } catch (Exception e) {
            // A parse failure also clears the wait.
            lastSendTime = -1;
            postResult(RESULT_CODE_SEND_CODE_FAIL, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
            e.printStackTrace();
          }
        }
        break;
      case 11:
        // The reset flag is cleared before parsing, so a new save click is allowed even when the
        // response cannot be read.
        resetInProgress = false;
        LoadingDialog.dismissLoading();
        if (result != null && result.toString().length() > 0) {
          try {
            String decoded = Utils.jsonDecoder(result.toString());
            // When decoding returns null, no reset result is posted.
            if (decoded != null) {
              JSONObject json = new JSONObject(decoded);
              // A code of 1 posts 3001; any other value, or a parse exception, posts 3002.
              if (json.getInt("code") == 1) {
                postResult(RESULT_CODE_RESET_PWD_SUCCESS, "\u5bc6\u7801\u5df2\u91cd\u7f6e");
              } else {
                postResult(RESULT_CODE_RESET_PWD_FAIL, "\u5bc6\u7801\u91cd\u7f6e\u5931\u8d25");
              }
            }
          } catch (Exception e) {
            postResult(RESULT_CODE_RESET_PWD_FAIL, "\u5bc6\u7801\u91cd\u7f6e\u5931\u8d25");
            e.printStackTrace();
          }
        }
        break;
      // Like the other branches, code 12 unblocks the lookup button before reading the body.
      case 12:
        findAccountInProgress = false;
        LoadingDialog.dismissLoading();
        if (result != null && result.toString().length() > 0) {
          try {
            String decoded = Utils.jsonDecoder(result.toString());
            if (decoded != null) {
              JSONObject json = new JSONObject(decoded);
              if (json.getInt("code") == 1) {
                // The success text appends the trimmed lookup input.
                postResult(RESULT_CODE_FIND_ACCOUNT_SUCCESS,
                        "\u7528\u6237\u540d\u5df2\u53d1\u9001\u5230\u60a8\u7684" +
                                accountInputReset.getText().toString().trim());
              } else {
                postResult(RESULT_CODE_FIND_ACCOUNT_FAIL, "\u627e\u56de\u8d26\u53f7\u5931\u8d25");
              }
            }
          } catch (Exception e) {
            // A parse failure in the lookup branch is only printed; no result code is posted.
            e.printStackTrace();
          }
        }
        break;
    }
  }
}
