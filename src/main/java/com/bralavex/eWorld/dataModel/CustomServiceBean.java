/*
 * Customer-service contact; getDisplayName uses the nickname and otherwise masks the middle of the
 * username.
 */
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

            // Keeps up to three leading characters and everything from index 7 on. For example,
            // "abcdefghijk" becomes "abc****hijk" and "ab" becomes "ab****".
            return username.substring(0, Math.min(3, username.length())) + "****" + username.substring(Math.min(7, username.length()));
        }
    }

}
