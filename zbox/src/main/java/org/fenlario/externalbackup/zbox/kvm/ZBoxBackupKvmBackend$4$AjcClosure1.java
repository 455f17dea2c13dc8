/*
 * Closure that runs the error-handler body of ZBoxBackupKvmBackend$4, passing the handler from
 * args[0] and the error code and data map from state slots 1 and 2.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupKvmBackend$4$AjcClosure1 extends AroundClosure {
    public ZBoxBackupKvmBackend$4$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ZBoxBackupKvmBackend$4.handle_aroundBody0((ZBoxBackupKvmBackend$4) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
