/*
 * Around closure that, when the advice proceeds, runs ExternalBackupBase$1.replyFailure for the
 * completion found in the first run argument.
 */
package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ExternalBackupBase$1$AjcClosure5 extends AroundClosure {
    public ExternalBackupBase$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The error code comes from slot 1 of the array captured at construction, not from the run
        // arguments.
        Object[] state = super.state;
        ExternalBackupBase$1.replyFailure((ExternalBackupBase$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
