package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's EMContactManager (not served): each user's contacts are kept in
 * memory, in the order they were added; a contact request is taken at once, so both users become contacts.
 */
public class EMContactManager {

    /** 用户名 -> 该用户的好友 */
    private final Map<String, Set<String>> mContacts = new HashMap<>();

    EMContactManager() {
    }

    /**
     * 把username加为当前用户的好友（对方同时加上当前用户）
     */
    public synchronized void addContact(String username, String reason) {
        contactsOfCurrentUser().add(username);
        mContacts.computeIfAbsent(username, k -> new LinkedHashSet<>()).add(EMClient.getInstance().getCurrentUser());
    }

    /**
     * @return 当前用户的好友用户名
     */
    public synchronized List<String> getAllContactsFromServer() {
        // Read from memory with no server call, so it never throws HyphenateException, unlike the
        // SDK.
        return new ArrayList<>(contactsOfCurrentUser());
    }

    /**
     * @return 黑名单：没有拉黑的功能，总为空
     */
    public List<String> getBlackListUsernames() {
        return new ArrayList<>();
    }

    private Set<String> contactsOfCurrentUser() {
        return mContacts.computeIfAbsent(EMClient.getInstance().getCurrentUser(), k -> new LinkedHashSet<>());
    }
}
