/*
 * An around-closure for the flow done handler. run passes the handler from args[0] and the flow
 * data map from saved state[1] to handle_aroundBody0.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupKvmBackend$6$AjcClosure1
extends AroundClosure {
    public ZBoxBackupKvmBackend$6$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend$6.handle_aroundBody0((ZBoxBackupKvmBackend$6)args[0], (Map)state[1]);
        return null;
    }
}
