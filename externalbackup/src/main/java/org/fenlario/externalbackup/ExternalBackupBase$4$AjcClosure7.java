/*
 * Around closure that, when the advice proceeds, runs ExternalBackupBase$4.failWithSingleCallGuard
 * for the completion in the first run argument.
 */
package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ExternalBackupBase$4$AjcClosure7 extends AroundClosure {
    public ExternalBackupBase$4$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The error code is read from slot 1 of the captured array, where fail stored it.
        Object[] state = super.state;
        ExternalBackupBase$4.failWithSingleCallGuard((ExternalBackupBase$4) args[0], (ErrorCode) state[1]);
        return null;
    }
}
