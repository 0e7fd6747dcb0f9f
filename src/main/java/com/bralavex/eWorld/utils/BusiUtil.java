/*
 * Wraps the app's network calls and dialogs for user, SMS, bank, comment and order actions. Each
 * request builds an RdpNetCommand with a Gson type token for the expected result, registers the
 * caller's or an inline success listener and the activity itself as failure listener, sets the
 * endpoint and conditions, then executes. Order operations first show a confirmation dialog and
 * send the request only on confirm, then report through IOrderOperCallback. A static tap counter
 * and timestamp back a hidden entry that opens MilitaryForbidAreaActivity after rapid taps.
 */
package com.bralavex.eWorld.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.MilitaryForbidAreaActivity;
import com.bralavex.eWorld.control.video.VideoCommentPopWin;
import com.bralavex.eWorld.dataModel.BankBean;
import com.bralavex.eWorld.dataModel.OrderBean;
import com.bralavex.eWorld.dataModel.UserBean;

import java.lang.reflect.Type;

public class BusiUtil {
   /**
    * Number of quick taps needed before the next tap opens the hidden entry.
    */
   private static final int   SWITCH_VERSION_CLK_NUM = 4;

    public static void getUserData(final RdpBaseActivity activity, RdpCommand.OnCommandSuccessedListener listener) {
        // The anonymous TypeToken subclass captures UserBean as the result type handed to the
        // command.
        Type typeResult = new TypeToken<UserBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(activity, typeResult);
        netCommand.registerOnCommandSuccessedListener(listener);
        netCommand.registerOnCommandFailedListener(activity);
        netCommand.setServerApiUrl(UrlConstant.API_GET_USERINFO);
        netCommand.clearConditions();
        // The current user's key value is sent as token; failures are routed to the activity,
        // while success goes to the supplied listener.
        netCommand.setCondition("token", activity.getCurrUserKeyValue());
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    public static void getSmsCode(final RdpBaseActivity activity,
            RdpCommand.OnCommandSuccessedListener listener, String mobile, int type) {
        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(activity, typeResult);
        netCommand.registerOnCommandSuccessedListener(listener);
        netCommand.registerOnCommandFailedListener(activity);
        netCommand.setServerApiUrl(UrlConstant.API_SEND_SMS);
        netCommand.clearConditions();
        netCommand.setCondition("mobile", mobile);
        // type is passed through unchanged as a request condition alongside the mobile number.
        netCommand.setCondition("type", type);
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    public static void getBankData(RdpBaseActivity activity, RdpCommand.OnCommandSuccessedListener listener) {
        Type typeResult = new TypeToken<BankBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(activity, typeResult);
        netCommand.registerOnCommandSuccessedListener(listener);
        netCommand.registerOnCommandFailedListener(activity);
        netCommand.setServerApiUrl(UrlConstant.API_GET_BANK_LIST);
        netCommand.clearConditions();
        netCommand.setCondition("token", activity.getCurrUserKeyValue());
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    public static void showCommentPopWin(final RdpBaseActivity activity, View anchorView, final int videoAlbumID) {
        final VideoCommentPopWin popWin = new VideoCommentPopWin(activity);
        popWin.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is cast to int, so a 3.5-star rating is sent as 3; the popup is
                // dismissed right after the request is started.
                doAddCommentCommit(activity, videoAlbumID, (int) popWin.mRatingBar.getRating(), popWin.edtComment
                        .getText()
                        .toString());
                popWin.dismiss();
            }
        });
        popWin.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    private static void doAddCommentCommit(final RdpBaseActivity activity, int videoAlbumID, int score, String comment) {
        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(activity, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                // Success only shows a toast; the caller is not notified.
                activity.showToastMsg("评论成功");
            }
        });
        netCommand.registerOnCommandFailedListener(activity);
        netCommand.setServerApiUrl(UrlConstant.API_ALBUM_COMMENT_ADD);
        netCommand.clearConditions();
        netCommand.setCondition("token", activity.getCurrUserKeyValue());
        netCommand.setCondition("id", videoAlbumID);
        netCommand.setCondition("score", score);
        netCommand.setCondition("content", comment);
        netCommand.execute();
    }
    
    /**
     * 删除订单
     * @param operType：1删除订单 2申请退款 3取消退款申请  
     * */
    public static void doOperOrder(final RdpBaseActivity activity, final OrderBean bean, final int operType ,final IOrderOperCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Any operType other than delete or refund falls through to the cancel-refund message, and
        // executeOperOrder maps it the same way.
        if(operType == OrderBean.OPER_TYPE_DELETE){
            builder.setMessage("确认删除订单吗?");
        }else if(operType == OrderBean.OPER_TYPE_REFUND){
            builder.setMessage("确认申请退款吗?");
        }else{
            builder.setMessage("确认取消退款申请吗?");
        }
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request is sent only after the user confirms; the negative button just
                // closes the dialog.
                executeOperOrder(activity, bean, operType, listener);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private static void executeOperOrder(final RdpBaseActivity activity, final OrderBean bean, final int operType,final IOrderOperCallback listener) {
        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(activity, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                // The callback gets back the same bean and operType that were passed in.
                listener.onOperExecuteSuccess(bean, operType);
            }
        });
        netCommand.registerOnCommandFailedListener(activity);
        // Endpoint chosen with the same three-way split as the dialog text.
        if (operType == OrderBean.OPER_TYPE_DELETE){
            netCommand.setServerApiUrl(UrlConstant.API_DELETE_ORDER);
        }else if(operType == OrderBean.OPER_TYPE_REFUND){
            netCommand.setServerApiUrl(UrlConstant.API_REFUND_ORDER);
        }else{
            netCommand.setServerApiUrl(UrlConstant.API_CANCEL_REFUND);
        }
        netCommand.clearConditions();
        netCommand.setCondition("token", activity.getCurrUserKeyValue());
        // Only token and the order id are sent; the operation is encoded in the endpoint.
        netCommand.setCondition("id", bean.id);
        netCommand.execute();
    }

    /**
     * Shared across all activities: time of the last counted tap and the length of the current run
     * of quick taps.
     */
    private static long mPreClickTime = 0L;
    private static int mCount = 0;

    /**显示华丽的军事禁区用于主界面的隐藏入口*/
    public static void showMilitaryForbidAreaActivity(RdpBaseActivity activity) {
        // Uses the default threshold of four taps.
        showMilitaryForbidAreaActivity(activity, SWITCH_VERSION_CLK_NUM);
    }

    /**显示华丽的军事禁区用于主界面的隐藏入口*/
    public static void showMilitaryForbidAreaActivity(RdpBaseActivity activity, int maxClickNum) {
        long now = System.currentTimeMillis();
        // Example with the default of 4, starting after a long pause: taps at 0, 200, 400 and 600
        // ms push mCount to 1, 2, 3, 4; a fifth tap within 500 ms of the fourth opens the
        // activity. Opening leaves mCount and mPreClickTime unchanged.
        if(mCount >= maxClickNum && (now - mPreClickTime < 500)){
            activity.showActivity(activity, MilitaryForbidAreaActivity.class);
        }else{
            // A gap of 300 ms or more restarts the run at one tap.
            if(now - mPreClickTime < 300){
                mCount ++;
            }else{
                mCount = 1;
            }
            mPreClickTime = now;
        }
    }
    
    /**
     * Called only after an order request succeeds; failures go to the activity instead.
     */
    public interface IOrderOperCallback {
        public void onOperExecuteSuccess(OrderBean bean, int operType);
    }
}
