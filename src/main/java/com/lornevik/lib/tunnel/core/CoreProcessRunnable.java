package com.lornevik.lib.tunnel.core;

import com.lornevik.lib.tunnel.interfaces.CoreListener;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;
import com.lornevik.vpn.Models.User;

import java.util.Scanner;

/**
 * Runs one of three core-process jobs on its own thread, chosen by mode; the process is held in
 * user.token and the listener in user.password.
 */
public final class CoreProcessRunnable implements Runnable {
    // 0: reads stdout, 1: reads stderr, 2: waits for the process to exit, otherwise stops the core
    public final int mode;
    public final User user;

    public CoreProcessRunnable(User user, int i) {
        this.mode = i;
        this.user = user;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Configs$CORE_STATES runningState = Configs$CORE_STATES.RUNNING;
        User user = this.user;
        switch (this.mode) {
            case 0:
                // Each stdout line is forwarded as a RUNNING message prefixed "-> "; the loop ends
                // when the process closes its stdout.
                Scanner scanner = new Scanner(((Process) user.token).getInputStream());
                while (scanner.hasNextLine()) {
                    String nextLine = scanner.nextLine();
                    ((CoreListener) user.password).OnCoreHasMessage(runningState, "-> " + nextLine);
                }
                return;
            case 1:
                // Stderr lines get the "=>> " prefix so listeners can tell them apart from stdout.
                Scanner errorScanner = new Scanner(((Process) user.token).getErrorStream());
                while (errorScanner.hasNextLine()) {
                    String errorLine = errorScanner.nextLine();
                    ((CoreListener) user.password).OnCoreHasMessage(runningState, "=>> " + errorLine);
                }
                return;
            case 2:
                // A core that exits while it is still the running one reports STOPPED; one ended by
                // stopCore is no longer in token and reports nothing. An interrupt while waiting
                // reports STOPPED and kills the process.
                try {
                    Process process = (Process) user.token;
                    int exitCode = process.waitFor();
                    if (user.token == process) {
                        ((CoreListener) user.password).OnCoreHasMessage(Configs$CORE_STATES.STOPPED, "-> Core exited with " + exitCode);
                    }
                    return;
                } catch (InterruptedException e) {
                    ((CoreListener) user.password).OnCoreHasMessage(Configs$CORE_STATES.STOPPED, "-> Core Interrupted!" + e);
                    ((Process) user.token).destroy();
                    // Clearing token marks the core as gone, so later null checks on it skip
                    // stopCore.
                    user.token = null;
                    return;
                }
            default:
                user.stopCore();
                return;
        }
    }
}
