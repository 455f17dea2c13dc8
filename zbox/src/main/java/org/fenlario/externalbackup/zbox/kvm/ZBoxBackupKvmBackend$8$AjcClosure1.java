/*
 * An around-closure for the recover-bits completion. run passes args[0] to success_aroundBody0,
 * the body that sends the reply.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupKvmBackend$8$AjcClosure1
extends AroundClosure {
    public ZBoxBackupKvmBackend$8$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupKvmBackend$8.success_aroundBody0((ZBoxBackupKvmBackend$8)args[0]);
        return null;
    }
}
