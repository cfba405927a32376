/*
 * Shows a draggable floating ball in its own overlay window, with a collapsible toolbar menu
 * beside it. While it is being built, the single instance asks the server for switches through
 * ApiRequests. onSuccess stores the reply into the shared ConfigInfo and letterStatus, then posts
 * a message whose MenuHandler case calls attachToWindow, so the window is added only after a
 * parsed reply. attachToWindow inflates the views, adds the window, creates the Timer and starts
 * hidden; show() then reveals the ball and schedules auto-hide. Touches drag the window, snap it
 * to the nearer side and rebuild the menu for that side.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.center.ToolbarView;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ShowListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *浮动球及菜单
 *支持浮动球拖动
 */
public class FloatingMenu extends LinearLayout implements View.OnTouchListener, ResultCallback {
    /**
     * Static, and set by each constructor from GMcenter.getCenter; init reads the uid and the
     * ConfigInfo from it.
     */
    private static GMcenter gmCenter;
    private static FloatingMenu instance = null;
    /**
     * Shared ConfigInfo taken from gmCenter in init; onSuccess writes the server switches into it.
     */
    private static ConfigInfo configInfo = null;
    /**
     * Matches case 100 in MenuHandler; hide() posts it and destroy() removes any copy still
     * queued.
     */
    final int hideMsgWhat = 100;
    private final int showMsgWhat = 101;
    Context context;
    /**
     * A value of 1 selects the letter-marked icons here and in MenuHandler; onSuccess sets it from
     * letternum.
     */
    int letterStatus = 0;
    /**
     * Set only when a touch ends, from the half of the screen the ball was released in; it picks
     * the margins, gravity and edge icons.
     */
    boolean isOnRight;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the menu, and that thread needs a Looper.
     */
    final Handler handler = new MenuHandler(this);
    private ShowListener showListener;
    private boolean isTouchIdle = true;
    boolean isDragging;
    /**
     * Set by scheduleHide and cleared by MenuHandler once it collapses the ball; a 100 message
     * that arrives while this is false does nothing.
     */
    boolean isAutoHidePending;

    /**
     * Lazily builds the one instance under a class lock and passes ToolBarWebPopup's instance as
     * the ShowListener. Any exception while building leaves instance null and calls
     * GMcenter.SystemExit(). After destroy() clears instance, the next call builds a new menu,
     * which sends a fresh request.
     */
    public static FloatingMenu getInstance(Context context) {
        try {
            if (instance == null) {
                synchronized (FloatingMenu.class) {
                    if (instance == null) {
                        instance = new FloatingMenu(context, ToolBarWebPopup.getInstance(context));
                    }
                }
            }
        } catch (Exception ex) {
            instance = null;
            GMcenter.SystemExit();
        }
        return instance;
    }

