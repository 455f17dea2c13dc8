// Stand-in for the host: runs a command on another machine with the system's ssh (sshpass for a password; else the user's keys).
package org.fenlario.utils.ssh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;

public class SshShell {
    private String hostname;
    private String username = "root";
    private String password;
    private int port = 22;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** Runs the command through the remote user's shell; the password, if any, goes to sshpass by the environment. */
    public SshResult runCommand(String cmd) {
        List<String> args = new ArrayList<>();
        if (password != null) {
            args.add("sshpass");
            args.add("-e");
        }
        args.add("ssh");
        args.addAll(List.of("-o", "StrictHostKeyChecking=no", "-o", "UserKnownHostsFile=/dev/null",
                "-o", "LogLevel=ERROR", "-o", "ConnectTimeout=30", "-p", String.valueOf(port)));
        if (password == null) {
            args.addAll(List.of("-o", "BatchMode=yes"));
        }
        args.add(username + "@" + hostname);
        args.add(cmd);

        ShellResult result = ShellUtils.runProcess(cmd, args, password == null ? Map.of() : Map.of("SSHPASS", password));
        return new SshResult(cmd, result.getRetCode(), result.getStdout(), result.getStderr());
    }
}
