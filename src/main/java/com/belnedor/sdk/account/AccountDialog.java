package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
 * Popup that first shows a security reminder (bind phone, real-name check) and, after refresh(), a
 * password-reset form. It also receives request results: 10 is the code send, 11 the password
 * reset and 12 the account lookup.
 */
public class AccountDialog implements ResultCallback {
    private float scale;
    private boolean findAccountSubmitting;
    private boolean resetSubmitting;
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
    private int baseWidth = 748;
    private int baseHeight = 660;
    /**
     * Epoch seconds of the last accepted code request. -1 means none yet, so the next request is
     * not throttled.
     */
    private long lastSendTime = -1L;
    Activity activity;
    PopupWindow popupWindow;
    SendCodeCountDownTimer codeTimer;
    Button unbindButton;
    boolean closed = false;
    protected Handler handler = new MessageHandler(this);
    CheckBox agreeCheckBox;

    public AccountDialog(Activity paramActivity) {
        activity = paramActivity;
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
        unbindButton = new Button(activity);
        resendButton = new Button(activity);
        agreeCheckBox =  new CheckBox(activity);
        accountText = new TextView(activity);
        codeInput = new EditText(activity);
        newPasswordInput = new EditText(activity);
        confirmPasswordInput = new EditText(activity);
        saveButton = new Button(activity);
        // Use the taller 660 only when both the phone and real-name prompts will show. At scale
        // 1.5 the popup is then 1122 x 990 px rather than 1122 x 870.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            baseHeight = 660;
        else
            baseHeight = 580;
        contentView = buildSecurityView();
        showPopupSafely();
    }


