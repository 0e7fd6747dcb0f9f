package com.bralavex.AndroidRDP.RdpDataSource.RdpDatabase;

/**
 * Class: RdpDatabase
 **/
public class RdpDatabase {
}
