/*
 * Lets AspectJ around advice resume handling a CheckRecoverBitsFromZBoxBackupMsg by replaying the
 * captured call on the backend.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupMsg;

public class ZBoxBackupKvmBackend$AjcClosure5 extends AroundClosure {

    public ZBoxBackupKvmBackend$AjcClosure5(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its args and takes backend, message and join point from state slots 0 to 2;
        // any other order makes the casts fail.
        ZBoxBackupKvmBackend.handle_aroundBody4(
                (ZBoxBackupKvmBackend) state[0],
                (CheckRecoverBitsFromZBoxBackupMsg) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
