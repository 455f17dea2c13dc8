// Stand-in for the host: runs a command as root on another machine with the system's ssh and the user's keys.
package org.fenlario.utils.ssh;

import java.util.List;

import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;

public class SshShell {
    private String hostname;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /** Runs the command through the remote user's shell. */
    public SshResult runCommand(String cmd) {
        List<String> args = List.of("ssh", "-o", "StrictHostKeyChecking=no", "-o", "UserKnownHostsFile=/dev/null",
                "-o", "LogLevel=ERROR", "-o", "ConnectTimeout=30", "-o", "BatchMode=yes", "root@" + hostname, cmd);
        ShellResult result = ShellUtils.runProcess(cmd, args);
        return new SshResult(cmd, result.getRetCode(), result.getStdout(), result.getStderr());
    }
}
