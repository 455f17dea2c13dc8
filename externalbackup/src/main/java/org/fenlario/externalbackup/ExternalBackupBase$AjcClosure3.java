/*
 * Around closure handed to LogSafeAspect; it runs ExternalBackupBase.handleCompleteBody with the
 * base, message and join point captured at construction.
 */
package org.fenlario.externalbackup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$AjcClosure3 extends AroundClosure {
    public ExternalBackupBase$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Reads its captured state, not the run arguments, in the slot order base, message, join
        // point.
        Object[] state = super.state;
        ExternalBackupBase.handleCompleteBody((ExternalBackupBase) state[0], (CompleteExternalBackupMsg) state[1], (JoinPoint) state[2]);
        return null;
    }
}
