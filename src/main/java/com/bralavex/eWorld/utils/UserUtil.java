/*
 * Keeps the logged-in user's state through AppUtil's inherited getShare, share and clearShare
 * calls, and bundles user-related helpers. saveLocalUserInfo writes a UserBean under fixed keys.
 * The getters and getLocalUserInfo read some of those keys back, and logout wipes them all.
 * checkAuth and checkBindBank gate a flow: when the user lacks an ID card number or a bank card
 * number, they open the matching screen for a result. loginToHX signs in to the Hyphenate chat
 * client and reports back through CallbackListener, and two lookups turn service and payment codes
 * into display names.
 */
package com.bralavex.eWorld.utils;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.chat.db.DemoDBManager;
import com.bralavex.eWorld.control.pay.AuthenticationActivity;
import com.bralavex.eWorld.control.pay.BindingCardActivity;
import com.bralavex.eWorld.dataModel.UserBean;

/**
 * 登录用户相关的辅助类
 */
public class UserUtil extends AppUtil {
    // region <登录用户状态>

    /**
     * 判断用户是否登录
     *
     * @return true 用户已登录
     */
    public static boolean loggedIn() {
        // false is the fallback, so with no stored flag the user counts as logged out.
        return getShare("logged_in", false);
    }

    /**
     * 判断用户是否已通过实名认证
     *
     * @return true 用户已实名认证通过
     */
    public static boolean authenticated() {
        // Written by saveLocalUserInfo as authentication == 1, with false as the fallback.
        return getShare("authenticated", false);
    }

    /**
     * 判断用户是否已绑定银行卡
     *
     * @return true 用户已绑定银行卡
     */
    public static boolean bindingBankCard() {
        // Written by saveLocalUserInfo as bindingBankCard == 1, with false as the fallback.
        return getShare("binding_bank_card", false);
    }

    // endregion

    // region <登录用户信息>

    /**
     * 获取用户Token
     *
     * @return 用户Token
     */
    public static String getUserToken() {
        // Written by saveLocalUserInfo; the empty string is the fallback when nothing is stored.
        return getShare("user_token", "");
    }

