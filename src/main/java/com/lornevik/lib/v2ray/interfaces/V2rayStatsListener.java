/*
 * Callback contract for receiving committed statistics as one int and five strings.
 */
package com.lornevik.lib.v2ray.interfaces;

public interface V2rayStatsListener {
    void onStatsCommit(int protocol,String inbound, String outbound,String up, String down,String radarEvent);
}
