// Stand-in for the host: the outcome of a shell command (exit code, output, error output).
package org.fenlario.utils;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.errorcode.SysErrors;

public class ShellResult {
    private final String command;
    private final int retCode;
    private final String stdout;
    private final String stderr;

    public ShellResult(String command, int retCode, String stdout, String stderr) {
        this.command = command;
        this.retCode = retCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getStdout() {
        return stdout;
    }

    public String getStderr() {
        return stderr;
    }

    public boolean isReturnCode(int code) {
        return retCode == code;
    }

    /** Throws an OperationFailureException that describes the command when it did not exit with 0. */
    public void raiseExceptionIfFail() {
        if (retCode != 0) {
            throw new OperationFailureException(new ErrorCode(SysErrors.OPERATION_ERROR.toString(),
                    "shell command failed", toString()));
        }
    }

    @Override
    public String toString() {
        return String.format("shell command[%s] exited with %d, stdout: %s, stderr: %s", command, retCode, stdout, stderr);
    }
}
