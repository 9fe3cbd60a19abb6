/*
 * Plain holder for an app's icon, name, package string and block flag.
 */
package com.lornevik.vpn.Models;

import android.graphics.drawable.Drawable;

public final class App {
    public Drawable icon;
    public String name;
    public String pack;
    public boolean block;
}
