/*
 * Tests the chat screens with a user signed in through the login screen against an ApiServer. They
 * check that the contacts home opens a chat, the add-contact screen and the friend circle, and
 * that searching for a user and adding them makes their posts show in the circle. They also check
 * that adding oneself or an existing contact is refused with a dialog, and that a sent text
 * appears in the message list and in the chat client's conversation. Found users are shown with a
 * masked number when they have no nickname.
 */
package com.bralavex.eWorld.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.circle.FriendCircleActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 在线通信：好友列表、添加好友、聊天 */
public class ChatTest extends AppTestBase {

    /** 种子用户：小易（加好友时由聊天客户端直接加入）、小商（只在添加好友的测试中加） */
    private static final String XIAOYI = "13900000001";
    /**
     * Added as a contact only through the add-contact screen, then checked in the server's contact
     * list.
     */
    private static final String XIAOSHANG = "13900000002";

    /**
     * Reads the message of the most recent AlertDialog the screen showed.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void theChatHomeListsContactsAndOpensChatAddContactAndCircle() throws Exception {
        signIn();
        // Added straight through the chat client before the home screen opens, so the contact list
        // already holds this user.
        EMClient.getInstance().contactManager().addContact(XIAOYI, "");
        MainActivity home = open(MainActivity.class, null);
        ListView contacts = home.findViewById(R.id.lstContacts);
        @SuppressWarnings("unchecked")
        int position = ((ArrayAdapter<String>) contacts.getAdapter()).getPosition(XIAOYI);
        clickRow(contacts, position);
        // started consumes the queued Intents, so the next two calls see the add-contact and
        // circle screens in click order.
        Intent chat = started(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(XIAOYI, chat.getStringExtra("userId"));

        click(home, R.id.tvAddContact);
        assertEquals(AddContactActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.tvFriendCircle);
        assertEquals(FriendCircleActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void searchAUserAddThemAndTheirPostsShowInTheCircle() throws Exception {
        signIn();
        AddContactActivity add = open(AddContactActivity.class, null);
        click(add, R.id.search);
        // Searching with an empty field shows this dialog.
        assertEquals(add.getString(R.string.Please_enter_a_username), dialogMessage());

        type(add, R.id.edit_note, "小商");
        click(add, R.id.search);
        ListView found = add.findViewById(R.id.lstContact);
        // The search result arrives asynchronously, so the looper is run until one row appears.
        await(() -> found.getCount() == 1);
        View user = row(found, 0);
        assertEquals("小商", text(user, R.id.name));

        user.findViewById(R.id.btnAddContact).performClick();
        await(() -> ShadowToast.shownToastCount() == 2); // 聊天客户端发出请求，服务器加为好友
        // Once both toasts have been shown, the latest one is the send confirmation.
        assertEquals(add.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(XIAOSHANG));

        FriendCircleActivity circle = open(FriendCircleActivity.class, null);
        // The circle loads asynchronously; its first post comes from the newly added contact.
        await(() -> rows(list(circle)) > 0);
        assertEquals("新品上架", cell(list(circle), 0, R.id.content_text));
    }

    @Test
    public void addingOneselfOrAContactAgainIsRefused() throws Exception {
        signIn();
        EMClient.getInstance().contactManager().addContact(XIAOYI, "");
        AddContactActivity add = open(AddContactActivity.class, null);
        ListView found = add.findViewById(R.id.lstContact);
        type(add, R.id.edit_note, MOBILE);
        click(add, R.id.search);
        await(() -> found.getCount() == 1);
        // The user's own number 13800138000 is shown masked as first three digits, four stars,
        // last four digits.
        assertEquals("138****8000", cell(found, 0, R.id.name));
        row(found, 0).findViewById(R.id.btnAddContact).performClick();
        assertEquals(add.getString(R.string.not_add_myself), dialogMessage());

        type(add, R.id.edit_note, XIAOYI);
        click(add, R.id.search);
        // Waiting on the name too avoids reading the previous search result, which also had one
        // row.
        await(() -> found.getCount() == 1 && "小易".equals(cell(found, 0, R.id.name)));
        row(found, 0).findViewById(R.id.btnAddContact).performClick();
        assertEquals(add.getString(R.string.This_user_is_already_your_friend), dialogMessage());
    }

    @Test
    public void aSentTextShowsInTheConversation() throws Exception {
        signIn();
        Bundle extras = new Bundle();
        extras.putString("userId", XIAOYI);
        ChatActivity chat = open(ChatActivity.class, extras);
        // nanoTime makes the text unique, so the last message can only be the one just sent.
        String text = "你好 " + System.nanoTime();
        type(chat, R.id.etMessage, text);
        click(chat, R.id.btnSend);
        ListView messages = chat.findViewById(R.id.lstMessages);
        // No wait is needed: the sent message is expected in the list right after the click.
        int last = rows(messages) - 1;
        assertEquals(text, cell(messages, last, R.id.tvContent));
        assertEquals(chat.getString(R.string.chat_me), cell(messages, last, R.id.tvFrom));
        assertEquals("", text(chat, R.id.etMessage));
        // The message must also be stored in the chat client's conversation with that user.
        List<EMMessage> kept = EMClient.getInstance().chatManager().getConversation(XIAOYI).getAllMessages();
        assertEquals(text, ((EMTextMessageBody) kept.get(kept.size() - 1).getBody()).getMessage());
    }

    @Test
    public void aFoundUserWithAShortNameAndNoNicknameShows() throws Exception {
        // Registers the five-digit number first; signIn then registers and logs in the default
        // user.
        signUp("10086", PASSWORD);
        signIn();
        AddContactActivity add = open(AddContactActivity.class, null);
        ListView found = add.findViewById(R.id.lstContact);
        type(add, R.id.edit_note, "10086");
        click(add, R.id.search);
        await(() -> found.getCount() == 1);
        // A five-digit number with no nickname shows as its first three digits followed by four
        // stars.
        assertEquals("100****", cell(found, 0, R.id.name));
    }
}
