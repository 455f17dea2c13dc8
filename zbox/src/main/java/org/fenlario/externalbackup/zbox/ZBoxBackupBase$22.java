/*
 * A workflow step named write-config-file. It loads the ZBox record that the outer backup points
 * to and reads that box's management node id. If the box has a node, it sends a
 * BuildZBoxRecoverConfigFileMsg carrying the backup's UUID to the external-backup service on that
 * node. The reply goes to a callback built with the same trigger.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zbox.ZBoxInventory;
import org.fenlario.zbox.ZBoxVO;

class ZBoxBackupBase$22 extends NoRollbackFlow {
    String __name__ = "write-config-file";
    final ZBoxBackupBase base;

    ZBoxBackupBase$22(ZBoxBackupBase base) {
        super();
        this.base = base;
    }

    public void run(final FlowTrigger trigger, Map data) {
        final ZBoxInventory zbox = ZBoxInventory.valueOf(this.base.dbf.findByUuid(this.base.self.getZBoxUuid(), ZBoxVO.class));
        String mnId = zbox.getManagementId();
        // A null id means no node is set for the box, so the message has nowhere to go and the
        // flow fails at once.
        if (mnId == null) {
            trigger.fail(Platform.operr("please insert zbox to management node."));
            return;
        }
        BuildZBoxRecoverConfigFileMsg msg = new BuildZBoxRecoverConfigFileMsg();
        msg.setUuid(this.base.self.getUuid());
        // This targets the service on node mnId only, not on any management node.
        this.base.bus.makeServiceIdByManagementNodeId(msg, ExternalBackupConstants.SERVICE_ID, mnId);
        this.base.bus.send(msg, new ZBoxBackupBase$22$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
