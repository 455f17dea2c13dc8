/*
 * Per-hypervisor contract for zbox backup work: it reports its hypervisor type, handles VM backup,
 * volume backup and recovery-check messages, and runs host init and volume recovery that report
 * through a Completion callback.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.core.Completion;
import org.fenlario.header.volume.VolumeInventory;

public interface ZBoxBackupHypervisorBackend {
    String getHypervisorType();

    void handle(CreateVmZBoxBackupInnerMsg msg);

    void handle(CreateVolumeZBoxBackupInnerMsg msg);

    void handle(CheckRecoverBitsFromZBoxBackupMsg msg);

    void init(String hostUuid, ZBoxBackupInventory backupInventory, Completion completion);

    void recover(VolumeInventory volume, ZBoxBackupInventory zboxBackup, String hostUuid, Completion completion);
}
