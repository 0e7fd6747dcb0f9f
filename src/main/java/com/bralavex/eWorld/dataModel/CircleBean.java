/*
 * Models one circle post with author, text, cover, images, comments and likes. Its list fields
 * start as empty ArrayLists. getDemoData builds a single offline sample that reuses
 * CircleCommentBean's demo filler.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleBean extends BaseBean {

    public int circle_id;//记录ID

    public int uid;//用户ID,默认为0

    public String user_id;

    public String username;//用户名

    public String nickname;//昵称

    public String head;//头像

    public String title;//标题

    public String content;//文本内容

    public String cover;//封面图

    /**
     * This list is kept apart from comment below; the demo filler writes into this list, not into
     * comment.
     */
    public List<CircleCommentBean> mCircleCommentBean = new ArrayList<>();

    public String created_time;//创建时间

    public boolean likes_status;//点赞状态，true点赞成功

    public List<CircleCommentBean> comment = new ArrayList<>();//评论列表

    public String name;//状态内容

    public List<CirclePraiseBean> likes = new ArrayList<>();//点赞列表

    public List<String> images = new ArrayList<>();

    public List<String> images_thumb = new ArrayList<>();//图片微缩显示

    /**
     * Returns a one-element list whose post carries ten sample comments, which
     * CircleCommentBean.setDemoData appends to mCircleCommentBean.
     */
    public static ArrayList<Object> getDemoData(){
        CircleBean circleBean = new CircleBean();
        circleBean.name = "test offline";
        circleBean.cover = "http://img.mukewang.com/57df5152000105cd04680172.jpg";
        ArrayList<Object> data = new ArrayList<>();
        CircleCommentBean.setDemoData(circleBean.mCircleCommentBean);
        data.add(circleBean);

        return data;
    }

}
