/*
 * No-rollback flow step named change-zbox-state that marks the base's ZBox as InUse. It never
 * calls the trigger itself but hands it to changeZBoxState.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zbox.ZBoxState;

class ZBoxBackupBase$13 extends NoRollbackFlow {
    String __name__ = "change-zbox-state";

    final ZBoxBackupBase base;

    ZBoxBackupBase$13(ZBoxBackupBase base) {
        super();
        this.base = base;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        base.changeZBoxState(base.self.getZBoxUuid(), ZBoxState.InUse, trigger);
    }
}
