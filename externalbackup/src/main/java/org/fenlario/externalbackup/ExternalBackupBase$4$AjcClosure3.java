/*
 * Around closure that, when the advice proceeds, runs
 * ExternalBackupBase$4.successWithSingleCallGuard on the completion found in the first run
 * argument.
 */
package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$4$AjcClosure3 extends AroundClosure {
    public ExternalBackupBase$4$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ExternalBackupBase$4.successWithSingleCallGuard((ExternalBackupBase$4) args[0]);
        return null;
    }
}
