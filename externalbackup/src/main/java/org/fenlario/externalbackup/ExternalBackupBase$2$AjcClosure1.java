package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Innermost success step: the single-call guard calls this back to finish the Complete reply.
 */
public class ExternalBackupBase$2$AjcClosure1 extends AroundClosure {
    public ExternalBackupBase$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ExternalBackupBase$2.replySuccess((ExternalBackupBase$2) args[0]);
        return null;
    }
}
