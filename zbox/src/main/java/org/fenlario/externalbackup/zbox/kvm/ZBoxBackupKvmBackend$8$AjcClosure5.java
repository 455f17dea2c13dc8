/*
 * An around-closure for the recover-bits completion. run passes args[0] and the error code from
 * saved state[1] to fail_aroundBody4.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupKvmBackend$8$AjcClosure5
extends AroundClosure {
    public ZBoxBackupKvmBackend$8$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend$8.fail_aroundBody4((ZBoxBackupKvmBackend$8)args[0], (ErrorCode)state[1]);
        return null;
    }
}
