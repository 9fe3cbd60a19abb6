package com.lornevik.vpn.Models;

/**
 * The decoded data of a server: config holds the core's arguments and ipport the host:port that
 * latency is measured against.
 */
public final class Server {
    public String id;
    public String config;
    public String config_singbox;
    public String config_uri;
    public String protocol;
    public String ipport;
}
