/*
 * Closure that runs the done body of ZBoxBackupKvmBackend$2$2, taking the handler from args[0] and
 * the error list from state[1], and returns null.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ZBoxBackupKvmBackend$2$2$AjcClosure1 extends AroundClosure {
    public ZBoxBackupKvmBackend$2$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ZBoxBackupKvmBackend$2$2.done_aroundBody0((ZBoxBackupKvmBackend$2$2) args[0], (ErrorCodeList) state[1]);
        return null;
    }
}
