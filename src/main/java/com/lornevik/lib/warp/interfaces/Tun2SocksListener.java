/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.lornevik.lib.warp.interfaces;

public interface Tun2SocksListener {

}
