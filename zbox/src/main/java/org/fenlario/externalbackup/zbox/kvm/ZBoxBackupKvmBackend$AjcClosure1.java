/*
 * An around-closure for the backend's handle method for CreateVmZBoxBackupInnerMsg. run ignores
 * its args and takes the backend, message and JoinPoint from saved state slots 0 to 2.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;

public class ZBoxBackupKvmBackend$AjcClosure1
extends AroundClosure {
    public ZBoxBackupKvmBackend$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend.handle_aroundBody0((ZBoxBackupKvmBackend)state[0], (CreateVmZBoxBackupInnerMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