    /**
     * 自定义按钮，尺寸需要按照比例缩放
     *
     * @param width  宽
     * @param height 高
     */
    final void resizeIcon(int width, int height) {
        // Sizes are multiplied by ScreenUtils.getDensity: with a factor of 2, resizeIcon(60, 120)
        // gives 120 by 240 pixels. Does nothing until createFloatView has found iconView.
        if (iconView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * ScreenUtils.getDensity(context)), (int) (height * ScreenUtils.getDensity(context)));
            iconView.setLayoutParams(lp);
        }
    }

    /**
     * Replaces the menu with a new ToolbarView for the current side and lays the ball and the menu
     * against that edge. The only caller passes isOnRight, so fromRight and isOnRight agree there.
     * The menu margin of 120 scaled units equals the full ball width set by resizeIcon(120, 120).
     */
    private void rebuildMenu(boolean fromRight) {
        menuContainer.removeView(menuView);
        // removeAllViews clears the old ToolbarView's children before that view is dropped.
        menuView.removeAllViews();
        menuView = new ToolbarView(context, new MenuHideListener(this), isOnRight);
        if (isOnRight) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * ScreenUtils.getDensity(context)));
            lp.rightMargin = (int) (120 * ScreenUtils.getDensity(context));
            menuContainer.setLayoutParams(lp);
        } else {
            menuContainer.setLeft((int) (120 * ScreenUtils.getDensity(context)));
        }
        menuContainer.addView(menuView);

        if (fromRight == true) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(lp);
            FrameLayout.LayoutParams iconContainerParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
            iconContainerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconContainer.setLayoutParams(iconContainerParams);

            // menuView was just added to the LinearLayout menuContainer, so its params are
            // LinearLayout.LayoutParams and this cast holds.
            LayoutParams menuParams = (LayoutParams) menuView.getLayoutParams();
            menuParams.rightMargin = (int) (120 * ScreenUtils.getDensity(context));
            menuView.setLayoutParams(menuParams);

            FrameLayout.LayoutParams menuContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * ScreenUtils.getDensity(context)));
            menuContainerParams.rightMargin = (int) (120 * ScreenUtils.getDensity(context));
            menuContainer.setLayoutParams(menuContainerParams);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            // The left side clears any margins on the icon; the right-side branch keeps them.
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(lp);
            FrameLayout.LayoutParams iconContainerParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
            iconContainerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            iconContainer.setLayoutParams(iconContainerParams);
            LayoutParams menuParams = (LayoutParams) menuView.getLayoutParams();
            menuParams.leftMargin = (int) (120 * ScreenUtils.getDensity(context));
            menuView.setLayoutParams(menuParams);
            FrameLayout.LayoutParams menuContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * ScreenUtils.getDensity(context)));
            menuContainerParams.leftMargin = (int) (120 * ScreenUtils.getDensity(context));
            menuContainer.setLayoutParams(menuContainerParams);
        }

    }

    private FloatingMenu(Context context, ShowListener listener) {
        super(context);
        // init reads gmCenter, so gmCenter is assigned first.
        gmCenter = GMcenter.getCenter(context);
        this.showListener = listener;
        init(context);
    }

    private void init(Context context) {
        // Starts the request before anything else; the reply comes back to onSuccess or onError
        // through this object as the callback.
        ApiRequests.getLoginKeyByApp(context, this, gmCenter.getUid() + "", gmCenter.getConfigInfo().getAppId() + "", gmCenter.getConfigInfo().getAppKey() + "");
        this.context = context;
        configInfo = gmCenter.getConfigInfo();
        // 获得WindowManager对象
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is cached here for the snap test in onTouch; attachToWindow and
        // onConfigurationChanged refresh it.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private View contentView;
    private FrameLayout iconContainer;
    LinearLayout menuContainer;
    ImageView iconView;

    /**
     * Inflates the float layout by resource name and wires the ball: clicks go to
     * FloatViewClickListener and touches go to onTouch. The menu view is only detached from any
     * parent here; rebuildMenu is what adds it to menuContainer.
     */
    private View createFloatView(Context context) {
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getIdByName(context, "layout", "game_sdk_float_view"), null);
        iconContainer = (FrameLayout) contentView.findViewById(ResourceUtils.getIdByName(context, "id", "game_sdk_float_view"));
        menuContainer = (LinearLayout) contentView.findViewById(ResourceUtils.getIdByName(context, "id", "game_sdk_menu"));
        iconView = (ImageView) contentView.findViewById(ResourceUtils.getIdByName(context, "id", "game_sdk_float_view_icon_imageView"));
        // Full ball size is 120 by 120 scaled by density, the same size as resizeIcon(120, 120).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (120 * ScreenUtils.getDensity(this.context)), (int) (120 * ScreenUtils.getDensity(this.context)));
        iconView.setLayoutParams(lp);
        iconContainer.setOnClickListener(new FloatViewClickListener(this));
        menuView = new ToolbarView(this.context, new MenuShowListener(this), isOnRight);
        Utils.removeParentView(menuView);
        iconContainer.setOnTouchListener(this);
        // Measuring with UNSPECIFIED specs fills in the measured sizes before layout, and onTouch
        // uses them to centre the ball under the finger.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView;
    }


    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    private Timer timer;
    private TimerTask hideTask;

    /**
     * Cancels only the pending task; the Timer itself stays usable for the next scheduleHide.
     */
    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Errors from WindowManager.removeView, such as the view not being attached, are printed and
     * swallowed.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces any pending task with a new AutoHideTask, first run after 3000 ms and then every
     * 10000 ms. Needs the Timer created in attachToWindow, so it must not be reached before that
     * method has run.
     */
    private void scheduleHide() {
        isAutoHidePending = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception ex) {
            }
        }
        hideTask = new AutoHideTask(this);
        if (isAutoHidePending) {
            timer.schedule(hideTask, 3000, 10000);
        }
    }

    /**
     * Builds the overlay window parameters, puts the inflated views into this layout and adds it
     * as a window, then creates the Timer and hides the ball. MenuHandler calls it once the server
     * reply has been parsed.
     */
    protected void attachToWindow() {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // apps may no longer add toast or phone windows; the overlay permission is asked first
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner; onTouch and
        // onConfigurationChanged move the window by changing them.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        // Starts at the left edge with its top at mid-height: a 1920-pixel-high display gives y =
        // 960.
        layoutParams.y = screenHeight / 2;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View view = createFloatView(context);
        Utils.removeParentView(view);
        addView(view);
        // A view that still has a parent can't be added as a window root, so this layout is
        // detached first.
        Utils.removeParentView(this);
        windowManager.addView(this, layoutParams);
        // The Timer is created after the window is added and before hide(); show() and onTouch
        // reach it through scheduleHide.
        this.timer = new Timer();
        hide();
    }

    /**
     * Notifies the listener, hides this layout, posts message 100 and cancels any pending
     * auto-hide. MenuHandler handles the 100 message later on its looper and acts only while
     * isAutoHidePending is set.
     */
    public void hide() {
        this.showListener.onHide();
        this.setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = hideMsgWhat;
        handler.sendMessage(msg);
        cancelHideTask();
    }

    /**
     * Does nothing if the ball is already visible. Otherwise it restores the full-size icon,
     * collapses the menu and schedules auto-hide, which needs attachToWindow to have run.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            this.showListener.onShow();
            resizeIcon(120, 120);
            if (letterStatus == 1) {
                iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon_logo"));
            } else {
                iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon"));
            }
            windowManager.updateViewLayout(FloatingMenu.this, layoutParams);
            menuContainer.setVisibility(View.GONE);
            scheduleHide();
        }
    }

    /**
     * Tears down in order: hide, remove the window, stop the task and the Timer, clear the
     * singleton, then drop any 100 message still queued from hide(), so MenuHandler cannot update
     * the removed window with it.
     */
    public void destroy() {
        this.hide();
        this.removeFromWindow();
        cancelHideTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        instance = null;
        try {
            handler.removeMessages(hideMsgWhat);
        } catch (Exception ex) {
            Utils.E("destory" + ex.toString());
        }
    }

    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rereads the screen size after a rotation, because the right-edge position depends on the
        // new width.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int x = layoutParams.x;
        int y = layoutParams.y;
        // In both orientations y is kept; a ball on the right moves to the new screenWidth and a
        // ball on the left keeps its x. Any other orientation value leaves the position as it is
        // before the layout update.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (isOnRight == true) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }

                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if (isOnRight == true) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }

                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    private ToolbarView menuView;

    @Override
    public void onError(int tag, int statusCode) {
        // Every tag is ignored here and nothing is posted, so no attach follows from a failed
        // request.
        switch (tag) {
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object object) {
        // Only tag 0 is handled, and only for a non-empty reply that parses as JSON. Each field is
        // read with JSONObject.get, which throws for a missing key, so one absent field skips the
        // remaining fields and the message that attaches the window.
        switch (tag) {
            case 0:
                if (object != null && object.toString().length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // 站内信状态，为1时显示带站内信标记的图标
                        letterStatus = Utils.checkInt(jsonObject.get("letternum"));
                        //第三方登录开关
                        configInfo.setThirdStatus(Utils.checkInt(jsonObject.get("thirdstatus")));
                        //社区开关
                        configInfo.setBbs(Utils.checkInt(jsonObject.get("bbs")));
                        configInfo.setMoreApp(Utils.checkInt(jsonObject.get("moreapp")));
                        configInfo.setManage(Utils.checkInt(jsonObject.get("manage")));
                        //交易记录开关
                        configInfo.setPayLog(Utils.checkInt(jsonObject.get("paylog")));
                        //礼包中心开关
                        configInfo.setPack(Utils.checkInt(jsonObject.get("pack")));
                        //qq_appid
                        configInfo.setQqAppId(Utils.checkEmpty(jsonObject.get("qq_appid")));
                        //qq_appsecret
                        configInfo.setQqAppSecret(Utils.checkEmpty(jsonObject.get("qq_appsecret")));
                        //sina_appid
                        configInfo.setSinaAppId(Utils.checkEmpty(jsonObject.get("sina_appid")));
                        //sina_appsecret
                        configInfo.setSinaAppSecret(Utils.checkEmpty(jsonObject.get("sina_appsecret")));
                        //关闭登录
                        configInfo.setCloseLogin(Utils.checkInt(jsonObject.get("closelogin")));
                        //关闭充值开关
                        configInfo.setClosePay(Utils.checkInt(jsonObject.get("closepay")));
                        //关闭注册开关
                        configInfo.setCloseReg(Utils.checkInt(jsonObject.get("closereg")));
                        //实名制
                        configInfo.setIsShiming(Utils.checkInt(jsonObject.get("isshiming")));
                        configInfo.setIsOpenShiming(Utils.checkInt(jsonObject.get("isopenshiming")));

                        // The attach runs on the handler's looper through MenuHandler, not on the
                        // thread that delivered this reply.
                        handler.sendEmptyMessage(MenuHandler.LISTEN_SUCCESSFUL_WHAT);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels auto-hide; only a touch ending in UP or CANCEL schedules it again.
        cancelHideTask();
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录初始位置和初始控件大小
                isDragging = false;
                isTouchIdle = false;
                Utils.E("ACTION_DOWN");
                // Raw screen coordinates are used so that moving the window does not shift the
                // reference point.
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                resizeIcon(120, 120);
                if (letterStatus == 1) {
                    iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon_logo"));
                } else {
                    iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon"));
                }
                windowManager.updateViewLayout(FloatingMenu.this, layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                Utils.E("ACTION_MOVE");
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // For a touch that went down at (100, 500), a move to (130, 515) stays under both
                // thresholds, while a move to (100, 530) starts a drag.
                if (Math.abs(touchDownX - rawX) > 50 || Math.abs(touchDownY - rawY) > 20) {
                    Utils.E("ACTION_MOVE2");
                    isDragging = true;
                    // Centres the ball on the finger with the measured icon size: a 240-pixel icon
                    // at rawX 600 gives x = 480.
                    layoutParams.x = (int) rawX - iconView.getMeasuredWidth() / 2;
                    layoutParams.y = (int) rawY - iconView.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(FloatingMenu.this, layoutParams);
                    menuContainer.setVisibility(View.GONE);
                    isTouchIdle = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Utils.E("ACTION_CANCEL");
                // Snaps to the nearer half: with screenWidth 1080, x = 600 reaches 540 or more and
                // goes to 1080 on the right, while x = 539 goes to 0 on the left.
                if (layoutParams.x >= (screenWidth / 2)) {
                    layoutParams.x = screenWidth;
                    isOnRight = true;
                } else if (layoutParams.x < (screenWidth / 2)) {
                    isOnRight = false;
                    layoutParams.x = 0;
                }
                if (letterStatus == 1) {
                    iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon_logo"));
                } else {
                    iconView.setImageResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon"));
                }
                // The menu is rebuilt after every release so its side and margins follow the new
                // isOnRight.
                rebuildMenu(isOnRight);
                scheduleHide();
                windowManager.updateViewLayout(FloatingMenu.this, layoutParams);
                // Resets the start point so that the next gesture measures from its own DOWN.
                touchDownY = 0;
                touchDownX = 0;
                break;
        }
        // Returning false leaves the event unconsumed, so the container's own touch handling, and
        // with it the click listener, still runs.
        return false;
    }

    /**
     * Raw position of the last ACTION_DOWN, which each move is compared against.
     */
    private float touchDownX;
    private float touchDownY;


}
