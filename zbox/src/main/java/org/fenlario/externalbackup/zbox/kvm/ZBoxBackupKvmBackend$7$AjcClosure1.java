/*
 * An around-closure for the flow error handler. run passes the handler from args[0], plus the
 * error code and flow data map from saved state[1] and state[2], to handle_aroundBody0.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupKvmBackend$7$AjcClosure1
extends AroundClosure {
    public ZBoxBackupKvmBackend$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend$7.handle_aroundBody0((ZBoxBackupKvmBackend$7)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
