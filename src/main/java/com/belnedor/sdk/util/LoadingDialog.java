/*
 * Shows and hides one app-wide loading dialog through static methods. showLoading records the
 * Context and posts a message with what 0 and the title to a Handler bound to the main looper, and
 * dismissLoading posts what 2, so either may be called from any thread while the handler's work
 * runs on the UI thread. The built dialog is kept in the static dialog field, which the two cancel
 * setters adjust.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * 弹出dialog
 */
public class LoadingDialog {
    static AlertDialog dialog = null;
    static TextView loadingTitle = null;
    private static Context context = null;

    private static Handler handler = new LoadingHandler(Looper.getMainLooper());

    /**
     * 隐藏loading
     */
    public static void dismissLoading() {
        handler.sendEmptyMessage(2);
    }

    /**
     * 显示loading
     */
    public static void showLoading(Context context, String info) {
        // From Android O the window keeps its default type, so this context must be one a dialog
        // can attach to, such as an Activity.
        LoadingDialog.context = context;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = info;
        handler.sendMessage(msg);

    }

    /**
     * Package-visible route to the private builder.
     */
    static void createLoadingDialogAccess(String title) {
        createLoadingDialog(title);
    }

    public static void setLoadingCancelable(boolean pCanceled) {
        // Does nothing until a dialog has been built; after that it changes only the most recent
        // one.
        if (dialog != null) {
            dialog.setCancelable(pCanceled);
        }
    }

    /**
     * 创建并显示loading对话框
     */
    private static void createLoadingDialog(String title) {
        // Without a context from showLoading, nothing is built or shown.
        if (context != null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            int id = ResourceUtils.getIdByName(context, "layout", "game_sdk_progress_dialog");
            View view = inflater.inflate(id, null);
            dialog = new AlertDialog.Builder(context).create();
            // Back cancels the dialog, but a touch outside it does not, until
            // setLoadingCanceledOnTouchOutside says otherwise.
            dialog.setCancelable(true);

            dialog.setCanceledOnTouchOutside(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // apps may no longer add toast or phone windows: it stays a dialog of the caller's Activity
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }

            // show() comes before the window's setContentView at the end, because an AlertDialog
            // installs its own layout when first shown and would replace content set earlier.
            dialog.show();
            int id_animato = ResourceUtils.getIdByName(context, "id", "game_sdk_loading_animato");
            ImageView ig = (ImageView) view.findViewById(id_animato);

            int id_title = ResourceUtils.getIdByName(context, "id", "game_sdk_loading_title");
            loadingTitle = (TextView) view.findViewById(id_title);

            int loadingGroupId = ResourceUtils.getIdByName(context, "id", "game_sdk_loading_group");
            View loading_group = view.findViewById(loadingGroupId);
            // With a title the text is shown; without one the title is hidden and the group's
            // background is changed.
            if (!StringUtil.isEmpty(title)) {
                loadingTitle.setVisibility(View.VISIBLE);
                loadingTitle.setText(title);
            } else {
                loadingTitle.setVisibility(View.GONE);
                loading_group.setBackgroundColor(ResourceUtils.getIdByName(context, "", ""));
            }
            Animation loadAnimation = AnimationUtils.loadAnimation(context, ResourceUtils.getIdByName(context, "anim", "game_sdk_loading_rotate"));
            ig.startAnimation(loadAnimation);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width and height MATCH_PARENT make the dialog window cover the whole screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialog.getWindow().setContentView(view);
        }
    }


    public static void setLoadingCanceledOnTouchOutside(boolean pCanceled) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(pCanceled);
        }
    }
}
