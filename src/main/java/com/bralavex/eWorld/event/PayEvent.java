/*
 * Serializable payment outcome holding only a success flag and a message, both set by the
 * constructor.
 */
package com.bralavex.eWorld.event;

import java.io.Serializable;

public class PayEvent implements Serializable{
    public boolean isSuccess;
    public String msg;
    
    public PayEvent(boolean isSuccess, String msg){
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
