/*
 * Models a comment on a circle post, recording both the commenter and the replied-to user. It
 * offers two demo helpers: one returns a fresh list of ten placeholder comments, and the other
 * appends ten placeholder comments to a list the caller passes in.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentBean extends BaseBean {

    public int comment_id;//记录ID

    public String user_id;//评论用户

    public String username;

    public String nickname;

    public String reply_id;//被评论用户

    public String reply_user_id;

    public String reply_username;

    public String reply_nickname;

    public String content;//评论内容


    /**
     * Builds a new list on each call, typed as Object, so the caller owns it and can put other
     * item types in it.
     */
    public static ArrayList<Object> getDemoData(){

        ArrayList<Object> data = new ArrayList<>();
        for(int i = 0; i < 10; i++){

            CircleCommentBean commentBean = new CircleCommentBean();
            commentBean.content = "模拟评论数据";
            data.add(commentBean);
        }

        return data;
    }

    /**
     * Appends without clearing the list, so calling it twice on the same list leaves twenty
     * entries.
     */
    public static void setDemoData(List<CircleCommentBean> data){
        for(int i = 0; i < 10; i++){

            CircleCommentBean commentBean = new CircleCommentBean();
            commentBean.content = "模拟评论数据";
            data.add(commentBean);
        }
    }
}
