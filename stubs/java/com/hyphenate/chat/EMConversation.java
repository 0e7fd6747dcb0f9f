package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMConversation (not served): the messages of one conversation,
 * in memory, in the order they were sent.
 */
public class EMConversation {

    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation() {
    }

    public synchronized void appendMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }
}
