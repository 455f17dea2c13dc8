/*
 * Moves the entries of one backup's metadata from waiting to creating to ready, and writes the
 * whole metadata back to the database after every change. Each public step runs a small mutation
 * through updateBackupMetadata. That method applies the mutation and saves the result as JSON in
 * the row keyed by the backup uuid. readyBytes and totalBytes turn the ready bucket's size into
 * progress against the total recorded at init.
 */
package org.fenlario.externalbackup.zbox;

import java.util.function.Consumer;

import org.fenlario.core.db.SQL;
import org.fenlario.externalbackup.ExternalBackupMetadataVO;
import org.fenlario.externalbackup.ExternalBackupMetadataVO_;
import org.fenlario.utils.gson.JSONObjectUtil;

public class ZBoxBackupMetadataHelper {
    /**
     * Identifies the external backup metadata row that each update overwrites.
     */
    private String backupUuid;
    private ZBoxBackupMetadata metadata;

    ZBoxBackupMetadataHelper(String backupUuid, ZBoxBackupMetadata metadata) {
        this.backupUuid = backupUuid;
        this.metadata = metadata;
    }

    /**
     * The value is capped at totalBytes, so progress never passes 100%. For example, with an
     * expected total of 100 and a ready size of 150, the result is min(150, 101) = 101.
     */
    long readyBytes() {
        long done = metadata.getReadyInfo().getTotalSize();
        return Math.min(done, totalBytes());
    }

    long totalBytes() {
        // one extra byte so the total is never zero
        return metadata.getExpectedTotalSize() + 1;
    }

    /**
     * Removes the entry from waiting and adds what was removed to creating under the same host.
     * The removal must come first, because it supplies the object that is added.
     */
    void startBackupVm(String hostUuid, String vmUuid) {
        updateBackupMetadata(backupMetadata -> {
            ZBoxVmBackupInfo info = backupMetadata.getWaitingInfo().removeVmBackupInfo(hostUuid, vmUuid);
            backupMetadata.getCreatingInfo().addVmBackupInfo(hostUuid, info);
        });
    }

    void startBackupVolume(String hostUuid, String volUuid) {
        updateBackupMetadata(backupMetadata -> {
            ZBoxVolumeBackupInfo info = backupMetadata.getWaitingInfo().removeVolumeBackupInfo(hostUuid, volUuid);
            backupMetadata.getCreatingInfo().addVolumeBackupInfo(hostUuid, info);
        });
    }

    void startBackupBackupStorage(String bsUuid) {
        updateBackupMetadata(backupMetadata -> {
            ZBoxBackupStorageBackupInfo info = backupMetadata.getWaitingInfo().removeBackupStorageBackupInfo(bsUuid);
            backupMetadata.getCreatingInfo().addBackupStorageBackupInfo(info);
        });
    }

    /**
     * Removes the entry from creating by the uuid of the info passed in, then stores that
     * passed-in object in ready. The object held in creating is dropped, so the caller's copy is
     * the one kept.
     */
    void completeBackupVm(String hostUuid, ZBoxVmBackupInfo info) {
        updateBackupMetadata(backupMetadata -> {
            backupMetadata.getCreatingInfo().removeVmBackupInfo(hostUuid, info.getUuid());
            backupMetadata.getReadyInfo().addVmBackupInfo(hostUuid, info);
        });
    }

    void completeBackupVolume(String hostUuid, ZBoxVolumeBackupInfo info) {
        updateBackupMetadata(backupMetadata -> {
            backupMetadata.getCreatingInfo().removeVolumeBackupInfo(hostUuid, info.getUuid());
            backupMetadata.getReadyInfo().addVolumeBackupInfo(hostUuid, info);
        });
    }

    void completeBackupBackupStorage(ZBoxBackupStorageBackupInfo info) {
        updateBackupMetadata(backupMetadata -> {
            backupMetadata.getCreatingInfo().removeBackupStorageBackupInfo(info.getUuid());
            backupMetadata.getReadyInfo().addBackupStorageBackupInfo(info);
        });
    }

    /**
     * Moves every entry in creating back into waiting, then clears creating, so each item appears
     * in only one bucket. The start methods can then pick those items up again.
     */
    void resetCreatingBackup() {
        updateBackupMetadata(backupMetadata -> {
            backupMetadata.getWaitingInfo().addAll(backupMetadata.getCreatingInfo());
            backupMetadata.getCreatingInfo().clear();
        });
    }

    /**
     * The mutation and the write happen under this helper's lock, so concurrent start and complete
     * calls on the same helper cannot interleave. Each write then saves a full, consistent
     * snapshot. The lock covers only this instance.
     */
    private synchronized void updateBackupMetadata(Consumer<ZBoxBackupMetadata> updater) {
        updater.accept(metadata);
        SQL.New(ExternalBackupMetadataVO.class)
                .eq(ExternalBackupMetadataVO_.uuid, backupUuid)
                .set(ExternalBackupMetadataVO_.metadata, JSONObjectUtil.toJsonString(metadata))
                .update();
    }
}
