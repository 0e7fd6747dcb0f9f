package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient (not served): the chat cloud can't be had, so this
 * client signs in anyone at once and keeps the signed-in user, its contacts and its messages in memory.
 */
public class EMClient {

    private static final EMClient sInstance = new EMClient();

    private String mCurrentUser;

    private final EMContactManager mContactManager = new EMContactManager();
    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMCallManager mCallManager = new EMCallManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    /**
     * 启动聊天客户端：没有聊天云可连，数据都在内存里，无事可做
     */
    public void init(Context context) {
    }

    /**
     * 登录：记下当前用户，立即回调成功
     */
    public void login(String username, String password, EMCallBack callback) {
        mCurrentUser = username;
        callback.onSuccess();
    }

    /**
     * 退出：清掉当前用户，立即回调成功
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        mCurrentUser = null;
        callback.onSuccess();
    }

    /**
     * @return 当前登录的用户名，未登录时为null
     */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 更新推送用的昵称：没有推送，无事可做
     */
    public boolean updateCurrentUserNick(String nickname) {
        return true;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMCallManager callManager() {
        return mCallManager;
    }
}
