/*
 * A workflow step named change-zbox-state that sets the outer backup's ZBox to Enabled. The step
 * never calls next or fail itself. It hands the trigger to changeZBoxState, so moving the flow on
 * is left to that call.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zbox.ZBoxState;

class ZBoxBackupBase$23 extends NoRollbackFlow {
    String __name__ = "change-zbox-state";
    final ZBoxBackupBase base;

    ZBoxBackupBase$23(ZBoxBackupBase base) {
        super();
        this.base = base;
    }

    public void run(FlowTrigger trigger, Map data) {
        this.base.changeZBoxState(this.base.self.getZBoxUuid(), ZBoxState.Enabled, trigger);
    }
}
