/*
 * Non-rollback flow step that sets the zbox this backup belongs to back to ZBoxState.Enabled.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zbox.ZBoxState;

class ZBoxBackupBase$19 extends NoRollbackFlow {
    String __name__ = "change-zbox-state";

    ZBoxBackupBase$19(ZBoxBackupBase base) {
        this.base = base;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // The trigger is passed on, so this step ends only through changeZBoxState; run itself
        // calls neither next nor fail.
        this.base.changeZBoxState(this.base.self.getZBoxUuid(), ZBoxState.Enabled, trigger);
    }

    final ZBoxBackupBase base;
}
