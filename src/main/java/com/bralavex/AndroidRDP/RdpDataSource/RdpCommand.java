/*
 * Base command that keeps two listener lists, one for success and one for failure, which callers
 * fill through the register methods; the lists are protected so subclasses can notify them with a
 * key tag and an RdpResponseResult.
 */
package com.bralavex.AndroidRDP.RdpDataSource;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: RdpCommand
 **/
public class RdpCommand {

    /** OnCommandSuccessedListener */
    protected List<OnCommandSuccessedListener> mListOnSuccessedListener;

    /** OnCommandFailedListener */
    protected List<OnCommandFailedListener> mListOnFailedListener;

    /**
     * Constructor
     **/
    public RdpCommand()
    {
        this.mListOnSuccessedListener = new ArrayList<OnCommandSuccessedListener>();
        this.mListOnFailedListener = new ArrayList<OnCommandFailedListener>();
    }

    /**
     * 注册成功事件
     **/
    public void registerOnCommandSuccessedListener(OnCommandSuccessedListener l)
    {
        // Appends without checking, so a listener registered twice is stored twice and a null is
        // kept as is; both lists start empty in the constructor.
        this.mListOnSuccessedListener.add(l);
    }

    /**
     * 注册失败事件
     **/
    public void registerOnCommandFailedListener(OnCommandFailedListener l)
    {
        this.mListOnFailedListener.add(l);
    }

    /**
     * Interface: OnCommandSuccessedListener
     **/
    public interface OnCommandSuccessedListener {
        void onCommandSuccessed(Object keyTag, RdpResponseResult responseResult, Object commandTag);
    }

    /**
     * Interface: OnCommandFailedListener
     **/
    public interface OnCommandFailedListener {
        void onCommandFailed(Object keyTag, RdpResponseResult responseResult);
    }

}
