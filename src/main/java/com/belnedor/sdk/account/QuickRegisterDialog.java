/*
 * Builds and shows the account-name register popup and sends the registration. The constructor
 * creates the inputs and the button, then shows the popup at once. The button's listener calls
 * attemptRegister, which checks the fields locally and sends at most one request at a time.
 * Replies for action 16 arrive in onSuccess or onError; onSuccess decodes the reply, and
 * handleResponse turns its code into a message for the ResultHandler. The registering flag is the
 * state that keeps a second request from starting while one is out.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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

/**
 * Implementing ResultCallback lets the register request passed to ApiRequests report back through
 * onSuccess and onError.
 */
public class QuickRegisterDialog implements ResultCallback {
    Activity activity;
    ConfigInfo userData;
    private ArrayList pending;
    /**
     * Design sizes in unscaled units, multiplied by scale when the window is made; at scale 1.5
     * the window is 1122 by 870 pixels.
     */
    private int baseHeight = 580;
    private int baseWidth = 748;
    private ActionTracker actionTracker;
    PopupWindow popupWindow;
    /**
     * Set when the register request is sent and cleared when onSuccess or onError sees action 16;
     * attemptRegister sends nothing while it is true.
     */
    private boolean registering;
    private Handler handler;
    GMcenter gmCenter;
    LoginListener loginListener;
    /**
     * Ratio from ScreenUtils.getScale; every size and text size in createContentView is multiplied
     * by it.
     */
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
        // init runs before getScale, and scale must be set before showDialog, because
        // createContentView sizes every view from it.
        ScreenUtils.init();
        scale = ScreenUtils.getScale(this.activity);
        // The inputs and the button are made here rather than in createContentView so that the
        // submit listener and attemptRegister can reach them through the fields.
        usernameInput = new EditText(this.activity);
        passwordInput = new EditText(this.activity);
        confirmInput = new EditText(this.activity);
        registerButton = new Button(this.activity);
        // Showing from the constructor means callers only need to create the object; no show call
        // follows.
        showDialog();
    }

    private void showDialog() {
        // A finishing activity can't host a new window, so nothing is shown and popupWindow stays
        // null.
        if (!(this.activity instanceof Activity) || this.activity.isFinishing()) {
            return;
        } else {
            // The new TextView is only the view passed to showAtLocation; the position comes from
            // Gravity.CENTER with zero offsets.
            showPopup(new TextView(this.activity));
        }
    }

    private void showPopup(TextView textAnchorView) {
        // The content is built only once; a later call reuses the existing window and its views.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createContentView(),
                    (int) (baseWidth * scale), (int) (baseHeight * scale));
        }
        // The window must be focusable for the EditTexts to take keyboard input; because outside
        // touches don't close it, only its own buttons do.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // ADJUST_RESIZE lets the window resize when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity, "style", "game_sdk_MyAnim"));
        popupWindow.update();
        // On close, PopupDismissListener logs the class name of this dialog.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAtLocation(textAnchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Reads the reply's code and maps it to a handler message: 1 sends what 0, -3 sends what 1.
     * Any other value sends nothing, and so does a reply that fails to parse before code is read.
     */
    private void handleResponse(String response) {
        // Value kept when parsing fails before "code" is read; it matches no case, so no message
        // is sent.
        int code = 233;
        try {
            JSONObject json = new JSONObject(response);
            code = json.getInt("code");
            // sessionid is read after code, so a reply that has a code but no sessionid keeps its
            // code; the exception is only printed.
            json.getString("sessionid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (code) {
            case 1: {
                Message message = new Message();
                message.what = 0;
                // A fresh Message is built for each send; what 0 goes to the ResultHandler made in
                // the constructor.
                handler.sendMessage(message);
                break;
            }
            case -3: {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: account format, then
     * password format, then the two passwords matching. Only when all three pass and no request is
     * out is the request sent.
     */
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
            // The payload comes from getJsonInfo with the tag "reg", the two input fields' text
            // and the user data. It is passed through Utils.toEncode, then URL-encoded, and posted
            // with this object as the callback.
            ApiRequests.postParamsType16(this.activity, this,
                    URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("reg", this.activity,
                            usernameInput.getText().toString(), passwordInput.getText().toString(), userData))));
            // onSuccess or onError for action 16 clears this again.
            registering = true;
        }
    }

    /**
     * Stacks a title row and a vertical form inside a PopWindowView whose close action is
     * CloseListener. Every size is a design number times scale; for example, the inputs are 660 by
     * 72 units, which is 990 by 108 pixels at scale 1.5.
     */
    private View createContentView() {
        PopWindowView container = new PopWindowView(this.activity, this.scale, true, true, false, new CloseListener(this));
        // 580 equals baseHeight, so the container matches the popup window's height.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (580 * this.scale));
        container.setLayoutParams(containerParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout titleLayout = new LinearLayout(this.activity);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The margin is set after setLayoutParams but still applies, because the view holds this
        // same params object.
        titleParams.topMargin = (int) (48 * this.scale);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tiptext = new TextView(this.activity);
        tiptext.setTextColor(Color.WHITE);
        tiptext.setText("\u7acb\u5373\u6ce8\u518c");
        tiptext.getPaint().setFakeBoldText(true);
        tiptext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * this.scale);
        titleLayout.addView(tiptext);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout formLayout = new LinearLayout(this.activity);
        formLayout.setLayoutParams(formParams);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        // The form starts 144 units down, below the title's 48-unit margin and its 48-unit text.
        formParams.topMargin = (int) (144 * this.scale);
        formLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams usernameNoticeParams = new LinearLayout.LayoutParams((int) (this.scale * 660), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView usernameNoticeText = new TextView(this.activity);
        usernameNoticeText.setLayoutParams(usernameNoticeParams);
        usernameNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * this.scale);
        usernameNoticeText.setText("");
        usernameNoticeText.setTextColor(Color.rgb(200, 0, 0));
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
        usernameInput.setLayoutParams(usernameParams);
        usernameInput.setSingleLine(true);
        usernameInput.setGravity(Gravity.CENTER_VERTICAL);
        usernameInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.scale);
        usernameInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        usernameInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(usernameInput);
        LinearLayout.LayoutParams passwordNoticeParams = new LinearLayout.LayoutParams((int) (660 * this.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty red TextView sits between the username and password inputs and so adds a gap
        // above the password field.
        TextView passwordNoticeText = new TextView(this.activity);
        passwordNoticeText.setLayoutParams(passwordNoticeParams);
        passwordNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.scale);
        passwordNoticeText.setText("");
        passwordNoticeText.setTextColor(Color.rgb(200, 0, 0));
        formLayout.addView(passwordNoticeText);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        // passwordParams is shared by passwordInput and confirmInput, so both get the same size
        // and the same 5-unit top margin; editing it changes both.
        passwordParams.topMargin = (int) (5 * this.scale);
        passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        passwordInput.setLayoutParams(passwordParams);
        // TEXT_VARIATION_PASSWORD only masks the characters when it is combined with
        // TYPE_CLASS_TEXT, as here.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setSingleLine(true);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.scale);
        passwordInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        passwordInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(passwordInput);
        confirmInput.setHint("\u8bf7\u786e\u8ba4\u5bc6\u7801");
        confirmInput.setLayoutParams(passwordParams);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.setSingleLine(true);
        confirmInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmInput.setPadding((int) (24 * this.scale), 0, 0, 0);
        confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.scale);
        confirmInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdByName(this.activity, "color", "game_sdk_black")));
        confirmInput.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(confirmInput);
        LinearLayout.LayoutParams confirmNoticeParams = new LinearLayout.LayoutParams((int) (660 * this.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView confirmNoticeText = new TextView(this.activity);
        confirmNoticeText.setLayoutParams(confirmNoticeParams);
        confirmNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * this.scale);
        confirmNoticeText.setText("");
        confirmNoticeText.setTextColor(Color.rgb(200, 0, 0));
        formLayout.addView(confirmNoticeText);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams((int) (660 * this.scale), (int) (72 * this.scale));
        registerParams.topMargin = (int) (10 * this.scale);
        registerButton.setLayoutParams(registerParams);
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setPadding(0, 0, 0, 0);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.scale);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setText("\u6ce8\u518c");
        registerButton.setBackgroundResource(ResourceUtils.getIdByName(this.activity, "drawable", "game_sdk_inputbox2"));
        // A click trims the three inputs and passes them to attemptRegister.
        registerButton.setOnClickListener(new QuickRegisterSubmitListener(this));
        formLayout.addView(registerButton);
        container.addView(titleLayout);
        container.addView(formLayout);
        return container;
    }

    /**
     * Only action 16 is handled: clearing registering lets the player press register again, and
     * errorData isn't used.
     */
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

    /**
     * For action 16 the flag is cleared first, so even an empty or undecodable reply allows a new
     * attempt; a non-empty reply is decoded with Utils.jsonDecoder and passed to handleResponse.
     */
    @Override
    public void onSuccess(int actionId, Object result) {
        switch (actionId) {
            case 16:
                registering = false;
                if (result == null || result.toString().length() <= 0)
                    return;
                else
                    try {
                        String data = Utils.jsonDecoder(result.toString());
                        handleResponse(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            default:
                return;
        }

    }

}
