/*
 * Closure that forwards to ZBoxBackupKvmBackend$5$1.fail_aroundBody4, taking the instance from
 * args[0] and the ErrorCode from state[1], and returns null.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupKvmBackend$5$1$AjcClosure5 extends AroundClosure {
    public ZBoxBackupKvmBackend$5$1$AjcClosure5(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ZBoxBackupKvmBackend$5$1.fail_aroundBody4((ZBoxBackupKvmBackend$5$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
