// Stand-in for the host: the outcome of a command run over SSH.
package org.fenlario.utils.ssh;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.errorcode.SysErrors;

public class SshResult {
    private final String commandToExecute;
    private final int returnCode;
    private final String stdout;
    private final String stderr;

    public SshResult(String commandToExecute, int returnCode, String stdout, String stderr) {
        this.commandToExecute = commandToExecute;
        this.returnCode = returnCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getStdout() {
        return stdout;
    }

    /** Throws an OperationFailureException that describes the command when it did not exit with 0. */
    public void raiseExceptionIfFailed() {
        if (returnCode != 0) {
            throw new OperationFailureException(new ErrorCode(SysErrors.OPERATION_ERROR.toString(),
                    "ssh command failed", toString()));
        }
    }

    @Override
    public String toString() {
        return String.format("ssh command[%s] exited with %d, stdout: %s, stderr: %s", commandToExecute, returnCode, stdout, stderr);
    }
}
