/*
 * Checks a server URL for a newer app version and offers an update. checkVersion sends the request
 * with an anonymous success listener that compares the returned version number with the local
 * version name parsed as a double. If the server version is newer, it shows a dialog whose update
 * button opens app_url. isQuiet decides whether the loading dialog, the already-latest toast and
 * the activity's failure handling are used.
 */
package com.bralavex.eWorld.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.dataModel.EWorldVersionBean;

import java.lang.reflect.Type;

/**
 * 版本检测：从服务器取最新版本（EWorldVersionBean），比本地版本新则弹框提示更新
 */
public class RdpVersionManager {

    private RdpBaseActivity mActivity;
    private String mUrl;

    public RdpVersionManager(RdpBaseActivity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    /**
     * 检测新版本
     *
     * @param isQuiet true 启动时自动检测：无新版本或请求失败时不提示；false 手动检测：显示加载框并提示结果
     */
    public void checkVersion(final boolean isQuiet) {
        if (!isQuiet) {
            mActivity.showLoadingDialog("");
        }
        Type typeResult = new TypeToken<EWorldVersionBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(mActivity, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                if (!isQuiet) {
                    mActivity.dismissLoadingDialog();
                }
                EWorldVersionBean versionBean = (EWorldVersionBean) data;
                // Versions compare as doubles; for example, server 1.2 against local "1.1" shows
                // the dialog. A null result counts as no update.
                if (versionBean != null && versionBean.version > getLocalVersion()) {
                    showUpdateDialog(versionBean);
                } else if (!isQuiet) {
                    mActivity.showToastMsg("当前已是最新版本");
                }
            }
        });
        // In quiet mode no failure listener is registered, so a failed check gives no feedback.
        if (!isQuiet) {
            netCommand.registerOnCommandFailedListener(mActivity);
        }
        netCommand.setServerApiUrl(mUrl);
        netCommand.clearConditions();
        netCommand.execute();
    }

    /** 本地版本号（versionName，如 1.0） */
    private double getLocalVersion() {
        try {
            // A version name that is not a plain number falls back to 0, so any server version
            // above 0 is offered.
            return Double.parseDouble(AppUtil.getAppVersionName());
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdateDialog(final EWorldVersionBean versionBean) {
        // The response can arrive after the activity has begun finishing, and in that case no
        // dialog is built.
        if (mActivity.isFinishing()) {
            return;
        }
        boolean isForce = "1".equals(versionBean.force_upgrade);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("发现新版本 " + versionBean.version);
        builder.setMessage(versionBean.content);
        // When force_upgrade is "1", the dialog cannot be cancelled and gets no later button,
        // leaving only the update button.
        builder.setCancelable(!isForce);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionBean.app_url));
                mActivity.startActivity(intent);
            }
        });
        if (!isForce) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
}
