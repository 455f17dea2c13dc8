/*
 * Around closure that, when the advice proceeds, runs ExternalBackupBase$4.replySuccess on the
 * completion found in the first run argument.
 */
package org.fenlario.externalbackup;

import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$4$AjcClosure1 extends AroundClosure {
    public ExternalBackupBase$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ExternalBackupBase$4.replySuccess((ExternalBackupBase$4) args[0]);
        return null;
    }
}