    /**
     * The size is applied only when the PopupWindow is created. A reused window keeps its old size
     * and content view, so callers null it first to switch views.
     */
    private void showPopup(TextView paramTextView) {
        int i = (int) (baseWidth * scale);
        int j = (int) (baseHeight * scale);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, i, j);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes instead of being covered by the
        // keyboard.
        popupWindow.setSoftInputMode(16);
        popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity, "style",
                "game_sdk_MyAnim"));
        popupWindow.update();
        // Any failure to show is ignored, leaving nothing on screen and no error raised.
        try {
            popupWindow.showAtLocation(paramTextView, Gravity.CENTER, 0, 0);
        } catch (Exception localException) {
        }
    }

    /**
     * Swaps the reminder for the reset form. The window must be dismissed and nulled, or showPopup
     * would reuse it with the old view.
     */
    final void refresh() {
        // A new form starts with no throttle, so its first code request goes out at once.
        lastSendTime = -1L;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        String str = accountInput.getText().toString().trim();
        accountText.setText(str);
        contentView = buildResetView();
        showPopupSafely();
    }

    final void requestCode() {
        String str1 = phoneInput.getText().toString().trim();
        if (!PhoneValidator.isValidPhone(str1)) {
            ToastUtils.show(activity, "手机有误");
        } else {
            // The throttle works in whole seconds. If a code was sent at 1000, a request at 1059
            // (59 s) is refused and one at 1060 is sent.
            long l = System.currentTimeMillis() / 1000;
            if (lastSendTime == -1L) {
                // The time is recorded before the request returns. Failure paths in onSuccess and
                // onError put it back to -1 so the user can retry at once.
                lastSendTime = l;
                sendCode();
            } else if (System.currentTimeMillis() / 1000L - lastSendTime < 60L) {
                ToastUtils.show(activity, "请在60秒后重新发送");
            } else {
                lastSendTime = l;
                sendCode();
            }
        }
    }

    private void sendCode() {
        // At most one code request in flight. The flag is cleared only by onSuccess or onError
        // with code 10.
        if (!codeSending) {
            ApiRequests.checkCode(activity, this, phoneInput.getText().toString(),
                    accountInput.getText().toString(), "", "");
            codeSending = true;
        }
    }

    final void submitPassword() {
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
        // At most one reset in flight. The flag is cleared by the callback with code 11.
        if (!resetSubmitting) {
            ApiRequests.resetPassword(activity, this, codeInput.getText().toString()
                            .trim(), phoneInput.getText().toString().trim(),
                    newPasswordInput.getText().toString().trim(),
                    confirmPasswordInput.getText().toString().trim());
            resetSubmitting = true;
        }
    }

    private void showPopupSafely() {
        // Skip showing while the activity is finishing, so no window is attached to an activity
        // that is going away.
        if (!activity.isFinishing()) {
            TextView localTextView = new TextView(activity);
            try {
                showPopup(localTextView);
            } catch (Exception localException) {
            }
        }
    }

    private View buildSecurityView() {
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout localRelativeLayout = new RelativeLayout(activity);
        localRelativeLayout.setLayoutParams(localLayoutParams);
        PopWindowView localDialogContainer = new PopWindowView(activity,
                scale, false, false, true, new SecurityCloseListener(this));
        // Both branches give the container the same 660-scaled height. Only the popup height from
        // the constructor differs.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            localLayoutParams = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        else
            localLayoutParams = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        localDialogContainer.setLayoutParams(localLayoutParams);
        // The container still holds this params object, so this margin applies to it even though
        // the variable is reassigned below.
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout localLinearLayout1 = new LinearLayout(activity);
        localLinearLayout1.setLayoutParams(localLayoutParams);
        localLinearLayout1.setOrientation(0);
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        localLinearLayout1.setGravity(1);
        TextView localTextView = new TextView(activity);
        localTextView.setTextColor(-1);
        localTextView.setText("安全提醒");
        localTextView.getPaint().setFakeBoldText(true);
        // Unit 0 is pixels, so every size here is a base value times the screen scale.
        localTextView.setTextSize(0, 48.0F * scale);
        localLinearLayout1.addView(localTextView);
        localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout localLinearLayout2 = new LinearLayout(activity);
        localLinearLayout2.setLayoutParams(localLayoutParams);
        localLinearLayout2.setOrientation(1);
        // With both prompts shown the body starts higher (144 vs 180) to fit inside the shorter
        // container space.
        if ((gmCenter.getConfigInfo().getPhoneBound() == 0) &&
                (gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            localLayoutParams.topMargin = ((int) (144.0F * scale));
        else
            localLayoutParams.topMargin = ((int) (180.0F * scale));
        localLinearLayout2.setGravity(1);
        localTextView = new TextView(activity);
        localTextView.setTextColor(-1);
        localTextView.setText("您的账号安全等级低。避免游戏账号和装备\n被盗,建议您把游戏账号绑定您的手机号码");
        localTextView.setTop((int) (56.0F * scale));
        localTextView.setGravity(1);
        localTextView.setTextSize(0, 30.0F * scale);
        // The phone prompt and its button appear only while no phone is bound.
        if (gmCenter.getConfigInfo().getPhoneBound() == 0)
            localLinearLayout2.addView(localTextView);
        localTextView = new TextView(activity);
        localTextView.setTextColor(-1);
        localTextView.setText("\n根据文化部的规定，用户必须进行实名认证\n，方可充值以及保存游戏进度");
        localTextView.setTop((int) (56.0F * scale));
        localTextView.setGravity(1);
        localTextView.setTextSize(0, 30.0F * scale);
        // The real-name prompt and its button appear only when not verified and the mode is above
        // 1.
        if ((gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1))
            localLinearLayout2.addView(localTextView);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                (int) (660.0F * scale), (int) (72.0F * scale));
        localLayoutParams1.topMargin = ((int) (36.0F * scale));
        Button localButton1 = new Button(activity);
        localButton1.setLayoutParams(localLayoutParams1);
        localButton1.setPadding(0, 0, 0, 0);
        localButton1.setGravity(17);
        localButton1.setTextSize(0, 36.0F * scale);
        localButton1.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        localButton1.setTextColor(-1);
        localButton1.getPaint().setFakeBoldText(true);
        localButton1.setText("去绑定手机号");
        localButton1.setOnClickListener(new BindPhoneClickListener(this));
        if (gmCenter.getConfigInfo().getPhoneBound() == 0)
            localLinearLayout2.addView(localButton1);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
                (int) (660.0F * scale), (int) (72.0F * scale));
        localLayoutParams2.topMargin = ((int) (36.0F * scale));
        Button localButton2 = new Button(activity);
        localButton2.setLayoutParams(localLayoutParams2);
        localButton2.setPadding(0, 0, 0, 0);
        localButton2.setGravity(17);
        localButton2.setTextSize(0, 36.0F * scale);
        localButton2.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        localButton2.setTextColor(-1);
        localButton2.getPaint().setFakeBoldText(true);
        localButton2.setText("实名认证");
        localButton2.setOnClickListener(new RealNameClickListener(this));
        if ((gmCenter.getConfigInfo().getRealNameVerified() == 0) &&
                (gmCenter.getConfigInfo().getRealNameMode() > 1)) {
            localLinearLayout2.addView(localButton2);
        }

        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams3.rightMargin = ((int) (24.0F * scale));
        LinearLayout localLinearLayout3 = new LinearLayout(activity);
        localLinearLayout3.setLayoutParams(localLayoutParams3);
        localLinearLayout3.setOrientation(0);
        localLinearLayout3.setGravity(16);
        LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams((int) (50.0F * scale), (int) (50.0F * scale));
        // The 500-scaled left margin pushes the box and its label toward the right edge.
        localLayoutParams4.leftMargin = ((int)(500.0F*scale));
        localLayoutParams4.topMargin = ((int)(10.0F*scale));

        agreeCheckBox.setLayoutParams(localLayoutParams4);
        agreeCheckBox.setPadding(0, 0, 0, 0);
        agreeCheckBox.setGravity(16);

        // An empty drawable hides the native check mark, so the state is shown only by the
        // background that CheckBoxClickListener swaps.
        agreeCheckBox.setButtonDrawable(new BitmapDrawable());
        agreeCheckBox.setBackgroundResource(ResourceUtils.getIdByName(activity,"drawable","game_sdk_unpaychecked"));
        agreeCheckBox.setOnClickListener(new CheckBoxClickListener(this));
        localLinearLayout3.addView(agreeCheckBox);

        TextView textPrivacy = new TextView(activity);
        LinearLayout.LayoutParams llpPrivacy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llpPrivacy.topMargin = (int) (10*scale);
        textPrivacy.setLayoutParams(llpPrivacy);
        textPrivacy.setText("不再提醒");
        textPrivacy.setGravity(Gravity.CENTER_VERTICAL);
        textPrivacy.setSingleLine(true);
        textPrivacy.setTextSize(0,30*scale);
        textPrivacy.setTextColor(activity.getResources()
                .getColorStateList(
                        ResourceUtils.getIdByName(activity, "drawable",
                                "game_sdk_base_white")));
        // This replaces the CENTER_VERTICAL set above; the last gravity call wins.
        textPrivacy.setGravity(Gravity.LEFT);
        localLinearLayout3.addView(textPrivacy);
        localLinearLayout2.addView(localLinearLayout3);

        localDialogContainer.addView(localLinearLayout1);
        localDialogContainer.addView(localLinearLayout2);
        localRelativeLayout.addView(localDialogContainer);
        return localRelativeLayout;
    }

    public View buildResetView() {
        PopWindowView localDialogContainer = new PopWindowView(activity,
                scale, true, true, true, new ResetCloseListener(this));
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, (int) (660.0F * scale));
        localDialogContainer.setLayoutParams(localLayoutParams);
        localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout localLinearLayout1 = new LinearLayout(activity);
        localLinearLayout1.setLayoutParams(localLayoutParams);
        localLinearLayout1.setOrientation(0);
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        localLinearLayout1.setGravity(1);
        TextView localTextView = new TextView(activity);
        localTextView.setTextColor(-1);
        localTextView.setText("重置密码");
        localTextView.getPaint().setFakeBoldText(true);
        localTextView.setTextSize(0, 48.0F * scale);
        localLinearLayout1.addView(localTextView);
        localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout localLinearLayout2 = new LinearLayout(activity);
        localLinearLayout2.setLayoutParams(localLayoutParams);
        localLinearLayout2.setOrientation(1);
        localLayoutParams.topMargin = ((int) (144.0F * scale));
        localLinearLayout2.setGravity(1);
        // The 660-scaled width matches the input rows below, so the account line lines up with
        // them.
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams((int) (660.0F * scale), -2);
        LinearLayout localLinearLayout = new LinearLayout(activity);
        localLinearLayout.setLayoutParams(localLayoutParams2);
        localLinearLayout.setOrientation(0);
        localLinearLayout.setGravity(16);
        TextView localTextView2 = new TextView(activity);
        localTextView2.setTextColor(Color.parseColor("#047fef"));
        localTextView2.setText("当前账号:");
        localTextView2.setTextSize(0, 30.0F * scale);
        accountText.setTextSize(0, 30.0F * scale);
        accountText.setTextColor(Color.parseColor("#047fef"));
        localLinearLayout.addView(localTextView2);
        localLinearLayout.addView(accountText);
        localLinearLayout2.addView(localLinearLayout);
        // One params object is shared by all four inputs. Changing it changes all of them.
        localLayoutParams2 = new LinearLayout.LayoutParams((int) (660.0F * scale), (int) (72.0F * scale));
        localLayoutParams2.topMargin = ((int) (10.0F * scale));
        phoneInput.setHint("请输入手机号");
        phoneInput.setLayoutParams(localLayoutParams2);
        phoneInput.setGravity(16);
        phoneInput.setTextSize(0, 26.0F * scale);
        phoneInput.setTextColor(Color.rgb(0, 0, 0));
        phoneInput.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        localLinearLayout2.addView(phoneInput);
        codeInput.setHint("请输入验证码");
        codeInput.setLayoutParams(localLayoutParams2);
        codeInput.setInputType(81);
        codeInput.setSingleLine(true);
        // The setBackgroundResource below overrides this; the last background set is the one
        // shown.
        codeInput.setBackground(new BitmapDrawable());
        codeInput.setGravity(16);
        codeInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        codeInput.setTextSize(0, 26.0F * scale);
        codeInput.setTextColor(Color.rgb(0, 0, 0));
        codeInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        localLinearLayout2.addView(codeInput);
        newPasswordInput.setHint("请输入新密码");
        newPasswordInput.setLayoutParams(localLayoutParams2);
        // 129 is text plus password variation, so the typed characters are masked.
        newPasswordInput.setInputType(129);
        newPasswordInput.setSingleLine(true);
        newPasswordInput.setBackground(new BitmapDrawable());
        newPasswordInput.setGravity(16);
        newPasswordInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        newPasswordInput.setTextSize(0, 26.0F * scale);
        newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        newPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        localLinearLayout2.addView(newPasswordInput);
        confirmPasswordInput.setHint("确认新密码");
        confirmPasswordInput.setLayoutParams(localLayoutParams2);
        confirmPasswordInput.setInputType(129);
        confirmPasswordInput.setSingleLine(true);
        confirmPasswordInput.setBackground(new BitmapDrawable());
        confirmPasswordInput.setGravity(16);
        confirmPasswordInput.setPadding((int) (10.0F * scale), 0, 0, 0);
        confirmPasswordInput.setTextSize(0, 26.0F * scale);
        confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox"));
        localLinearLayout2.addView(confirmPasswordInput);
        // Save and resend share this params object, so both buttons are always the same size and
        // spacing.
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
                (int) (513.0F * scale), (int) (65.0F * scale));
        localLayoutParams3.topMargin = ((int) (15.0F * scale));
        saveButton.setLayoutParams(localLayoutParams3);
        saveButton.setGravity(17);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextSize(0, 30.0F * scale);
        saveButton.setTextColor(-1);
        saveButton.setText("保存");
        saveButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        saveButton.setOnTouchListener(new SaveButtonTouchListener(this));
        saveButton.setOnClickListener(new SaveButtonClickListener(this));
        resendButton.setLayoutParams(localLayoutParams3);
        resendButton.setGravity(17);
        resendButton.setPadding(0, 0, 0, 0);
        resendButton.setTextSize(0, 30.0F * scale);
        resendButton.setTextColor(-1);
        resendButton.setText("重新获取验证码");
        resendButton.setBackgroundResource(ResourceUtils.getIdByName(activity,
                "drawable", "game_sdk_inputbox2"));
        resendButton.setOnTouchListener(new ResendButtonTouchListener(this));
        // A 60 s run in 1 s ticks, matching the 60-second throttle in requestCode.
        codeTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
        resendButton.setOnClickListener(new ResendButtonClickListener(this));
        localLinearLayout2.addView(saveButton);
        localLinearLayout2.addView(resendButton);
        localDialogContainer.addView(localLinearLayout1);
        localDialogContainer.addView(localLinearLayout2);
        return localDialogContainer;
    }

    /**
     * Results are queued to the handler as a what-code plus a display text rather than shown from
     * the callback.
     */
    protected void postMessage(int i, String s) {
        Message message = handler.obtainMessage();
        message.what = i;
        message.obj = s;
        handler.sendMessage(message);
    }

    @Override
    public void onError(int i, int j) {
        switch (i) {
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
        String params = "";
        switch (msgCode) {
            case 10:
                codeSending = false;
                if (data == null || data.toString().length() <= 0){
                    return;
                }
                try {
                    params = Utils.jsonDecoder(data.toString());
                    if (params != null) {
                        jsonObject = new JSONObject(params);
                        int count = jsonObject.getInt("code");
                        // A decoded "code" of 1 is success. Any other value posts the failure
                        // message, 2002 here.
                        if (count == 1) {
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
                resetSubmitting = false;
                if(data == null || data.toString().length() <= 0) {
                    return;
                }
                try {
                    params = Utils.jsonDecoder(data.toString());
                    // If decoding gives null, nothing is posted and the case simply ends.
                    if (params != null) {
                        jsonObject = new JSONObject( params);
                        int count = jsonObject.getInt("code");
                        if (count == 1) {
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
                if (data == null || data.toString().length() <= 0) {
                    return;
                }
                try {
                    params = Utils.jsonDecoder(data.toString());
                    if (params != null) {
                        jsonObject = new JSONObject(params);
                        int count = jsonObject.getInt("code");
                        if (count == 1) {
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
