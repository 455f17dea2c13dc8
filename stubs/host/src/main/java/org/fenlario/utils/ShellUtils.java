// Stand-in for the host: runs a command line through /bin/bash -c on this node.
package org.fenlario.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenlario.header.exception.CloudRuntimeException;

public class ShellUtils {
    /** Directories put in front of the PATH of every command started here (see addToPath). */
    private static final List<String> pathPrefixes = new CopyOnWriteArrayList<>();

    /** Puts the directory in front of the PATH of every command started from now on. */
    public static void addToPath(Path dir) {
        pathPrefixes.add(0, dir.toAbsolutePath().toString());
    }

    /** Runs the command and returns its output; throws when it exits with anything but 0. */
    public static String run(String cmd) {
        ShellResult result = runAndReturn(cmd);
        result.raiseExceptionIfFail();
        return result.getStdout();
    }

    public static ShellResult runAndReturn(String cmd) {
        return runProcess(cmd, List.of("/bin/bash", "-c", cmd));
    }

    /**
     * Runs the program with the given arguments (no shell in between); stdin is empty. The command
     * is what the result reports.
     */
    public static ShellResult runProcess(String cmd, List<String> args) {
        ProcessBuilder builder = new ProcessBuilder(args).redirectInput(new File("/dev/null"));
        if (!pathPrefixes.isEmpty()) {
            String path = builder.environment().get("PATH");
            builder.environment().put("PATH", String.join(File.pathSeparator, pathPrefixes)
                    + (path == null ? "" : File.pathSeparator + path));
        }
        try {
            Process process = builder.start();
            CompletableFuture<String> stderr = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
            String stdout = read(process.getInputStream());
            int code = process.waitFor();
            return new ShellResult(cmd, code, stdout, stderr.join());
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot run shell command[%s]", cmd), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CloudRuntimeException(String.format("interrupted while running shell command[%s]", cmd), e);
        }
    }

    private static String read(InputStream in) {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
