/*
 * Lets AspectJ around advice resume the backend's init call, passing the captured String, backup
 * inventory and Completion back to it.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.ZBoxBackupInventory;
import org.fenlario.header.core.Completion;

public class ZBoxBackupKvmBackend$AjcClosure9 extends AroundClosure {

    public ZBoxBackupKvmBackend$AjcClosure9(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its args; the five state slots must hold backend, String, backup, Completion
        // and join point in that order, or the casts fail.
        ZBoxBackupKvmBackend.init_aroundBody8(
                (ZBoxBackupKvmBackend) state[0],
                (String) state[1],
                (ZBoxBackupInventory) state[2],
                (Completion) state[3],
                (JoinPoint) state[4]
        );
        return null;
    }
}
