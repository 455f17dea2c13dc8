/*
 * Around closure handed to LogSafeAspect; it runs ExternalBackupBase.handleInitBody with the base,
 * message and join point captured at construction.
 */
package org.fenlario.externalbackup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$AjcClosure1 extends AroundClosure {
    public ExternalBackupBase$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Reads its captured state, not the run arguments, in the slot order base, message, join
        // point.
        Object[] state = super.state;
        ExternalBackupBase.handleInitBody((ExternalBackupBase) state[0], (InitExternalBackupMsg) state[1], (JoinPoint) state[2]);
        return null;
    }
}
