/*
 * Abstract Android Service whose subclasses must handle core messages as CoreListener.
 */
package com.lornevik.lib.tunnel.services;

import android.app.Service;

import com.lornevik.lib.tunnel.interfaces.CoreListener;

public abstract class TunnelProxyService extends Service implements CoreListener {
}
