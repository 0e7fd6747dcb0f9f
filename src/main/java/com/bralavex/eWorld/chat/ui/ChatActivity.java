/*
 * Shows the conversation with the user named by the "userId" extra and sends typed text messages
 * to that user. initActivity adds the layout, injects the views and the send handler, and then
 * loads the messages. Each send reloads the whole conversation from the chat client into the
 * adapter.
 */
package com.bralavex.eWorld.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;

/**
 * 聊天界面：与extra "userId"指定用户的会话
 */
public class ChatActivity extends RdpBaseActivity {

    @ViewInject(R.id.lstMessages)
    ListView lstMessages;
    @ViewInject(R.id.etMessage)
    EditText etMessage;

    /** 聊天对象的用户名 */
    private String mToChatUsername;

    private MessageAdapter mMessageAdapter;

    @Override
    protected void initActivity() {
        super.initActivity();

        mToChatUsername = getIntent().getStringExtra("userId");
        setFuncTitle(mToChatUsername);
        addMasterView(R.layout.chat_activity);
        // Injection must follow addMasterView so the ids exist. It also makes sendMessage the
        // btnSend click handler.
        RdpAnnotationUtil.inject(this);

        mMessageAdapter = new MessageAdapter(this);
        lstMessages.setAdapter(mMessageAdapter);
        // If no conversation exists yet, the list stays empty.
        refreshMessages();
    }

    /**
     * 发送文本消息
     *
     * @param view
     */
    @OnClick(R.id.btnSend)
    private void sendMessage(View view) {
        String content = etMessage.getText().toString();
        // Empty input sends nothing and leaves the field as it is.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, mToChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        etMessage.setText("");
        // The conversation is read again so the list shows the latest messages and scrolls to the
        // last one.
        refreshMessages();
    }

    /**
     * 显示会话中的消息，滚动到最后一条
     */
    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mToChatUsername);
        if (conversation != null) {
            mMessageAdapter.setData(conversation.getAllMessages());
            // Selecting the last index scrolls so the newest message is visible.
            lstMessages.setSelection(mMessageAdapter.getCount() - 1);
        }
    }

    class MessageAdapter extends RdpDataListAdapter<EMMessage> {
        public MessageAdapter(Context context) {
            super(context, R.layout.chat_message_item);
        }

        @Override
        protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder) {
            super.refreshItemViews(position, viewHolder);
            EMMessage message = getItem(position);
            String from = message.getFrom();
            // The current user's own messages are labelled with the chat_me string instead of the
            // user name.
            if (TextUtils.equals(from, EMClient.getInstance().getCurrentUser())) {
                from = getString(R.string.chat_me);
            }
            viewHolder.getTextView(R.id.tvFrom).setText(from);
            // This cast requires every message to have a text body; any other body type throws
            // ClassCastException.
            viewHolder.getTextView(R.id.tvContent).setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }
}
