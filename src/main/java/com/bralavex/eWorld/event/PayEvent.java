package com.bralavex.eWorld.event;

import java.io.Serializable;

public class PayEvent implements Serializable{
    public boolean isSuceess;
    public String msg;
    
    public PayEvent(boolean isSuceess, String msg){
        this.isSuceess = isSuceess;
        this.msg = msg;
    }
}
