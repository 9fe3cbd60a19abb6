package com.lornevik.vpn.Models;

import com.lornevik.lib.tunnel.core.CoreProcessRunnable;
import com.lornevik.lib.tunnel.interfaces.CoreListener;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One class for two roles. The stored user: username, password and token (read back by
 * SQLiteClient.get_user; for a request, token holds the screen that sent it). The tunnel core
 * executor: password holds the CoreListener and token the running core Process.
 */
public final class User {
    public final int classId;
    public String username;
    public Object password;
    public Object token;

    public User(int classId) {
        this.classId = classId;
    }

    public User(Object token, String username, String password, int classId) {
        this.classId = classId;
        this.token = token;
        this.username = username;
        this.password = password;
    }

    public User(CoreListener coreListener) {
        this.classId = 0;
        this.password = coreListener;
    }

    /**
     * Starts <nativeLibraryDir>/libtunnel.so with the config's words as its arguments and reads its
     * output, errors and exit on three threads.
     */
    public final void run(TunnelVPNService service, String coreConfig) {
        List<String> command = new ArrayList<>();
        command.add(new File(service.getApplicationInfo().nativeLibraryDir, "libtunnel.so").getAbsolutePath());
        command.addAll(Arrays.asList(coreConfig.trim().split("\\s+")));
        try {
            this.token = new ProcessBuilder(command).start();
        } catch (Exception e) {
            ((CoreListener) this.password).OnCoreHasMessage(Configs$CORE_STATES.STOPPED, "-> Core failed to start: " + e);
            return;
        }
        for (int i = 0; i < 3; i++) {
            new Thread(new CoreProcessRunnable(this, i)).start();
        }
    }

    public final void stopCore() {
        Process process = (Process) this.token;
        if (process != null) {
            process.destroy();
        }
        this.token = null;
    }
}
