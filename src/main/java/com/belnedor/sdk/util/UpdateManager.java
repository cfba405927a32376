/*
 * Checks the server for a newer build of the host app, asks the user, downloads the package and
 * opens the installer. checkVersion stores the app and channel ids and sends the installed
 * versionCode through ApiRequests.checkAppVersion, with this object as the callback. onSuccess for
 * type 1 reads the reply and, when an update is offered, posts message 3 to the UpdateHandler.
 * showProgressDialog builds the progress view and starts the download, and installApk later opens
 * the file from the same path, so downloadUrl, packageName and downloadDir must be filled in by
 * then.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * 游戏更新
 */
public class UpdateManager implements ResultCallback {
    Context context;
    //返回的安装包url
    private String downloadUrl;
    //下载目录
    private String downloadDir;
    //包名
    private String packageName;
    /**
     * 是否正在下载
     */
    boolean downloading = false;
    /**
     * 进度条
     */
    ProgressBar progressBar;
    /**
     * 进度文本
     */
    TextView progressInfo;
    Dialog progressDialog;

    int retryCount;
    /**
     * 应用ID
     */
    private int appId = 0;
    /**
     * 渠道
     */
    private int coopId = 0;
    private int currentVersionCode;
    private int isUpdate;
    Handler handler = new UpdateHandler(this);

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when the package is not found, so the server then sees version 0.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void requestVersion() {
        currentVersionCode = getVersionCode(context);
        // All three numbers are sent as decimal text; for example appId 12 becomes "12".
        ApiRequests.checkAppVersion(context, this, appId + "", coopId + "", currentVersionCode + "");
    }

    private void showUpdateDialog() {
        //弹出对话框提示用户更新
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("游戏更新");
        builder.setMessage("检查到新版本,立即更新");
        builder.setPositiveButton("更新", new PositiveClickListener(this)
        );
        builder.setNegativeButton("稍后更新", new NegativeClickListener(this));
        // A touch outside does not close the prompt, so only the buttons decide what happens next.
        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * progressBar and progressInfo are assigned here before downloadApk runs, so they are set by
     * the time the download task starts.
     */
    final void showProgressDialog() {
        //构建下载进度条对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("更新中");
        final LayoutInflater inflater = LayoutInflater.from(context);
        int layout_id = ResourceUtils.getIdByName(context, "layout", "game_sdk_softupdate_progress");
        View view = inflater.inflate(layout_id, null);
        int update_progress_id = ResourceUtils.getIdByName(context, "id", "game_sdk_update_progress");
        progressBar = (ProgressBar) view.findViewById(update_progress_id);
        int progress_info_id = ResourceUtils.getIdByName(context, "id", "game_sdk_progress_info");
        progressInfo = (TextView) view.findViewById(progress_info_id);
        builder.setView(view);
        
        builder.setNegativeButton("取消", new CancelClickListener(this));
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //下载文件
        downloadApk();
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // The file lands at the external storage root plus download/ and the package name; with a
        // root of /sdcard and packagename game.apk, that is /sdcard/download/game.apk. downloadDir
        // is set only here, and installApk reads it.
        final String PATH = Environment.getExternalStorageDirectory() + "/";
        downloadDir = PATH + "download";
        DownloadTask downloadTask = new DownloadTask(this, downloadDir + "/" + packageName, 10, downloadUrl);
        downloadTask.start();
    }


    /**
     * 安装apk
     */
    final void installApk() {
        File apkfile = new File(downloadDir, packageName);
        // A missing file ends the install silently, with no message to the user.
        if (!apkfile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * Shows the update prompt without asking the server first, so downloadUrl and packageName are
     * set only if a version reply arrived earlier.
     */
    public void checkUpdate() {
        showUpdateDialog();
    }

    public void checkVersion(int appId, int coopId) throws java.io.IOException {
        this.appId = appId;
        this.coopId = coopId;
        requestVersion();
    }



    @Override
    public void onError(int requestTypeCode, int statusCode) {
        // Failures of the version check are ignored, so no dialog appears when the request fails.
        switch (requestTypeCode) {
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestTypeCode, Object returnObj) {
        switch (requestTypeCode) {
            // Type 1 is the code checkAppVersion sends.
            case 1:
                if (returnObj != null && returnObj.toString().length() > 0) {
                    try {
                        if (returnObj.toString() == "网络连接失败") {
                            Message msg = new Message();
                            msg.what = -2;
                            handler.sendMessage(msg);
                        } else {
                            try {
                                // getInt and getString throw when a key is missing, so a reply
                                // lacking isupdate, downurl or packagename posts nothing. For
                                // {"isupdate":1,"downurl":...,"packagename":"game.apk"}, both
                                // fields are stored and message 3 goes to the handler; any other
                                // isupdate value stores them but shows nothing.
                                JSONObject obj = new JSONObject(returnObj.toString());
                                isUpdate = obj.getInt("isupdate");
                                downloadUrl = obj.getString("downurl");
                                packageName = obj.getString("packagename");
                                if (isUpdate == 1) {
                                    handler.sendEmptyMessage(3);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

}
