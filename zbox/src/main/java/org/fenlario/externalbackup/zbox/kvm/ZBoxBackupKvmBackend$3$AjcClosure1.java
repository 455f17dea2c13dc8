/*
 * Closure that runs the done-handler body of ZBoxBackupKvmBackend$3, with the handler from args[0]
 * and the flow data map from state[1].
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupKvmBackend$3$AjcClosure1 extends AroundClosure {
    public ZBoxBackupKvmBackend$3$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ZBoxBackupKvmBackend$3.handle_aroundBody0((ZBoxBackupKvmBackend$3) args[0], (Map) state[1]);
        return null;
    }
}
