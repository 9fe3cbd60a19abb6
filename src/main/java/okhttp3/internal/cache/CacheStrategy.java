package okhttp3.internal.cache;

import android.app.Service;

import com.lornevik.lib.tunnel.core.Tun2SocksRunnable;
import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.warp.core.WarpCoreExecutorRunnable;
import com.lornevik.lib.warp.model.WarpConfig;
import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs.CORE_STATES;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Runs a native program of the service and hands its output to it. classId 5: tun2socks of a
 * TunnelVPNService; classId 10: the warp core of a WarpProxyService. process holds its Process.
 */
public final class CacheStrategy {
    public final int classId;
    public final Service service;
    public Process process;

    public CacheStrategy(int classId, Service service) {
        this.classId = classId;
        this.service = service;
    }

    /** Starts the program with these arguments and reads its stdout, stderr and exit on threads. */
    private void start(String program, List<String> arguments) throws Exception {
        arguments.add(0, new File(service.getApplicationInfo().nativeLibraryDir, program).getAbsolutePath());
        this.process = new ProcessBuilder(arguments).start();
        for (int i = 0; i < 3; i++) {
            new Thread(classId == 5 ? new Tun2SocksRunnable(this, i) : new WarpCoreExecutorRunnable(this, i)).start();
        }
    }

    private void read(boolean errors, String prefix) {
        // A program stopped before this thread ran is gone already: nothing to read.
        Process process = this.process;
        if (process == null) {
            return;
        }
        Scanner scanner = new Scanner(errors ? process.getErrorStream() : process.getInputStream());
        while (scanner.hasNextLine()) {
            message(CORE_STATES.RUNNING, prefix + scanner.nextLine());
        }
    }

    private void message(CORE_STATES state, String line) {
        if (classId == 5) {
            ((TunnelVPNService) service).OnTun2SocksHasMessage(line);
        } else {
            ((WarpProxyService) service).OnWarpCoreHasMessage(state, line);
        }
    }

    public final void readOutput() {
        read(false, "-> ");
    }

    public final void readErrors() {
        read(true, "=>> ");
    }

    public final void waitForExit() {
        Process process = this.process;
        if (process == null) {
            return;
        }
        try {
            message(CORE_STATES.STOPPED, "-> exited with " + process.waitFor());
        } catch (InterruptedException e) {
            process.destroy();
        }
    }

    /**
     * Runs tun2socks over the established interface: it takes the interface's descriptor and sends
     * what enters it to the local SOCKS port that the core's config offers ("<port>:socks"), and DNS
     * to the core's tunneled DNS port when that is on.
     */
    public final void run(TunnelVPNService service) throws Exception {
        TunnelServiceConfig config = service.tunnelServiceConfig;
        String socksPort = null;
        for (String word : config.coreConfig.trim().split("\\s+")) {
            if (word.endsWith(":socks")) {
                socksPort = word.substring(0, word.length() - 6);
            }
        }
        List<String> arguments = new ArrayList<>(Arrays.asList("--netif-ipaddr", "10.10.10.2",
                "--netif-netmask", "255.255.255.252", "--socks-server-addr", "127.0.0.1:" + socksPort,
                "--tunmtu", "1500", "--tunfd", String.valueOf(service.tunnelInterface.getFd())));
        if (config.enableLocalTunneledDNS) {
            arguments.addAll(Arrays.asList("--dnsgw", "127.0.0.1:" + config.localDNSPort));
        }
        start("libtun2socks.so", arguments);
    }

    public final boolean isTun2SocksRunning() {
        return process != null;
    }

    public final void stopTun2Socks() {
        stopCore();
    }

    /** Starts the warp core with the config's parameters as its arguments, ending an earlier one. */
    public final void run(WarpProxyService service, WarpConfig config) {
        stopCore();
        try {
            start("libwarp.so", new ArrayList<>(Arrays.asList(config.parameters.trim().split("\\s+"))));
        } catch (Exception e) {
            message(CORE_STATES.STOPPED, "-> Core failed to start: " + e);
        }
    }

    public final void stopCore() {
        Process process = this.process;
        if (process != null) {
            process.destroy();
        }
        this.process = null;
    }
}
