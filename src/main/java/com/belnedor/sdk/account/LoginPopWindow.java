/*
 * Builds and shows the account-login popup and owns the state its helper classes share: the input
 * fields, the saved-account list, the popup, the LoginHandler and the isRequesting flag. The
 * constructor loads saved names from the 'abc' preferences, optionally pre-fills the last login,
 * and posts the popup's display to the looper. showPopWindow then builds the view once and shows
 * it centred. LoginClickListener sends the request with this object as the ResultCallback, and
 * onSuccess parses the decoded reply. handleLoginResult stores the session and hands off to
 * LoginHandler as message 1, while rejected replies go there as -1. Taps in the account list
 * travel through the same handler as message 2018 and end in fillAccount.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PopWindowInterface;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPopWindow implements PopWindowInterface, ResultCallback {

    /**
     * Popup size in dp. Every pixel size in this class is a dp value times density, truncated to
     * int; for example, at density 2.0 the popup is 1496 by 1160 pixels.
     */
    private int POPUP_WIDTH_DP = 748;
    private int POPUP_HEIGHT_DP = 580;

    private final int noneState = -1;
    Activity activity;

    ConfigInfo userInfo;
    /**
     * Read once in the constructor and used by all layout math.
     */
    private float density;

    private RelativeLayout.LayoutParams loginParams;
    private LinearLayout accountLayout;
    private LinearLayout buttonLayout;
    /**
     * Drop-down of saved accounts. It sits in the root RelativeLayout above the form, is shown or
     * hidden by its visibility, and is positioned through accountListParams.
     */
    LinearLayout accountListLayout;
    private RelativeLayout.LayoutParams accountListParams;
    private boolean rememberAccount;
    EditText accountInput;
    EditText passwordInput;
    PopupWindow popupWindow;
    private ListView accountListView;
    /**
     * Saved account names, loaded once in the constructor. Index i here matches the preference
     * keys username_i and password_i, which LoginHandler and fillAccount rely on.
     */
    ArrayList accountNames;
    LoginListener loginListener;

    private ProgressBar progressBar;
    private ProgressBar horizontalProgressBar;
    private WebView webView;
    private String username;
    private String password;

    public LoginPopWindow(Activity activity, Boolean rememberAccount,
                          String username, String password, LoginListener loginListener
            , ConfigInfo userInfo) {


        this.username = username;
        this.password = password;

        this.activity = activity;
        this.rememberAccount = rememberAccount.booleanValue();

        // The inputs and list widgets exist before any view is built, because LoginHandler,
        // fillAccount and the remembered-login branch below use them independently of the popup
        // layout.
        this.accountInput = new EditText(this.activity);
        this.passwordInput = new EditText(this.activity);
        this.accountListView = new ListView(this.activity);
        this.accountListLayout = new LinearLayout(this.activity);
        this.accountLayout = new LinearLayout(this.activity);
        this.buttonLayout = new LinearLayout(this.activity);

        this.loginListener = loginListener;
        this.userInfo = userInfo;

        this.webView = new WebView(this.activity);
        this.progressBar = new ProgressBar(this.activity);
        this.horizontalProgressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);

        ScreenUtils.init();
        this.density = ScreenUtils.getDensity(this.activity);

        this.popupWindow = null;
        this.accountNames = new ArrayList();

        SharedPreferences pref = this.activity.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        // 'userrnums' counts the saved accounts; when it is 0 or missing, the loop is skipped and
        // the list stays empty.
        int userrnum = pref.getInt("userrnums", 0);
        for (int i = 0; i < userrnum; i++) {
            String name = pref.getString("username_" + i, null);
            this.accountNames.add(name);
        }
        // An empty list leaves the ListView without an adapter.
        refreshAccountList();
        // Both branches post the popup. The remembered branch also restores the last account from
        // 'u', unseals 'p' into the password field, and puts the cursor at the end of the account
        // text.
        if (rememberAccount.booleanValue()) {
            postShowPopWindow();
            SharedPreferences pref1 = this.activity.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            this.accountInput.setText(pref1.getString("u", null));
            this.passwordInput.setText(SecretBox.open(pref1.getString("p", null)));
            this.accountInput.setSelection(this.accountInput.getText().length());
        } else {
            postShowPopWindow();
        }
    }


    /**
     * Only the first call builds the view and PopupWindow. Later calls dismiss the existing popup
     * and show the same instance again, so the view tree and its listeners are never rebuilt. The
     * context argument is not read.
     */
    void showPopWindow(Context context) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(buildLoginView(), (int) (density * POPUP_WIDTH_DP), (int) (density * POPUP_HEIGHT_DP));
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceUtils.getIdByName(activity, "style", "game_sdk_PopupAnimation"));
        popupWindow.update();
        TextView view = new TextView(activity);
        Utils.E("createPopWindow  " + activity.toString());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Fills both fields for an account picked from the list. The password comes from
     * password_<index>, where index is the last position whose name equals username. index starts
     * at 0, so position 0 is used if nothing matches. The list is hidden afterwards.
     */
    void fillAccount(String username) {
        this.accountInput.setText(username);
        this.accountInput.setSelection(username.length());
        String password = null;
        int index = 0;
        if (username != "")
            for (int i = 0; i < this.accountNames.size(); i++)
                if (this.accountNames.get(i).equals(username))
                    index = i;
        SharedPreferences pref = this.activity.getSharedPreferences("abc", Context.MODE_PRIVATE);
        password = SecretBox.open(pref.getString("password_" + index, null));
        this.passwordInput.setText(password);
        hideAccountList();
    }


    /**
     * A new Handler on the current thread's looper defers showPopWindow until the constructor has
     * returned. As a result, the account and password set after this call are already in the
     * fields when the popup appears.
     */
    private void postShowPopWindow() {
        new Handler().post(new ShowPopWindowRunnable(this));
    }

    /**
     * Called only for replies whose code is 1. Keys are read in the order code, sessionid,
     * ischeck, isshiming, uid. A missing or mistyped key stops the reads there and leaves that
     * field and every later one at its default; for example, a reply with no 'ischeck' still
     * stores the sessionid but sets uid to 0.
     */
    private void handleLoginResult(String result) {
        int code = 0;
        int uid = 0;
        int jsonIsShiming = 0;
        int jsonIsCheck = 0;
        String sessionid = null;
        try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("code");
            sessionid = json.getString("sessionid");
            jsonIsCheck = json.getInt("ischeck");
            jsonIsShiming = json.getInt("isshiming");
            uid = json.getInt("uid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The session id is committed, and the uid and check flags are set on GMcenter, before the
        // message is sent, so LoginHandler runs with them in place. The message's obj, the stored
        // 'u', is not read by the handler's case 1.
        if (code == 1) {
            SharedPreferences pref = this.activity.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("sessionid", sessionid);
            editor.commit();
            GMcenter.getInstance(activity).setUid(uid);
            GMcenter.getConfigInfo().setIsCheck(jsonIsCheck);
            GMcenter.getConfigInfo().setIsShiming(jsonIsShiming);
            Message msg = new Message();
            msg.what = code;
            msg.obj = pref.getString("u", null);
            handler.sendMessage(msg);

        }
    }

    /**
     * LoginHandler calls the no-argument Handler constructor, so this field is bound to the looper
     * of the thread that constructs the popup, and every login message runs there.
     */
    Handler handler = new LoginHandler(this);

    /**
     * Builds the view tree. A root RelativeLayout holds the PopWindowView card with the title and
     * form, then an empty button layout, then the account drop-down on top.
     */
    private View buildLoginView() {

        RelativeLayout rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                (int) (density * POPUP_WIDTH_DP),
                (int) (density * POPUP_HEIGHT_DP));
        rootLayout.setLayoutParams(rootParams);

        PopWindowView container = new PopWindowView(
                activity, density, false, false, true, this);

        // -1 is MATCH_PARENT, so the card spans the root width and is 580 dp tall, the full popup
        // height.
        this.loginParams = new RelativeLayout.LayoutParams(
                -1, (int) (density * 580.0F));
        container.setLayoutParams(this.loginParams);


        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(-1, -2);

        LinearLayout tipLayout = new LinearLayout(this.activity);
        tipLayout.setLayoutParams(tipLayoutParams);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The title sits 48 dp from the top; gravity 1 centres it horizontally.
        tipLayoutParams.topMargin = (int) (48.0F * density);
        tipLayout.setGravity(1);

        TextView tipText = new TextView(this.activity);
        tipText.setTextColor(-1);
        tipText.setText("账号登录");
        tipText.getPaint().setFakeBoldText(true);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F * density);

        tipLayout.addView(tipText);


        RelativeLayout.LayoutParams accountLayoutParams = new RelativeLayout.LayoutParams(-1, -2);

        LinearLayout accountLayout = new LinearLayout(this.activity);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The form starts 144 dp down, and gravity 17 centres it.
        accountLayoutParams.topMargin = (int) (144.0F * density);
        accountLayout.setGravity(17);

        // The account row is 660 dp wide: the 600 dp input plus the 60 dp list button added later
        // fill it exactly.
        LinearLayout.LayoutParams inputAccountLayoutParams = new LinearLayout.LayoutParams(
                (int) (660.0F * density), (int) (72.0F * density));
        LinearLayout inputAccountLayout = new LinearLayout(this.activity);
        inputAccountLayout.setLayoutParams(inputAccountLayoutParams);
        inputAccountLayout.setOrientation(LinearLayout.HORIZONTAL);

        Drawable accountDrawable = this.activity.getResources().getDrawable(
                ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        Utils.setBackground(inputAccountLayout, accountDrawable);
        inputAccountLayout.setGravity(17);


        LinearLayout.LayoutParams accountIconLayoutParams = new LinearLayout.LayoutParams(
                (int) (33.0F * density), (int) (30.0F * density));
        accountIconLayoutParams.leftMargin = ((int) (8.0F * density));
        accountIconLayoutParams.gravity = 16;

        LinearLayout.LayoutParams accountInputParams = new LinearLayout.LayoutParams(
                (int) (600.0F * density), (int) (72.0F * density));
        accountInputParams.bottomMargin = 0;
        accountInputParams.topMargin = 0;
        accountInputParams.gravity = Gravity.CENTER;
        this.accountInput.setPadding((int) (24.0F * density), 0, 0, 0);
        this.accountInput.setLayoutParams(accountInputParams);
        this.accountInput.setHint("账号/手机号");
        this.accountInput.setHintTextColor(Color.GRAY);
        this.accountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * density);
        this.accountInput.setTextColor(this.activity.getResources().getColor(
                ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));
        this.accountInput.setSingleLine(true);

        Utils.setBackground(this.accountInput);
        this.accountInput.setGravity(16);

        inputAccountLayout.addView(this.accountInput);


        LinearLayout.LayoutParams pwdLayoutParams = new LinearLayout.LayoutParams(
                (int) (660.0F * density),
                (int) (72.0F * density));
        LinearLayout pwdLayout = new LinearLayout(this.activity);
        pwdLayoutParams.topMargin = ((int) (36.0F * density));
        pwdLayout.setLayoutParams(pwdLayoutParams);
        pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        Utils.setBackground(pwdLayout, accountDrawable);
        pwdLayout.setGravity(16);

        LinearLayout.LayoutParams pwdInputLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * density),
                (int) (72.0F * density));
        pwdInputLayoutParams.bottomMargin = 0;
        pwdInputLayoutParams.topMargin = 0;
        pwdInputLayoutParams.gravity = Gravity.CENTER;

        this.passwordInput.setPadding((int) (24.0F * density), 0, 0, 0);
        this.passwordInput.setLayoutParams(pwdInputLayoutParams);
        this.passwordInput.setHint("密码");
        this.passwordInput.setHintTextColor(Color.GRAY);
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                36.0F * density);
        this.passwordInput.setTextColor(this.activity.getResources().getColor(
                ResourceUtils.getIdByName(activity, "color", "game_sdk_black")));
        this.passwordInput.setSingleLine(true);
        Utils.setBackground(this.passwordInput, accountDrawable);
        this.passwordInput.setGravity(16);
        // Combining the text class with the password variation masks the typed characters.
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        pwdLayout.addView(this.passwordInput);


        LinearLayout.LayoutParams accountListButtonParams = new LinearLayout.LayoutParams(
                (int) (60.0F * density), (int) (72.0F * density));
        accountListButtonParams.gravity = Gravity.CENTER_VERTICAL;
        Button accountListButton = new Button(this.activity);
        accountListButton.setTextColor(Color.GREEN);
        accountListButton.setLayoutParams(accountListButtonParams);
        inputAccountLayout.addView(accountListButton);
        accountListButton.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_accountlist"));


        // The arrow button toggles the drop-down according to its current visibility.
        accountListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginPopWindow.this.accountListLayout.getVisibility() == View.VISIBLE)
                    LoginPopWindow.this.hideAccountList();
                else
                    LoginPopWindow.this.showAccountList();
            }
        });

        LinearLayout.LayoutParams loginBtnLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * density),
                (int) (72.0F * density));
        LinearLayout loginBtnLayout = new LinearLayout(this.activity);
        loginBtnLayoutParams.topMargin = ((int) (36.0F * density));
        loginBtnLayout.setLayoutParams(loginBtnLayoutParams);
        loginBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        loginBtnLayout.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_login"));
        loginBtnLayout.setGravity(16);

        LinearLayout.LayoutParams loginBtnParam = new LinearLayout.LayoutParams(
                (int) (660.0F * density), (int) (72.0F * density));

        loginBtnParam.bottomMargin = 0;
        loginBtnParam.topMargin = 0;
        loginBtnParam.gravity = 17;


        Button login = new Button(this.activity);
        login.setLayoutParams(loginBtnParam);
        login.setText("登录");
        login.setTextColor(-1);
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F * density);
        login.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
        login.setSingleLine(true);
        login.setGravity(17);
        login.setPadding(0, 0, 0, 0);

        login.getPaint().setFakeBoldText(true);
        loginBtnLayout.addView(login);

        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                -2, -2);
        LinearLayout mainLayout = new LinearLayout(this.activity);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        mainLayout.addView(inputAccountLayout);
        mainLayout.addView(pwdLayout);
        mainLayout.addView(loginBtnLayout);

        LinearLayout.LayoutParams optionsLayoutParams = new LinearLayout.LayoutParams(-2,
                -2);

        optionsLayoutParams.topMargin = ((int) (56.0F * density));
        LinearLayout optionsLayout = new LinearLayout(this.activity);
        optionsLayout.setLayoutParams(optionsLayoutParams);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (60.0F * density));


        linkParams.bottomMargin = 0;
        linkParams.topMargin = 0;

        linkParams.gravity = Gravity.CENTER;

        TextView forgetPwdText = new TextView(this.activity);
        forgetPwdText.setLayoutParams(linkParams);
        forgetPwdText.setText("忘记密码？");
        forgetPwdText.getPaint().setFakeBoldText(true);
        forgetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
        forgetPwdText.setTextColor(Color.rgb(5, 117, 251));
        forgetPwdText.setPadding(0, 0, 0, 0);

        optionsLayout.addView(forgetPwdText);

        forgetPwdText.setOnClickListener(new ForgotPasswordClickListener(this));

        LinearLayout.LayoutParams qqAndsinaLayoutParams = new LinearLayout.LayoutParams(
                (int) (60.0F * density), (int) (60.0F * density));
        qqAndsinaLayoutParams.bottomMargin = 0;
        qqAndsinaLayoutParams.topMargin = 0;
        qqAndsinaLayoutParams.leftMargin = (int) (40.0F * density);
        qqAndsinaLayoutParams.gravity = Gravity.CENTER;

        // The QQ and Sina icons appear only when the config's third-party login switch is 1. Each
        // takes 60 dp plus a 40 dp left margin.
        if (GMcenter.getConfigInfo().getThirdLoginSwitch() == 1) {


            ImageView qq = new ImageView(activity);
            qq.setLayoutParams(qqAndsinaLayoutParams);
            qq.setBackgroundResource(ResourceUtils
                    .getIdByName(activity, "drawable", "game_sdk_qq"));
            qq.setOnClickListener(new QqLoginClickListener(this));

            ImageView sina = new ImageView(activity);
            sina.setLayoutParams(qqAndsinaLayoutParams);
            sina.setBackgroundResource(ResourceUtils
                    .getIdByName(activity, "drawable", "game_sdk_sina"));
            sina.setOnClickListener(new SinaLoginClickListener(this));

            optionsLayout.addView(qq);
            optionsLayout.addView(sina);

        }

        TextView keySignupText = new TextView(this.activity);
        keySignupText.setLayoutParams(linkParams);
        keySignupText.setText("一键注册");
        keySignupText.getPaint().setFakeBoldText(true);
        keySignupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
        keySignupText.setTextColor(Color.rgb(5, 117, 251));
        // The quick-register link gets 40 dp of left padding beside the icons and 240 dp without
        // them. The extra 200 dp equals the two icons' footprint, 2 × (60 + 40), so the links
        // after it stay in the same place.
        if (GMcenter.getConfigInfo().getThirdLoginSwitch() == 1) {
            keySignupText.setPadding((int) (40.0F * density), 0, 0, 0);
        } else {
            keySignupText.setPadding((int) (240.0F * density), 0, 0, 0);
        }

        // The quick-register link is added only when the config's quick register switch is 1.
        if (userInfo.getQuickRegisterSwitch() == 1)
            optionsLayout.addView(keySignupText);
        keySignupText.setOnClickListener(new QuickRegisterClickListener(this));

        LinearLayout.LayoutParams phoneSignupLayoutParams = new LinearLayout.LayoutParams(-2,
                (int) (60.0F * density));
        TextView phoneSignupText = new TextView(this.activity);
        phoneSignupText.setLayoutParams(phoneSignupLayoutParams);
        phoneSignupText.setText("立即注册");
        phoneSignupText.getPaint().setFakeBoldText(true);
        phoneSignupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
        phoneSignupText.setTextColor(Color.rgb(5, 117, 251));
        phoneSignupText.setPadding((int) (36.0F * density), 0, 0, 0);

        optionsLayout.addView(phoneSignupText);
        phoneSignupText.setOnClickListener(new RegisterClickListener(this));

        LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout formLayout = new LinearLayout(this.activity);
        formLayout.setLayoutParams(formLayoutParams);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.addView(mainLayout);
        formLayout.addView(optionsLayout);


        accountLayout.addView(formLayout);


        container.addView(tipLayout);
        container.addView(accountLayout);

        // The login button hands this popup to LoginClickListener, which reads the fields and
        // sends the request.
        login.setOnClickListener(new LoginClickListener(this));

        // The drop-down is 600 dp wide, matching the account input, and starts hidden;
        // showAccountList sets its margins before making it visible.
        this.accountListParams = new RelativeLayout.LayoutParams(
                (int) (600.0F * density), -2);

        accountListLayout.setLayoutParams(this.accountListParams);
        accountListLayout.setOrientation(LinearLayout.HORIZONTAL);
        accountListLayout.setGravity(17);

        accountListLayout.setBackgroundResource(ResourceUtils
                .getIdByName(activity, "drawable", "game_sdk_downwindow"));
        accountListLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams accountListViewParams = new LinearLayout.LayoutParams(-1,
                -2);


        accountListViewParams.leftMargin = ((int) (15.0F * density));
        accountListView.setLayoutParams(accountListViewParams);
        accountListView.setCacheColorHint(Color.TRANSPARENT);
        accountListLayout.addView(accountListView);

        // The row view is cast to TextView, so the adapter's rows must be TextViews. Its text goes
        // to the handler as message 2018, so fillAccount runs as a later handler message rather
        // than inside the click.
        this.accountListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username = ((TextView) view).getText().toString();
                Message msg = new Message();
                msg.obj = username;
                msg.what = 2018;
                LoginPopWindow.this.handler.sendMessage(msg);
            }
        });


        // Added last, the drop-down draws above the card, so it can overlap the password row.
        rootLayout.addView(container);
        rootLayout.addView(buttonLayout);
        rootLayout.addView(accountListLayout);

        // Any touch on the card closes an open drop-down. Returning false lets the touch continue
        // to the card's own handling.
        container.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (LoginPopWindow.this.accountListLayout.getVisibility() == View.VISIBLE) {
                    LoginPopWindow.this.hideAccountList();

                }
                return false;
            }

        });
        return rootLayout;
    }

    /**
     * Sets a new AreaAdapter over the current names, passing 26 dp scaled by density. With no
     * names the ListView keeps whatever adapter it already had.
     */
    private void refreshAccountList() {
        if ((this.accountNames != null) && (this.accountNames.size() > 0)) {
            AreaAdapter adapter = new AreaAdapter(this.activity, 26.0F * this.density, this.accountNames);

            this.accountListView.setAdapter(adapter);
        }
    }

    final void hideAccountList() {
        if (this.accountListLayout.getVisibility() == View.VISIBLE)
            this.accountListLayout.setVisibility(View.GONE);
    }


    /**
     * Places the drop-down just under the account input. The input's window x becomes the left
     * margin, and the top margin is its window y plus its height minus an 8 dp overlap. For
     * example, an input at y 300 that is 144 px tall at density 2.0 gives 300 + 144 - 16 = 428.
     */
    final void showAccountList() {
        int[] xy = new int[2];
        accountInput.getLocationInWindow(xy);
        Utils.E("showAccountList" + xy.toString());
        xy[1] += this.accountInput.getHeight() - (int) (8.0F * this.density);
        this.accountListParams.leftMargin = xy[0];
        this.accountListParams.topMargin = xy[1];
        this.accountListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void backbuttonclick() {

    }

    /**
     * Closes the popup without notifying the login listener, unlike closewindow.
     */
    public void dismissPopWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void closewindow() {
        GMcenter.getInstance(activity).getLoginListener()
                .logcancelSuccessed("1");
        popupWindow.dismiss();
    }

    /**
     * True between a posted login request and its code 3 callback; LoginClickListener checks it to
     * drop repeat taps.
     */
    boolean isRequesting;

    @Override
    public void onError(int code, int type) {
        switch (code) {
            // login request
            case 3:
                isRequesting = false;
                LoadingDialog.dismissLoading();
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object object) {
        switch (code) {
            // login request
            case 3:
                isRequesting = false;
                LoadingDialog.dismissLoading();

                if (object != null && object.toString().length() > 0) {
                    try {
                        if (object.toString().equals("网络连接失败")) {
                            ToastUtils.show(activity, "网络连接失败");
                        } else {
                            // The decoded string, not the raw reply, is what handleLoginResult
                            // receives and parses again.
                            String result = Utils.jsonDecoder(object.toString());
                            JSONObject json = new JSONObject(result);
                            int islogin = json.getInt("code");
                            if (islogin == 1) {
                                handleLoginResult(result);
                            } else {
                                Message msg = new Message();
                                msg.what = -1;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }
}
