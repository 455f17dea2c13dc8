/*
 * Around closure that, when the advice proceeds, runs ExternalBackupBase$1.replySuccess on the
 * completion found in the first run argument.
 */
package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$1$AjcClosure1 extends AroundClosure {
    public ExternalBackupBase$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ExternalBackupBase$1.replySuccess((ExternalBackupBase$1) args[0]);
        return null;
    }
}
