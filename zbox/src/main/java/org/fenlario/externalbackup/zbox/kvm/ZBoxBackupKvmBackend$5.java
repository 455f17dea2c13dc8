/*
 * A no-rollback flow step that copies one volume's bits from its primary storage to the ZBox
 * backup location. run loads the volume's primary storage record and builds the destination path
 * from the backup's install path and the volume. It then picks the mediator for that storage type
 * and calls uploadBits with a callback that fills in the backup info and either advances or fails
 * the trigger.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.PrimaryStorageToZBoxMediator;
import org.fenlario.externalbackup.zbox.ZBoxBackupPathHelper;
import org.fenlario.externalbackup.zbox.ZBoxVolumeBackupInfo;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.volume.VolumeInventory;

class ZBoxBackupKvmBackend$5
extends NoRollbackFlow {
    /**
     * The step name the flow reports for this step.
     */
    String __name__ = "copy-volume-chain";
    final ZBoxBackupKvmBackend backend;
    private final VolumeInventory volume;
    private final CreateVolumeZBoxBackupInnerMsg msg;
    private final ZBoxVolumeBackupInfo info;

    public void run(FlowTrigger trigger, Map data) {
        // The database record is converted to an inventory, whose type then selects the mediator
        // below.
        PrimaryStorageInventory ps = PrimaryStorageInventory.valueOf(this.backend.dbf.findByUuid(this.volume.getPrimaryStorageUuid(), PrimaryStorageVO.class));
        String dstPath = ZBoxBackupPathHelper.buildVolumeBackupInstallPath(this.msg.getZboxBackup().getInstallPath(), this.volume);
        PrimaryStorageToZBoxMediator mediator = this.backend.factory.getPrimaryStorageMediator(ps.getType());
        // run itself never touches the trigger. The flow moves on only when the mediator calls the
        // callback's success or fail.
        mediator.uploadBits(ps, this.volume.getInstallPath(), this.msg.getZboxBackup(), dstPath, this.msg.getHostUuid(), false,
                new ZBoxBackupKvmBackend$5$1(this, trigger, new AsyncBackup[0], this.info, dstPath, trigger));
    }

    /**
     * Captures the backend and the per-request volume, message and backup info that run reads.
     */
    ZBoxBackupKvmBackend$5(ZBoxBackupKvmBackend backend, VolumeInventory volume, CreateVolumeZBoxBackupInnerMsg msg, ZBoxVolumeBackupInfo info) {
        super();
        this.backend = backend;
        this.volume = volume;
        this.msg = msg;
        this.info = info;
    }
}
