package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class CustomServiceBean extends BaseBean {

    public String username = "";

    public String nickname = "";

    public String head = "";

    public String getDisplayName(){

        if(nickname != null && !nickname.isEmpty()){
            return nickname;
        }else{

            return username.substring(0, 3) + "****" + username.substring(7,username.length());
        }
    }

}
