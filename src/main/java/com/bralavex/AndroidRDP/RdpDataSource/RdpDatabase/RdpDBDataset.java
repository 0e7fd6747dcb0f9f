package com.bralavex.AndroidRDP.RdpDataSource.RdpDatabase;

import com.bralavex.AndroidRDP.RdpDataSource.RdpDataSet;

/**
 * Class: RdpDBDataset
 **/
public class RdpDBDataset extends RdpDataSet {
}
