/*
 * Serializable settings carried to the service as an Intent extra. blockedApplications is null
 * unless set.
 */
package com.lornevik.lib.warp.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class WarpConfig implements Serializable {
    public String remark;
    public String parameters;
    public int applicationIcon;
    public ArrayList<String> blockedApplications = null;
}