    /**
     * 获取用户Id
     *
     * @return 用户Id
     */
    public static String getUserId() {
        return getShare("user_id", "");
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public static String getUserNickName() {
        return getShare("user_nickname", "");
    }

    /**
     * 获取用户头像URL
     *
     * @return 用户头像URL
     */
    public static String getUserAvatar() {
        // Holds whatever avatar URL string the bean carried, or the empty string when none is
        // stored.
        return getShare("user_avatar", "");
    }

    /**
     * 获取用户账户余额
     *
     * @return 用户账户余额
     */
    public static String getAccountBalance() {
        // The balance stays the string UserBean returned; no numeric parsing happens here.
        return getShare("account_balance", "");
    }

    // endregion

    /**
     * 退出登录
     */
    public static void logout() {
        // clearShare removes every stored key, the guide flag included, so that flag is written
        // back straight away as false.
        clearShare();

        // 清空后重新写入前导页配置项
        share("first_guide", false);
    }

    /**
     * 注销用户
     */
    public static void logoutAccount() {
        // Delegates wholly to logout, so both calls leave the same stored state.
        logout();
    }

    // region <保存用户信息>

    /**
     * 获取本地保存的用户信息
     *
     * @return 用户信息
     */
    public static UserBean getLocalUserInfo() {
        // Fills only six fields; token, password, real name, ID card, level and bank card number
        // are left as the new bean has them.
        UserBean user = new UserBean();
        user.setUserId(getShare("user_id", ""));
        user.setNickname(getShare("user_nickname", ""));
        user.setAvatar(getShare("user_avatar", ""));
        user.setAccountBalance(getShare("account_balance", ""));
        // The booleans map back to 1 or 0; since saving stores authentication == 1, any other
        // saved value, e.g. 2, reads back as 0.
        user.setAuthentication(getShare("authenticated", false) ? 1 : 0);
        user.setBindingBankCard(getShare("binding_bank_card", false) ? 1 : 0);

        return user;
    }

    /**
     * 保存当前登录用户信息到本地
     */
    public static void saveLocalUserInfo(UserBean user) {
        // user must be non-null, since every field is read through its getter.
        share("user_id", user.getUserId());
        share("user_token", user.getToken());
        // A null password stores null instead of a hash.
        share("PWD", user.getPwd() == null ? null : MD5.MD5Encode(user.getPwd())); // 只存密码的 MD5，不存明文
        share("user_nickname", user.getNickname());
        share("user_realname", user.getRealname());
        share("user_avatar", user.getAvatar());
        share("account_balance", user.getAccountBalance());

        share("user_id_card", user.getIdCard());
        share("user_level", user.getUserLevel());
        share("user_level_name", user.getUserLevelName());
        share("bank_card_number", user.getBankNumber());
        // Only exactly 1 counts as true; see getLocalUserInfo for the round trip.
        share("authenticated", user.getAuthentication() == 1);
        share("binding_bank_card", user.getBindingBankCard() == 1);
    }

    // endregion

    // region <业务相关>

    /**
     * 检查用户是否已完成实名认证
     *
     * @param context  当前活动
     * @param userInfo 登录用户信息
     * @return 用户是否已完成实名认证
     */
    public static boolean checkAuth(Activity context, UserBean userInfo) {
        // Tests the bean's id_card field, not the stored authenticated flag; a null bean also
        // opens the screen.
        if (userInfo == null || userInfo.id_card.isEmpty()) {
            Intent intentAuth = new Intent(context, AuthenticationActivity.class);
            // Request code 11 identifies this result in the caller's onActivityResult.
            context.startActivityForResult(intentAuth, 11);
            context.overridePendingTransition(R.anim.layout_out_alpha, R.anim.layout_enter_alpha);

            // false tells the caller to stop its flow; the user comes back through the activity
            // result.
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否已完成银行卡绑定
     *
     * @param context  当前活动
     * @param userInfo 登录用户信息
     * @return 用户是否已绑定银行卡
     */
    public static boolean checkBindBank(Activity context, UserBean userInfo) {
        if (userInfo == null || userInfo.bank_card_number.isEmpty()) {
            Intent intentAddBank = new Intent(context, BindingCardActivity.class);
            // Request code 12 tells this result apart from the authentication request (11) in
            // onActivityResult.
            context.startActivityForResult(intentAddBank, 12);
            context.overridePendingTransition(R.anim.layout_out_alpha, R.anim.layout_enter_alpha);

            return false;
        }
        return true;
    }

    // endregion

    // region <环信登录专用>

    public static void loginToHX(String mUid, String mPassword, final CallbackListener listener) {
        // 登录前先关闭之前打开的数据库
        DemoDBManager.getInstance().closeDB();
        // Set before the login request, so the name is in place by the time onSuccess runs.
        DemoHelper.getInstance().setCurrentUserName(mUid);

        EMClient.getInstance().login(mUid, mPassword, new EMCallBack() { // 回调

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the listener hears of success.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // EWorldApplication's mCurrUser must hold a UserBean with a nickname by the time
                // login succeeds; any other type fails this cast.
                UserBean userInfo = (UserBean) EWorldApplication.getInstance().mCurrUser;

                EMClient.getInstance().updateCurrentUserNick(
                        userInfo.nickname.trim());
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // listener must be non-null; success carries no data, so both arguments are null.
                listener.onSuccess(null,null);
            }

            @Override
            public void onError(int code, String message) {
                // The chat client's error code and message are passed through unchanged.
                listener.onFail(code, message);
            }

            // Progress reports are ignored.
            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    // endregion

    /**
     * 获取链接群组标题
     *
     * @param serviceType 链接服务种类
     * @return 链接群组标题
     */
    public static String getLinkGroupTitle(int serviceType) {
        // Unknown service types match no case and return the empty string.
        String serviceTitle = "";
        switch (serviceType){

            case Constants.TYPE_BENEFIT_PEOPLE:
                serviceTitle = "便民服务";
                break;
            case Constants.TYPE_PREFERENTIAL_MALL:
                serviceTitle = "汇购商城";
                break;
            case Constants.TYPE_TOUR_PACKAGES:
                serviceTitle = "商旅套餐";
                break;
            case Constants.TYPE_MICRO_DISTRIBUTION:
                serviceTitle = "微友分销";
                break;
            case Constants.TYPE_ASSISTANT_QUESTIONS:
                serviceTitle = "微商助手";
                break;
            case Constants.TYPE_ASSISTANT_DATA:
                serviceTitle = "相关资料";
                break;
        }
        return  serviceTitle;
    }


    /**
     * 获取 支付 方式
     *
     * @param payType 支付方式种类
     * @return 支付方式名称
     */
    public static String getPaymentWay(int payType) {
        String payName = "";
        switch (payType){
            // Codes 1 to 3 map to names; any other code, e.g. 0 or 4, gives the empty string.
            case 1:
                payName = "支付宝";
                break;
            case 2:
                payName = "微信支付";
                break;
            case 3:
                payName = "网上有名";
                break;
        }
        return  payName;
    }

    // region <回调接口>

    /**
     * 自定义回调接口
     */
    public interface CallbackListener {
        /**
         * 成功回调
         * @param object       数据对象，视情况使用；
         * @param value        常用于返回消息；
         */
        void onSuccess(Object object, String value);

        /**
         * 失败回调
         * @param code  代码
         * @param value 错误消息。
         */
        void onFail(int code, String value);
    }

    // endregion




}
