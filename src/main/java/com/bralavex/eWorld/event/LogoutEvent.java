package com.bralavex.eWorld.event;

import java.io.Serializable;

public class LogoutEvent implements Serializable {

    private static final long serialVersionUID = -5582728308345869073L;
    public boolean isSuceess;
    public String msg;
    public boolean autoJumpToHome = true;

    public LogoutEvent(boolean isSuceess, String msg) {
        this.isSuceess = isSuceess;
        this.msg = msg;
    }
}
