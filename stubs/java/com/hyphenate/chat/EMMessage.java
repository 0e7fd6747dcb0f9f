package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessage (not served): a text message from the signed-in user.
 */
public class EMMessage {

    private String mFrom;
    private String mTo;
    private EMMessageBody mBody;

    private EMMessage() {
    }

    /**
     * 创建一条发给username的文本消息，发送者为当前用户
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.mFrom = EMClient.getInstance().getCurrentUser();
        message.mTo = username;
        message.mBody = new EMTextMessageBody(content);
        return message;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public EMMessageBody getBody() {
        return mBody;
    }
}
