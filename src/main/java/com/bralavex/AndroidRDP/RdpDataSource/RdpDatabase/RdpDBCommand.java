/*
 * Command subtype that only runs the RdpCommand constructor, so it starts with both listener lists
 * empty.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpDatabase;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;

/**
 * Class: RdpDBCommand
 **/
public class RdpDBCommand extends RdpCommand {

    /**
     * Constructor
     **/
    public RdpDBCommand()
    {
        super();

    }
}
