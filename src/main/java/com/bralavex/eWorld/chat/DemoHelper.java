/*
 * A lazily created singleton over the chat client. It starts the client, builds the contact map
 * from the client's contact names, and returns user profiles. At logout it clears the local
 * profile state and the user name before the client logs out.
 */
package com.bralavex.eWorld.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天帮助类：聊天客户端的启动、当前用户、好友列表和用户资料
 */
public class DemoHelper {

    private static DemoHelper mInstance = null;

    private UserProfileManager mUserProfileManager;

    /** 登录聊天时使用的用户名 */
    private String mUsername;

    private DemoHelper() {
    }

    /**
     * Synchronization makes concurrent first calls share a single instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DemoHelper();
        }
        return mInstance;
    }

    /**
     * 启动聊天客户端，在Application的onCreate里调用
     *
     * @param context
     */
    public void init(Context context) {
        EMClient.getInstance().init(context);
    }

    public UserProfileManager getUserProfileManager() {
        if (mUserProfileManager == null) {
            mUserProfileManager = new UserProfileManager();
        }
        return mUserProfileManager;
    }

    /**
     * 设置当前用户的用户名
     *
     * @param username
     */
    public void setCurrentUserName(String username) {
        mUsername = username;
    }

    /**
     * 获取当前用户的好友列表
     *
     * @return 用户名 -> 好友
     */
    public Map<String, EaseUser> getContactList() {
        // A LinkedHashMap keeps the order the names arrive in, and a repeated name keeps a single
        // entry.
        Map<String, EaseUser> contacts = new LinkedHashMap<>();
        for (String name : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
            contacts.put(name, new EaseUser(name));
        }
        return contacts;
    }

    /**
     * 获取用户资料：当前用户的资料来自资料管理，其他用户只有用户名
     *
     * @param username
     * @return
     */
    public EaseUser getUserInfo(String username) {
        // username must not be null, because equals is called on it. Only the client's current
        // user gets a nick and avatar.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        return new EaseUser(username);
    }

    /**
     * 退出聊天
     *
     * @param unbindDeviceToken 是否解绑设备
     * @param callback
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The profile is cleared first, so the next user to log in never sees the previous nick or
        // avatar.
        getUserProfileManager().reset();
        setCurrentUserName(null);
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
