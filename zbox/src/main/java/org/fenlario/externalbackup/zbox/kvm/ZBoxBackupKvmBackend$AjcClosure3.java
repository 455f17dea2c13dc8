/*
 * An around-closure for the backend's handle method for CreateVolumeZBoxBackupInnerMsg. run
 * ignores its args and passes the backend, message and JoinPoint from saved state slots 0 to 2 to
 * handle_aroundBody2.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg;

public class ZBoxBackupKvmBackend$AjcClosure3
extends AroundClosure {
    public ZBoxBackupKvmBackend$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend.handle_aroundBody2((ZBoxBackupKvmBackend)state[0], (CreateVolumeZBoxBackupInnerMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
