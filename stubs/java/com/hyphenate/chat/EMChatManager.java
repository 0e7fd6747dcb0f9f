package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager (not served): a sent message is appended to the
 * sender's conversation with its receiver, kept in memory; nothing is delivered, as no cloud is there.
 */
public class EMChatManager {

    /** 用户名 -> (对方用户名 -> 会话) */
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();

    EMChatManager() {
    }

    /**
     * 会话都在内存里，无需加载
     */
    public void loadAllConversations() {
    }

    /**
     * @return 当前用户与username的会话，没有时为null
     */
    public synchronized EMConversation getConversation(String username) {
        return conversationsOf(EMClient.getInstance().getCurrentUser()).get(username);
    }

    public synchronized void sendMessage(EMMessage message) {
        // Only the sender's side keeps the message; no copy reaches the receiver.
        conversationsOf(message.getFrom()).computeIfAbsent(message.getTo(), k -> new EMConversation())
                .appendMessage(message);
    }

    private Map<String, EMConversation> conversationsOf(String username) {
        return mConversations.computeIfAbsent(username, k -> new HashMap<>());
    }
}
