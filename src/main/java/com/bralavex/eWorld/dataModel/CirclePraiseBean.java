/*
 * Models a like on a circle post. It offers the same two demo helpers as the comment bean, and
 * each helper produces ten entries whose id is 1.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CirclePraiseBean extends BaseBean {

    public int id;//记录ID

    public String nickname;//昵称

    public String create_time;//创建时间

    public String avatar;

    public String username;

    public int blog_id;

    public int user_id;

    /**
     * Returns a new list on each call; its ten entries hold nothing but id 1.
     */
    public static ArrayList<Object> getDemoData(){

        ArrayList<Object> data = new ArrayList<>();
        for(int i = 0; i < 10; i++){

            CirclePraiseBean commentBean = new CirclePraiseBean();
            commentBean.id = 1;
            data.add(commentBean);
        }

        return data;
    }

    /**
     * Adds to the given list in place and keeps its earlier contents; every added entry has id 1.
     */
    public static void setDemoData(List<CirclePraiseBean> data){
        for(int i = 0; i < 10; i++){

            CirclePraiseBean commentBean = new CirclePraiseBean();
            commentBean.id = 1;
            data.add(commentBean);
        }
    }
}
