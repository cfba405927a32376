/*
 * Shows an account-security popup and then a password-reset form that works by phone verification
 * code. The constructor picks the popup height from three config values, builds the security
 * reminder view and shows it at once; refresh replaces it with the reset form in a new
 * PopupWindow. requestCode and submitPassword check the input and then call ApiRequests with this
 * object as the ResultCallback. codeSending and resetSubmitting keep at most one code request and
 * one reset request in flight, and lastSendTime keeps a 60-second gap between code requests.
 * onSuccess and onError clear those guards and turn each reply into a numbered message that is
 * posted to handler.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.PhoneValidator;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import org.json.JSONObject;

/**
 * This object is the callback for every ApiRequests call in this class. The int code in onSuccess
 * and onError tells which request answered: 10 is the code request, 11 the reset and 12 the
 * account lookup.
 */
public class AccountDialog implements ResultCallback {
    /**
     * Screen scale from ScreenUtils; every pixel size and margin below is a base value multiplied
     * by this.
     */
    private float scale;
    /**
     * Cleared when a reply or an error with code 12 arrives.
     */
    private boolean findAccountSubmitting;
    /**
     * Set once resetPassword has been called and cleared by case 11 in onSuccess or onError, so
     * more taps send nothing while a reset is pending.
     */
    private boolean resetSubmitting;
    /**
     * Set once checkCode has been called and cleared by case 10 in onSuccess or onError, so only
     * one code request is pending at a time.
     */
    private boolean codeSending;
    private TextView accountText;
    GMcenter gmCenter;
    private EditText usernameInput;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText tempInput;
    private EditText phoneInput;
    private Button saveButton;
    Button resendButton;
    private View contentView;
    /**
     * Popup size in unscaled units; showPopup multiplies both values by scale, and the constructor
     * reassigns baseHeight.
     */
    private int baseWidth = 748;
    private int baseHeight = 660;
    /**
     * Time of the last code request in whole seconds since the epoch. -1 means no wait is running,
     * so the next request goes out at once.
     */
    private long lastSendTime = -1L;
    Activity activity;
    PopupWindow popupWindow;
    SendCodeCountDownTimer codeTimer;
    Button unbindButton;
    boolean closed = false;
    /**
     * Receives the numbered results that postMessage builds.
     */
    protected Handler handler = new MessageHandler(this);
    CheckBox agreeCheckBox;

    public AccountDialog(Activity activity) {
        this.activity = activity;
        scale = ScreenUtils.getScale(activity); // 获取屏幕缩放比例
        gmCenter = GMcenter.getInstance(activity); // 获取GMcenter单例
        accountInput = new EditText(activity); // 创建账号输入框对象
        accountInput.setText(""); // 设置账号输入框文本为空
        passwordInput = new EditText(activity); // 创建密码输入框对象
        passwordInput.setText(""); // 设置密码输入框文本为空
        confirmInput = new EditText(activity); // 创建确认密码输入框对象
        confirmInput.setText(""); // 设置确认密码输入框文本为空
        tempInput = new EditText(activity); // 创建临时密码输入框对象
        tempInput.setText(""); // 设置临时密码输入框文本为空
        phoneInput = new EditText(activity); // 创建手机号码输入框对象
        // These views are created once here and reused. buildResetView lays them out, and
        // requestCode, submitPassword and onSuccess read their text.
        unbindButton = new Button(activity);
        resendButton = new Button(activity);
        agreeCheckBox =  new CheckBox(activity);
        accountText = new TextView(activity);
        codeInput = new EditText(activity);
        newPasswordInput = new EditText(activity);
        confirmPasswordInput = new EditText(activity);
        saveButton = new Button(activity);
        // The taller 660 is used only when both prompts will appear: phone unbound, real name
        // unverified and real-name mode above 1. Any other mix gets 580.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            baseHeight = 660;
        else
            baseHeight = 580;
        // The security reminder is built and shown right away; the reset form appears only through
        // refresh.
        contentView = buildSecurityView();
        showPopupSafely();
    }


