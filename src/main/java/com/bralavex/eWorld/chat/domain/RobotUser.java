/*
 * Chat user whose username is lowercased before it reaches the EaseUser base.
 */
package com.bralavex.eWorld.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
