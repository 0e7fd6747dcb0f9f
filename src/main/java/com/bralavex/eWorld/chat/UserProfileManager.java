/*
 * Holds the current user's nick and avatar in memory, set at login. Each request combines them
 * with the chat client's current user name into a new EaseUser. reset clears them at logout.
 */
package com.bralavex.eWorld.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 当前用户的聊天资料（昵称、头像）
 */
public class UserProfileManager {

    private String mCurrentUserNick;
    private String mCurrentUserAvatar;

    UserProfileManager() {
    }

    /**
     * 从服务器获取当前用户资料：没有资料服务器，昵称和头像由登录时设置
     */
    public void asyncGetCurrentUserInfo() {
    }

    public boolean updateCurrentUserNickName(String nickname) {
        mCurrentUserNick = nickname;
        // Only the in-memory value changes, and the result is true every time.
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        mCurrentUserAvatar = avatar;
    }

    /**
     * @return 当前用户的资料
     */
    public EaseUser getCurrentUserInfo() {
        // A new object is built on each call, so editing it leaves the stored nick and avatar
        // unchanged.
        EaseUser user = new EaseUser(EMClient.getInstance().getCurrentUser());
        user.setNick(mCurrentUserNick);
        user.setAvatar(mCurrentUserAvatar);
        return user;
    }

    /**
     * 退出时清空
     */
    void reset() {
        mCurrentUserNick = null;
        mCurrentUserAvatar = null;
    }
}
