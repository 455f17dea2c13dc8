/*
 * Around closure handed to LogSafeAspect; it runs ExternalBackupBase.handleDeleteBody with the
 * base, message and join point captured at construction.
 */
package org.fenlario.externalbackup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalBackupBase$AjcClosure7 extends AroundClosure {
    public ExternalBackupBase$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Reads its captured state, not the run arguments, in the slot order base, message, join
        // point.
        Object[] state = super.state;
        ExternalBackupBase.handleDeleteBody((ExternalBackupBase) state[0], (APIDeleteExternalBackupMsg) state[1], (JoinPoint) state[2]);
        return null;
    }
}