    private void showPopup(TextView anchor) {
        // Example: with scale 1.5 the 748 by 660 base gives a popup of 1122 by 990 pixels.
        int width = (int) (baseWidth * scale);
        int height = (int) (baseHeight * scale);
        // An existing popup is reused with its first size and content, which is why refresh sets
        // it to null before a new view is shown.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, width, height);
        }
        // Being focusable lets the EditTexts inside the popup take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup resizes instead of being covered by the
        // keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity, "style",
                "game_sdk_MyAnim"));
        popupWindow.update();
        // A failed show is swallowed here, so the popup can simply fail to appear.
        try {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

    final void refresh() {
        // Clearing the timestamp lets the first code request on the new form go out without a
        // wait.
        lastSendTime = -1L;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        // The account text is copied before the form is built, so the label shows it from the
        // start.
        accountText.setText(accountInput.getText().toString().trim());
        contentView = buildResetView();
        showPopupSafely();
    }

    final void requestCode() {
        // The trimmed number is validated, but sendCode passes the untrimmed field text.
        String phone = phoneInput.getText().toString().trim();
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.show(activity, "手机有误");
        } else {
            // The time is in whole seconds. Example: with the last send at 1000, a tap at 1030
            // gives a gap of 30, which is under 60, so only a toast appears; at 1060 the gap is 60
            // and the code is sent.
            long now = System.currentTimeMillis() / 1000;
            if (lastSendTime == -1L) {
                // The time is recorded before the request returns. Failure paths in onSuccess and
                // onError put it back to -1 so the user can retry at once.
                lastSendTime = now;
                sendCode();
            } else if (System.currentTimeMillis() / 1000L - lastSendTime < 60L) {
                ToastUtils.show(activity, "请在60秒后重新发送");
            } else {
                // The timestamp is updated even when sendCode then does nothing because an earlier
                // request is still pending.
                lastSendTime = now;
                sendCode();
            }
        }
    }

    private void sendCode() {
        if (!codeSending) {
            ApiRequests.checkCode(activity, this, phoneInput.getText().toString(),
                    accountInput.getText().toString(), "", "");
            codeSending = true;
        }
    }

    final void submitPassword() {
        // The checks run in order and stop at the first failure: empty code, then the
        // PhoneValidator password rule, then whether the two entries match. Only input that passes
        // all three reaches sendPasswordReset.
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }
        if (!PhoneValidator.isValidPassword(newPassword)) {
            ToastUtils.show(activity, "账号为6-20位中/英文+数字,不能是纯数字");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(activity, "输入的两次密码不一致");
            return;
        }
        sendPasswordReset();
    }

    private void sendPasswordReset() {
        if (!resetSubmitting) {
            // Sends the trimmed code, phone, new password and confirmation; the answer comes back
            // through onSuccess or onError with code 11.
            ApiRequests.resetPassword(activity, this, codeInput.getText().toString()
                            .trim(), phoneInput.getText().toString().trim(),
                    newPasswordInput.getText().toString().trim(),
                    confirmPasswordInput.getText().toString().trim());
            resetSubmitting = true;
        }
    }

    private void showPopupSafely() {
        // Nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            // A new TextView is used only as the anchor argument. The popup is centered with zero
            // offsets, and any exception is swallowed here as well.
            TextView anchor = new TextView(activity);
            try {
                showPopup(anchor);
            } catch (Exception e) {
            }
        }
    }

    private View buildSecurityView() {
        // In these layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(params);
        PopWindowView container = new PopWindowView(activity,
                scale, false, false, true, new SecurityCloseListener(this));
        // Either branch gives the container a height of 660 scaled pixels.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            params = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        else
            params = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        container.setLayoutParams(params);
        // The margin is set on the params object that was already passed to container.
        params.topMargin = ((int) (48.0F * scale));
        params = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setLayoutParams(params);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        params.topMargin = ((int) (48.0F * scale));
        titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setText("安全提醒");
        label.getPaint().setFakeBoldText(true);
        // The unit is pixels, so every size here is a base value times the screen scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * scale);
        titleRow.addView(label);
        params = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout bodyRow = new LinearLayout(activity);
        bodyRow.setLayoutParams(params);
        bodyRow.setOrientation(LinearLayout.VERTICAL);
        // The body starts higher, at 144 scaled pixels, when both prompts are shown, and at 180
        // otherwise. This matches the 660 and 580 popup heights chosen in the constructor.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            params.topMargin = ((int) (144.0F * scale));
        else
            params.topMargin = ((int) (180.0F * scale));
        bodyRow.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setText("您的账号安全等级低。避免游戏账号和装备\n被盗,建议您把游戏账号绑定您的手机号码");
        label.setTop((int) (56.0F * scale));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        // The phone text, and the bind button below, are added only while the phone is unbound.
        if (gmCenter.getConfigInfo().getPhoneBound() == 0)
            bodyRow.addView(label);
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setText("\n根据文化部的规定，用户必须进行实名认证\n，方可充值以及保存游戏进度");
        label.setTop((int) (56.0F * scale));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        // The real-name text and its button are added only when real name is unverified and the
        // mode is above 1.
        if ((gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            bodyRow.addView(label);
        LinearLayout.LayoutParams bindPhoneParams = new LinearLayout.LayoutParams(
                (int) (660.0F * scale), (int) (72.0F * scale));
        bindPhoneParams.topMargin = ((int) (36.0F * scale));
        Button bindPhoneButton = new Button(activity);
        bindPhoneButton.setLayoutParams(bindPhoneParams);
        bindPhoneButton.setPadding(0, 0, 0, 0);
        bindPhoneButton.setGravity(Gravity.CENTER);
        bindPhoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
        bindPhoneButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        bindPhoneButton.setTextColor(Color.WHITE);
        bindPhoneButton.getPaint().setFakeBoldText(true);
        bindPhoneButton.setText("去绑定手机号");
        bindPhoneButton.setOnClickListener(new BindPhoneClickListener(this));
        if (gmCenter.getConfigInfo().getPhoneBound() == 0)
            bodyRow.addView(bindPhoneButton);
        LinearLayout.LayoutParams realNameParams = new LinearLayout.LayoutParams(
                (int) (660.0F * scale), (int) (72.0F * scale));
        realNameParams.topMargin = ((int) (36.0F * scale));
        Button realNameButton = new Button(activity);
        realNameButton.setLayoutParams(realNameParams);
        realNameButton.setPadding(0, 0, 0, 0);
        realNameButton.setGravity(Gravity.CENTER);
        realNameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * scale);
        realNameButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        realNameButton.setTextColor(Color.WHITE);
        realNameButton.getPaint().setFakeBoldText(true);
        realNameButton.setText("实名认证");
        realNameButton.setOnClickListener(new RealNameClickListener(this));
        if ((gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1)) {
            bodyRow.addView(realNameButton);
        }

        // The check box row at the bottom is added whatever the config flags are.
        RelativeLayout.LayoutParams noTipsRowParams = new RelativeLayout.LayoutParams(-1, -2);
        noTipsRowParams.rightMargin = ((int) (24.0F * scale));
        LinearLayout noTipsRow = new LinearLayout(activity);
        noTipsRow.setLayoutParams(noTipsRowParams);
        noTipsRow.setOrientation(LinearLayout.HORIZONTAL);
        noTipsRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams((int) (50.0F * scale), (int) (50.0F * scale));
        // A left margin of 500 scaled pixels places the box toward the right of the row.
        checkBoxParams.leftMargin = ((int)(500.0F*scale));
        checkBoxParams.topMargin = ((int)(10.0F*scale));

        agreeCheckBox.setLayoutParams(checkBoxParams);
        agreeCheckBox.setPadding(0, 0, 0, 0);
        agreeCheckBox.setGravity(Gravity.CENTER_VERTICAL);

        // The empty BitmapDrawable replaces the default check mark, so the box shows its state
        // only through the background, which CheckBoxClickListener swaps on each click.
        agreeCheckBox.setButtonDrawable(new BitmapDrawable());
        agreeCheckBox.setBackgroundResource(ResourceUtils.getIdByName(activity,"drawable","game_sdk_unpaychecked"));
        agreeCheckBox.setOnClickListener(new CheckBoxClickListener(this));
        noTipsRow.addView(agreeCheckBox);

        TextView noTipsLabel = new TextView(activity);
        LinearLayout.LayoutParams noTipsLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noTipsLabelParams.topMargin = (int) (10*scale);
        noTipsLabel.setLayoutParams(noTipsLabelParams);
        noTipsLabel.setText("不再提醒");
        noTipsLabel.setGravity(Gravity.CENTER_VERTICAL);
        noTipsLabel.setSingleLine(true);
        noTipsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
        // The color resource is looked up under the drawable type and read as a color state list.
        noTipsLabel.setTextColor(activity.getResources()
                .getColorStateList(
                        ResourceUtils.getIdByName(activity, "drawable",
                                "game_sdk_base_white")));
        // This LEFT gravity replaces the CENTER_VERTICAL set above, because the last call wins.
        noTipsLabel.setGravity(Gravity.LEFT);
        noTipsRow.addView(noTipsLabel);
        bodyRow.addView(noTipsRow);

        // The title goes in before the body, and the full-size root wraps the container.
        container.addView(titleRow);
        container.addView(bodyRow);
        root.addView(container);
        return root;
    }

    public View buildResetView() {
        // Unlike the security view, this container is returned directly, with no RelativeLayout
        // root around it.
        PopWindowView container = new PopWindowView(activity,
                scale, true, true, true, new ResetCloseListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        container.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setLayoutParams(params);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        params.topMargin = ((int) (48.0F * scale));
        titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleText = new TextView(activity);
        titleText.setTextColor(Color.WHITE);
        titleText.setText("重置密码");
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * scale);
        titleRow.addView(titleText);
        params = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout formRow = new LinearLayout(activity);
        formRow.setLayoutParams(params);
        formRow.setOrientation(LinearLayout.VERTICAL);
        // The form starts 144 scaled pixels down, below the title row with its 48-pixel margin.
        params.topMargin = ((int) (144.0F * scale));
        formRow.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams((int) (660.0F * scale), -2);
        LinearLayout accountRow = new LinearLayout(activity);
        accountRow.setLayoutParams(rowParams);
        accountRow.setOrientation(LinearLayout.HORIZONTAL);
        accountRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView accountLabel = new TextView(activity);
        accountLabel.setTextColor(Color.parseColor("#047fef"));
        accountLabel.setText("当前账号:");
        accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        // accountText is the shared field, so any text refresh set before this call is kept.
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        accountText.setTextColor(Color.parseColor("#047fef"));
        accountRow.addView(accountLabel);
        accountRow.addView(accountText);
        formRow.addView(accountRow);
        // One params object is shared by all four inputs. Changing it changes all of them.
        rowParams = new LinearLayout.LayoutParams((int) (660.0F * scale), (int) (72.0F * scale));
        rowParams.topMargin = ((int) (10.0F * scale));
        phoneInput.setHint("请输入手机号");
        phoneInput.setLayoutParams(rowParams);
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * scale);
        phoneInput.setTextColor(Color.rgb(0, 0, 0));
        phoneInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        formRow.addView(phoneInput);
        codeInput.setHint("请输入验证码");
        codeInput.setLayoutParams(rowParams);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        codeInput.setSingleLine(true);
        // This blank background is replaced a few lines below by the input-box image, since the
        // last call wins; the same holds for the two password inputs.
        codeInput.setBackground(new BitmapDrawable());
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        // Text starts 10 scaled pixels in from the left edge of the box.
        codeInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * scale);
        codeInput.setTextColor(Color.rgb(0, 0, 0));
        codeInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        formRow.addView(codeInput);
        newPasswordInput.setHint("请输入新密码");
        newPasswordInput.setLayoutParams(rowParams);
        // The password variation masks the typed characters.
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setSingleLine(true);
        newPasswordInput.setBackground(new BitmapDrawable());
        newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        newPasswordInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * scale);
        newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        newPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        formRow.addView(newPasswordInput);
        confirmPasswordInput.setHint("确认新密码");
        confirmPasswordInput.setLayoutParams(rowParams);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setSingleLine(true);
        confirmPasswordInput.setBackground(new BitmapDrawable());
        confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmPasswordInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * scale);
        confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        formRow.addView(confirmPasswordInput);
        // The save and resend buttons share this params object, so both are 513 by 65 scaled
        // pixels with a 15-pixel gap above.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                (int) (513.0F * scale), (int) (65.0F * scale));
        buttonParams.topMargin = ((int) (15.0F * scale));
        saveButton.setLayoutParams(buttonParams);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText("保存");
        saveButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        // The touch listener only swaps the pressed image and returns false, so the click listener
        // still runs.
        saveButton.setOnTouchListener(new SaveButtonTouchListener(this));
        saveButton.setOnClickListener(new SaveButtonClickListener(this));
        resendButton.setLayoutParams(buttonParams);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setPadding(0, 0, 0, 0);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * scale);
        resendButton.setTextColor(Color.WHITE);
        resendButton.setText("重新获取验证码");
        resendButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        resendButton.setOnTouchListener(new ResendButtonTouchListener(this));
        // A new timer is created, with 60000 and 1000, each time this view is built, and it
        // replaces any earlier one in codeTimer.
        codeTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
        resendButton.setOnClickListener(new ResendButtonClickListener(this));
        formRow.addView(saveButton);
        formRow.addView(resendButton);
        container.addView(titleRow);
        container.addView(formRow);
        return container;
    }

    /**
     * Puts the result code in what and the text in obj, then queues the message on handler. The
     * codes are 2001 and 2002 for sending a code, 3001 and 3002 for a reset, and 4001 and 4002 for
     * the account lookup.
     */
    protected void postMessage(int what, String text) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = text;
        handler.sendMessage(message);
    }

    @Override
    public void onError(int code, int error) {
        // Only codes 10, 11 and 12 are handled, and anything else is ignored. Clearing a flag lets
        // the matching request be sent again; for 10 the wait is also cleared, so a new code can
        // be asked for at once.
        switch (code) {
            case 10:
                codeSending = false;
                lastSendTime = -1L;
                break;

            case 11:
                resetSubmitting = false;
                break;

            case 12:
                findAccountSubmitting = false;
                break;
        }
    }

    @Override
    public void onSuccess(int msgCode, Object data) {
        JSONObject jsonObject;
        String decoded = "";
        switch (msgCode) {
            case 10:
                // The guard is cleared first, so even the early returns below allow a new request.
                codeSending = false;
                // An empty reply posts nothing and keeps lastSendTime, so the 60-second wait still
                // applies.
                if (data == null || data.toString().length() <= 0){
                    return;
                }
                try {
                    // Example: a reply that decodes to {"code":1} posts 2001 with the phone
                    // number. A code of 0 or a null decode posts 2002 and clears the wait.
                    decoded = Utils.jsonDecoder(data.toString());
                    if (decoded != null) {
                        jsonObject = new JSONObject(decoded);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            postMessage(2001, "验证码已发送到" + phoneInput.getText().toString());
                            return;
                        } else {
                            lastSendTime = -1L;
                            postMessage(2002, "验证码发送失败");
                            return;
                        }
                    } else {
                        lastSendTime = -1L;
                        postMessage(2002, "验证码发送失败");
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure allows an immediate retry.
                    lastSendTime = -1L;
                    postMessage(2002, "验证码发送失败");
                    e.printStackTrace();
                }
                break;
            case 11:
                // For a reset reply, lastSendTime is left alone. A null decode falls through to
                // break and posts nothing, while a parse error posts 3002.
                resetSubmitting = false;
                if(data == null || data.toString().length() <= 0) {
                    return;
                }
                try {
                    decoded = Utils.jsonDecoder(data.toString());
                    if (decoded != null) {
                        jsonObject = new JSONObject(decoded);
                        if (jsonObject.getInt("code") == 1) {
                            postMessage(3001, "密码已重置");
                            return;
                        } else {
                            postMessage(3002, "密码重置失败");
                            return;
                        }
                    }
                } catch (Exception e) {
                    postMessage(3002, "密码重置失败");
                    e.printStackTrace();
                }
                break;
            case 12:
                findAccountSubmitting = false;
                // For an account lookup reply, code 1 posts 4001 with the username text and other
                // codes post 4002. A null decode or a parse error posts nothing.
                if (data == null || data.toString().length() <= 0) {
                    return;
                }
                try {
                    decoded = Utils.jsonDecoder(data.toString());
                    if (decoded != null) {
                        jsonObject = new JSONObject(decoded);
                        if (jsonObject.getInt("code") == 1) {
                            postMessage(4001, "用户名已发送到您的" + usernameInput.getText().toString().trim());
                            return;
                        } else {
                            postMessage(4002, "找回账号失败");
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }




}
