/*
 * Serializable result of a login attempt: a success flag and message, with autoJumpToHome starting
 * true unless a caller clears it.
 */
package com.bralavex.eWorld.event;

import java.io.Serializable;

public class LoginEvent implements Serializable {

    private static final long serialVersionUID = -5582728308345869073L;
    public boolean isSuccess;
    public String msg;
    public boolean autoJumpToHome = true;

    public LoginEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
