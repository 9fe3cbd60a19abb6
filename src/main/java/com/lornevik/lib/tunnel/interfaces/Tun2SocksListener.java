/*
 * Marker interface with no methods, implemented by TunnelVPNService alongside CoreListener.
 */
package com.lornevik.lib.tunnel.interfaces;

public interface Tun2SocksListener {
}
