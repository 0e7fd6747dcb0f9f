/*
 * Shows the comments of one post as TextViews, rebuilt by setList, one row per CircleCommentBean.
 * A comment reads "name:content" and a reply reads "name回复replyname:content". Names that belong to
 * the current user are shown as 我. Clickable spans on the name, the reply name and the content,
 * plus a long-click listener, report to OnUserClickListener with groupPos and the row index kept
 * in the view's tag. setUser must be called before setList. If mCurrUser is null, initView throws
 * inside its own catch and the row is never added. The listener must also be set before the first
 * tap.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.CircleCommentBean;
import com.bralavex.eWorld.dataModel.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentWidget extends LinearLayout {
    Context context;
    /**
     * Passed back unchanged as groupPos in every OnUserClickListener call.
     */
    int groupPos = 0;
    /**
     * Copy of the last list given to setList; a row's index is its position here.
     */
    List<CircleCommentBean> list = new ArrayList<CircleCommentBean>();

    /**
     * Creates a new full-width TextView with dark text for each row.
     */
    class ViewHolder {
        TextView userPinglun;

        public ViewHolder() {
            userPinglun = new TextView(context);
            userPinglun.setTextColor(Color.parseColor("#222222"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            userPinglun.setLayoutParams(lp);
        }
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }


    public CommentWidget(Context context) {
        super(context);
        this.context = context;
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommentWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    /**
     * Receives the rewrapped text from each row's tvOverFlowed callback; every call overwrites it,
     * so it holds the row that was laid out last.
     */
    String temp = "";
    UserBean mCurrUser;
    public void setUser(UserBean userBean) {
        mCurrUser = userBean;
    }
    /**
     * Clears the list and the child views before copying, so repeated calls replace the rows
     * instead of adding to them; tempList must not be null.
     */
    public void setList(List<CircleCommentBean> tempList) {
        list.clear();
        this.removeAllViews();
        list.addAll(tempList);
        for (int position = 0; position < list.size(); position++) {
            final ViewHolder holder = new ViewHolder();
            initView(holder, position);
        }
    }

    /**
     * reply_id "0" marks a top-level comment and any other number marks a reply. A value that is
     * not a number throws NumberFormatException, which initView catches, and the row is skipped.
     */
    public int getItemViewType(int position) {
        return Integer.parseInt(list.get(position).reply_id);
    }
    public void initView(final ViewHolder holder, int position) {

        // String concatenation turns a null user_id into "null" rather than throwing.
        String id = "" + list.get(position).user_id;
        try {
            if (getItemViewType(position) == 0) {
                String username;
                if(id.equals(mCurrUser.user_id))
                {
                    username = "我";
                }else {
                    username = "" + list.get(position).nickname;
                }
                String mohao = ":";
                String content = "" + list.get(position).content;
                // The row index is stored in the tag; the span and long-click handlers read it
                // back with v.getTag().
                holder.userPinglun.setTag(position);
                // A transparent highlight keeps a tapped span from being painted with a
                // background.
                holder.userPinglun.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                // tvOverFlowed only registers a layout listener; the wrapping check runs later,
                // after this view is laid out.
                tvOverFlowed(holder.userPinglun, username + mohao + content, new OnDataListener<StringBuilder>() {
                    @Override
                    public void onNewData(StringBuilder sb) {
                        temp = sb.toString();
                    }

                    @Override
                    public void onError(String errorCode) {
                    }
                });
                SpannableString spannableInfo = new SpannableString(username + mohao + content );
                // For example, username "Amy" and content "hi" give "Amy:hi". The name span is
                // [0,3) and the content span is [3,6), so the colon is part of the content span.
                spannableInfo.setSpan(new NameClickable(), 0, username.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableInfo.setSpan(new ContentClickable(), username.length(), (username + mohao + content).length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.userPinglun.setText(spannableInfo);
                holder.userPinglun.setMovementMethod(LinkMovementClickMethod.getInstance());
                addView(holder.userPinglun);
            } else {
                String username ;
                if(id.equals(mCurrUser.user_id))
                {
                    username = "我";
                }else {
                    username = "" + list.get(position).nickname;
                }
                String replyname ;
                if(list.get(position).reply_user_id.equals(mCurrUser.user_id))
                {
                    replyname = "我";
                }else {
                    replyname = "" + list.get(position).reply_nickname;
                }

                // For example, "Tom" replying to "Bob" with "ok" gives "Tom回复Bob:ok", 11
                // characters long.
                String reply = username + "回复" + replyname + ":" + list.get(position).content;

                holder.userPinglun.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                holder.userPinglun.setTag(position);
                tvOverFlowed(holder.userPinglun, reply, new OnDataListener<StringBuilder>() {
                    @Override
                    public void onNewData(StringBuilder sb) {
                        temp = sb.toString();
                    }

                    @Override
                    public void onError(String errorCode) {
                    }
                });
                SpannableString spannableInfo = new SpannableString(reply);
                spannableInfo.setSpan(new NameClickable(), 0, username.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
                // The +2 skips the two characters of 回复. With the example above the spans are name
                // [0,3), reply name [5,8) and content [8,11).
                spannableInfo.setSpan(new ReplyNameClickable(), username.length() + 2, username.length() + 2 + replyname.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableInfo.setSpan(new ContentClickable(), username.length() + 2 + replyname.length(), reply.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.userPinglun.setText(spannableInfo);
                holder.userPinglun.setMovementMethod(LinkMovementClickMethod.getInstance());
                addView(holder.userPinglun);
            }
            // Returns false, so the long press is not reported as consumed.
            holder.userPinglun.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnUserClickListener.longLunItemListener(v, groupPos, (int) v.getTag());
                    return false;
                }
            });


        } catch (
                Exception e
                )

        {
            // Any failure while building a row, such as a bad reply_id, a null field or a null
            // mCurrUser, is printed, and the row is left out because addView was not reached.
            e.printStackTrace();
        }

    }

    /**
     * After the first layout this measures the whole text on one line. If it is at least as wide
     * as the view, it walks the characters and inserts a line break once the running width passes
     * the view width, then reports the result. The listener removes itself, so it runs once per
     * view.
     */
    private void tvOverFlowed(final TextView textView, final String text, final OnDataListener<StringBuilder> onDataListener) {
        ViewTreeObserver vto = textView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != text) {
                    String textTemp;
                    // Existing line breaks are removed first, so only the inserted breaks remain.
                    textTemp = text.replace("\n", "");
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    float textH = textView.getHeight();
                    double textShowWidth = textView.getWidth();
                    double w1 = textView.getPaint().measureText(textView.getText().toString());
                    if (w1 >= textShowWidth) {

                        char[] textCharArray = textTemp.toCharArray();
                        int i = 0;
                        float drawedWidth = 0;
                        StringBuilder sb = new StringBuilder(textTemp);
                        for (; i < textCharArray.length; i++) {
                            float charWidth = textView.getPaint().measureText(textCharArray, i, 1);
                            // The width is checked before the current character is added, and the
                            // break goes in at i - 1. The running width then restarts from this
                            // character.
                            if (drawedWidth > textShowWidth) {
                                sb.insert(i - 1, "\n");
                                drawedWidth = 0;
                            }

                            drawedWidth = drawedWidth + charWidth;

                        }
                        onDataListener.onNewData(sb);

                    }

                }

            }
        });

    }

    /**
     * Converts full-width characters to half-width. The ideographic space 12288 becomes the space
     * 32. Characters from 65281 to 65374 are shifted down by 65248, so 65313 ('Ａ') becomes 65
     * ('A').
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    //过滤特殊字符
    public static String stringFilter(String str) {
        // Chinese brackets, exclamation marks and colons are swapped for their ASCII forms; then 『
        // and 』 are deleted, the text is trimmed and converted to half-width.
        str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");//替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return ToDBC(m.replaceAll("").trim());
    }


    /**
     * Span on the commenter's name, drawn in the theme focus color, reported through oneListener.
     */
    class NameClickable extends ClickableSpan {


        @Override
        public void onClick(View v) {
            // v is the row's TextView, so its tag holds the row index.
            mOnUserClickListener.oneListener(v, groupPos, (int) v.getTag());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call is skipped, so no underline or default link color is applied.
            ds.setColor(context.getResources().getColor(R.color.theme_focus_1));
        }
    }

    /**
     * Span on the replied-to name, reported through twoListener.
     */
    class ReplyNameClickable extends ClickableSpan {


        @Override
        public void onClick(View v) {
            mOnUserClickListener.twoListener(v, groupPos, (int) v.getTag());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.theme_focus_1));
        }
    }

    /**
     * Span on the content, drawn in the same dark color as plain text, reported through
     * pingLunItemListener.
     */
    class ContentClickable extends ClickableSpan {


        @Override
        public void onClick(View v) {
            mOnUserClickListener.pingLunItemListener(v, groupPos, (int) v.getTag());

        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Called by every span and long-click handler without a null check.
     */
    OnUserClickListener mOnUserClickListener;

    public void setmOnUserClickListener(OnUserClickListener mOnUserClickListener) {
        this.mOnUserClickListener = mOnUserClickListener;
    }

    /**
     * The name tap goes to oneListener and the reply-name tap to twoListener. The content tap goes
     * to pingLunItemListener and a long press on the row to longLunItemListener.
     */
    public interface OnUserClickListener {
        void oneListener(View v, int groupPos, int position);

        void twoListener(View v, int groupPos, int position);

        void pingLunItemListener(View v, int groupPos, int childPos);

        void longLunItemListener(View v, int groupPos, int childPos);
    }
}
