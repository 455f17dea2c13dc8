/*
 * Lets AspectJ around advice resume a volume recovery on ZBoxBackupKvmBackend, replaying the call
 * with arguments held in the state array.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.ZBoxBackupInventory;
import org.fenlario.header.core.Completion;
import org.fenlario.header.volume.VolumeInventory;

public class ZBoxBackupKvmBackend$AjcClosure7 extends AroundClosure {

    public ZBoxBackupKvmBackend$AjcClosure7(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its args; slots 0 to 5 must hold backend, volume, backup, a String, the
        // Completion and the join point, in that order.
        ZBoxBackupKvmBackend.recover_aroundBody6(
                (ZBoxBackupKvmBackend) state[0],
                (VolumeInventory) state[1],
                (ZBoxBackupInventory) state[2],
                (String) state[3],
                (Completion) state[4],
                (JoinPoint) state[5]
        );
        return null;
    }
}
