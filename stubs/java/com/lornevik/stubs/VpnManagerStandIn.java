package com.lornevik.stubs;

import android.content.pm.IPackageManager;
import android.net.IVpnManager;
import android.os.ParcelFileDescriptor;

import com.android.internal.net.VpnConfig;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the system's VPN manager, which Robolectric lacks (its default binder answers
 * VpnService.Builder.establish() with null): keeps each config the app establishes and hands back
 * the read end of a pipe as the interface's descriptor. It also gives the Builder the
 * package-manager binder it asks about each disallowed app (Robolectric has none; the Builder
 * ignores the answer). install() once per Robolectric run, before the tunnel connects.
 */
public final class VpnManagerStandIn {
    public final List<VpnConfig> established = new ArrayList<>();

    public static VpnManagerStandIn install() {
        VpnManagerStandIn standIn = new VpnManagerStandIn();
        ShadowServiceManager.addBinderService("vpn_management", IVpnManager.class,
                ReflectionHelpers.createDelegatingProxy(IVpnManager.class, standIn));
        ShadowServiceManager.addBinderService("package", IPackageManager.class,
                ReflectionHelpers.createNullProxy(IPackageManager.class));
        return standIn;
    }

    public ParcelFileDescriptor establishVpn(VpnConfig config) throws IOException {
        established.add(config);
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        pipe[1].close();
        return pipe[0];
    }
}
