package com.bralavex.AndroidRDP.RdpDataSource.RdpDatabase;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;

/**
 * Class: RdbDBCommand
 **/
public class RdbDBCommand extends RdpCommand {

    /**
     * Constructor
     **/
    public RdbDBCommand()
    {
        super();

    }
}
