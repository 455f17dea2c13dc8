/*
 * Flow step named backend-init-zbox-backup. It finds the host the ZBox is attached to and asks
 * that host's hypervisor backend to initialise the backup with the base's inventory. The
 * completion ZBoxBackupBase$14$1 turns the backend's answer into next or fail on the trigger.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.host.HostVO;
import org.fenlario.zbox.ZBoxLocationRefVO;
import org.fenlario.zbox.ZBoxLocationRefVO_;

class ZBoxBackupBase$14 extends NoRollbackFlow {
    String __name__ = "backend-init-zbox-backup";

    final ZBoxBackupBase base;

    ZBoxBackupBase$14(ZBoxBackupBase base) {
        super();
        this.base = base;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        String hostUuid = Q.New(ZBoxLocationRefVO.class)
                .eq(ZBoxLocationRefVO_.zboxUuid, base.self.getZBoxUuid())
                .eq(ZBoxLocationRefVO_.resourceType, HostVO.class.getSimpleName())
                .select(ZBoxLocationRefVO_.resourceUuid).findValue();
        // If this ZBox has no location row of resource type HostVO, the lookup yields null and the
        // flow fails before any backend is chosen.
        if (hostUuid == null) {
            trigger.fail(Platform.operr("zbox should be inserted to a host first."));
            return;
        }

        ZBoxBackupHypervisorBackend backend = base.getBackendByHost(hostUuid);
        backend.init(hostUuid, base.getInventory(),
                new ZBoxBackupBase$14$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
