package com.lornevik.vpn.Models;

/**
 * One operator of the login answer; key is what servers name in their operators list, selected
 * marks it as chosen in the server list filter.
 */
public final class Operator {
    public String name;
    public String key;
    public String asns;
    public boolean selected;
}
