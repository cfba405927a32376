package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.tracking.action.ActionTracker;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.PhoneValidator;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegisterDialog implements ResultCallback {
    Activity activity;
    ConfigInfo userData;
    private ArrayList pending;
    private int baseHeight = 580;
    private int baseWidth = 748;
    private ActionTracker actionTracker;
    PopupWindow popupWindow;
    private boolean registering;
    private Handler handler;
    GMcenter gmCenter;
    LoginListener loginListener;
    private float scale;
    EditText usernameInput;
    EditText passwordInput;
    EditText confirmInput;
    private Button registerButton;

    public QuickRegisterDialog(Activity activity,
                           LoginListener loginListener, ConfigInfo userData) {
        super();
        pending = new ArrayList();
        actionTracker = new ActionTracker();
        handler = new ResultHandler(this);
        this.activity = activity;
        this.userData = userData;
        gmCenter = GMcenter.getInstance(this.activity);
        this.loginListener = loginListener;
        ScreenUtils.init();
        scale = ScreenUtils.getScale(this.activity);
        usernameInput = new EditText(this.activity);
        passwordInput = new EditText(this.activity);
        confirmInput = new EditText(this.activity);
        registerButton = new Button(this.activity);
        showDialog();
    }

    private void showDialog() {
        if (!(this.activity instanceof Activity) || this.activity.isFinishing()) {
            return;
        } else {
            showPopup(new TextView(this.activity));
        }
    }

    private void showPopup(TextView textAnchorView) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createContentView(),
                    (int) (baseWidth * scale), (int) (baseHeight * scale));
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity, "style", "game_sdk_MyAnim"));
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAtLocation(textAnchorView, Gravity.CENTER, 0, 0);
    }

    private void handleResponse(String paramString) {
        int code = 233;
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            code = localJSONObject.getInt("code");
            localJSONObject.getString("sessionid");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        switch (code) {
            case 1: {
                Message localMessage1 = new Message();
                localMessage1.what = 0;
                handler.sendMessage(localMessage1);
                break;
            }
            case -3: {
                Message localMessage2 = new Message();
                localMessage2.what = 1;
                handler.sendMessage(localMessage2);
                break;
            }
            default: {
                break;
            }
        }
    }

    final void attemptRegister(String username, String password, String passwordConfirm) {
        if (!PhoneValidator.isValidAccount(username)) {
            ToastUtils.show(this.activity, "\u8d26\u53f7\u4e3a6-20\u4f4d\u4e2d/\u82f1\u6587+\u6570\u5b57,\u4e0d\u80fd\u662f\u7eaf\u6570\u5b57");
            return;
        } else if (!PhoneValidator.isValidPassword(password)) {
            ToastUtils.show(this.activity, "\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4f4d,\u4e0d\u542b\u975e\u6cd5\u5b57\u7b26");
            return;
        } else if (!password.equals(passwordConfirm)) {
            ToastUtils.show(this.activity, "\u8f93\u5165\u7684\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        } else if (!registering) {
            ApiRequests.postParamsType16(this.activity, this,
                    URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("reg", this.activity,
                            usernameInput.getText().toString(), passwordInput.getText().toString(), userData))));
            registering = true;
        }
    }

    private View createContentView() {
        PopWindowView dialogcontainer = new PopWindowView(this.activity, this.scale, true, true, false, new CloseListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) (580 * this.scale));
        dialogcontainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setOrientation(0);
        layoutParams2.topMargin = (int) (48 * this.scale);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tiptext = new TextView(this.activity);
        tiptext.setTextColor(-1);
        tiptext.setText("\u7acb\u5373\u6ce8\u518c");
        tiptext.getPaint().setFakeBoldText(true);
        tiptext.setTextSize(0, 48 * this.scale);
        linearLayout.addView(tiptext);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout2 = new LinearLayout(this.activity);
        linearLayout2.setLayoutParams(layoutParams3);
        linearLayout2.setOrientation(1);
        layoutParams3.topMargin = (int) (144 * this.scale);
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((int) (this.scale * 660), -2);
        TextView usernameNoticeText = new TextView(this.activity);
        usernameNoticeText.setLayoutParams(layoutParams4);
        usernameNoticeText.setTextSize(0, 24 * this.scale);
        usernameNoticeText.setText("");
        usernameNoticeText.setTextColor(Color.rgb(200, 0, 0));
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
        usernameInput.setLayoutParams(layoutParams5);
        usernameInput.setSingleLine(true);
        usernameInput.setGravity(Gravity.CENTER_VERTICAL);
        usernameInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        usernameInput.setTextSize(0, 36 * this.scale);
        usernameInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        usernameInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        linearLayout2.addView(usernameInput);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams((int) (660 * this.scale), -2);
        TextView passwordNoticeText = new TextView(this.activity);
        passwordNoticeText.setLayoutParams(layoutParams6);
        passwordNoticeText.setTextSize(0, 36 * this.scale);
        passwordNoticeText.setText("");
        passwordNoticeText.setTextColor(Color.rgb(200, 0, 0));
        linearLayout2.addView(passwordNoticeText);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        layoutParams7.topMargin = (int) (5 * this.scale);
        passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        passwordInput.setLayoutParams(layoutParams7);
        passwordInput.setInputType(129);
        passwordInput.setSingleLine(true);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        passwordInput.setTextSize(0, 36 * this.scale);
        passwordInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        passwordInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        linearLayout2.addView(passwordInput);
        confirmInput.setHint("\u8bf7\u786e\u8ba4\u5bc6\u7801");
        confirmInput.setLayoutParams(layoutParams7);
        confirmInput.setInputType(129);
        confirmInput.setSingleLine(true);
        confirmInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        confirmInput.setTextSize(0, 36 * this.scale);
        confirmInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        confirmInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        linearLayout2.addView(confirmInput);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams((int) (660 * this.scale), -2);
        TextView confirmNoticeText = new TextView(this.activity);
        confirmNoticeText.setLayoutParams(layoutParams9);
        confirmNoticeText.setTextSize(0, 22 * this.scale);
        confirmNoticeText.setText("");
        confirmNoticeText.setTextColor(Color.rgb(200, 0, 0));
        linearLayout2.addView(confirmNoticeText);
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        layoutParams10.topMargin = (int) (10 * this.scale);
        registerButton.setLayoutParams(layoutParams10);
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setPadding(0, 0, 0, 0);
        registerButton.setTextSize(0, 36 * this.scale);
        registerButton.setTextColor(-1);
        registerButton.setText("\u6ce8\u518c");
        registerButton.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox2"));
        registerButton.setOnClickListener(new QuickRegisterSubmitListener(this));
        linearLayout2.addView(registerButton);
        dialogcontainer.addView(linearLayout);
        dialogcontainer.addView(linearLayout2);
        return dialogcontainer;
    }

    @Override
    public void onError(int actionId, int errorData) {
        switch (actionId) {
            case 16:
                registering = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onSuccess(int actionId, Object paramString) {
        switch (actionId) {
            case 16:
                registering = false;
                if (paramString == null || paramString.toString().length() <= 0)
                    return;
                else
                    try {
                        String data = Utils.jsonDecoder(paramString.toString());
                        handleResponse(data);
                    } catch (Exception paramRunnable) {
                        paramRunnable.printStackTrace();
                    }
                break;
            default:
                return;
        }

    }

}
