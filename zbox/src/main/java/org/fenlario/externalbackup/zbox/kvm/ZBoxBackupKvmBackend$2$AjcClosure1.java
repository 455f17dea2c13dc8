/*
 * Closure that carries the per-volume backup call through AsyncSafeAspect: run ignores its args
 * and unpacks the eight slots of its state array, in the order backupVolume packs them, into
 * lambda$0_aroundBody0.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.function.Function;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.volume.VolumeInventory;

public class ZBoxBackupKvmBackend$2$AjcClosure1 extends AroundClosure {
    public ZBoxBackupKvmBackend$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        // Slot 0 is the flow instance and slot 7 the join point; the casts rely on that exact
        // order.
        Object[] state = super.state;
        ZBoxBackupKvmBackend$2.lambda$0_aroundBody0((ZBoxBackupKvmBackend$2) state[0],
                (CreateVmZBoxBackupInnerMsg) state[1], (Function) state[2], (FlowTrigger) state[3],
                (ErrorCodeList) state[4], (VolumeInventory) state[5], (WhileCompletion) state[6], (JoinPoint) state[7]);
        return null;
    }
}
