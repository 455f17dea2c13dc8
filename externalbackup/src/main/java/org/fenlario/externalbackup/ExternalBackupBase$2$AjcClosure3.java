package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Called back by AsyncBackupAspect on success; hands control on to the single-call guard.
 */
public class ExternalBackupBase$2$AjcClosure3 extends AroundClosure {
    public ExternalBackupBase$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ExternalBackupBase$2.successWithSingleCallGuard((ExternalBackupBase$2) args[0]);
        return null;
    }
}
