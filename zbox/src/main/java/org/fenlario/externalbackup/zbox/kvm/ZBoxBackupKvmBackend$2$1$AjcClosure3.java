/*
 * Wraps one call to success_aroundBody2 in an AspectJ AroundClosure, so around advice can run that
 * call later.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupKvmBackend$2$1$AjcClosure3 extends AroundClosure {
    public ZBoxBackupKvmBackend$2$1$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The instance comes from args[0], the Long from the saved state[1].
        ZBoxBackupKvmBackend$2$1.success_aroundBody2((ZBoxBackupKvmBackend$2$1) args[0], (Long) state[1]);
        return null;
    }
}
