/*
 * An eagerly created singleton whose closeDB does nothing, since the chat client stores the data.
 */
package com.bralavex.eWorld.chat.db;

/**
 * 聊天数据库管理：好友和消息都由聊天客户端保存，这里没有打开的数据库
 */
public class DemoDBManager {

    private static DemoDBManager mInstance = new DemoDBManager();

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return mInstance;
    }

    /**
     * 关闭数据库：登录前调用
     */
    public void closeDB() {
    }
}
