/*
 * Serializable settings passed in a start intent's CONFIG extra and read by TunnelVPNService when
 * a session starts.
 */
package com.lornevik.lib.tunnel.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class TunnelServiceConfig implements Serializable {
    public int applicationIcon;
    public ArrayList<String> blockedApplications;
    /**
     * Core argument string; the service may append a DNS mapping before launching.
     */
    public String coreConfig;
    public boolean enableLocalTunneledDNS;
    public boolean enableTrafficStatics;
    public boolean enableTrafficStaticsOnNotification;
    public int localDNSPort;
    public String remark;
}
