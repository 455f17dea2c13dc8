/*
 * Holds the progress record for one external backup. Each item being backed up sits in one of
 * three stage buckets: waiting, creating or ready. init fills the waiting bucket from a spec by
 * loading volumes, VMs and backup storages from the database, then records their combined size.
 * The other two buckets start as fresh instances, and ZBoxBackupMetadataHelper moves entries
 * between the buckets. The object is stored as JSON, so its getters and setters decide what is
 * saved.
 */
package org.fenlario.externalbackup.zbox;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;
import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.ExternalBackupMetadata;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.header.storage.backup.BackupStorageInventory;
import org.fenlario.header.storage.backup.BackupStorageVO;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeVO;

/**
 * Instances are serialized whole into the external backup metadata row, so any field added here is
 * also persisted.
 */
public class ZBoxBackupMetadata extends ExternalBackupMetadata {
    /**
     * Stays null until init or setWaitingInfo runs, and inited tests this to tell whether the
     * metadata has been filled.
     */
    private ZBoxBackupBaseInfo waitingInfo;
    /**
     * Creating and ready start as new, separate instances so the helper can add entries to them
     * without null checks.
     */
    private ZBoxBackupBaseInfo creatingInfo = new ZBoxBackupBaseInfo();
    private ZBoxBackupBaseInfo readyInfo = new ZBoxBackupBaseInfo();

    private List<String> hostUuids;

    private List<String> backupStorageUuids;

    private long expectedTotalSize;

    ZBoxBackupBaseInfo getWaitingInfo() {
        return waitingInfo;
    }

    public void setWaitingInfo(ZBoxBackupBaseInfo waitingInfo) {
        this.waitingInfo = waitingInfo;
    }

    ZBoxBackupBaseInfo getCreatingInfo() {
        return creatingInfo;
    }

    public void setCreatingInfo(ZBoxBackupBaseInfo creatingInfo) {
        this.creatingInfo = creatingInfo;
    }

    ZBoxBackupBaseInfo getReadyInfo() {
        return readyInfo;
    }

    public void setReadyInfo(ZBoxBackupBaseInfo readyInfo) {
        this.readyInfo = readyInfo;
    }

    public List<String> getHostUuids() {
        return hostUuids;
    }

    public void setHostUuids(List<String> hostUuids) {
        this.hostUuids = hostUuids;
    }

    public List<String> getBackupStorageUuids() {
        return backupStorageUuids;
    }

    public void setBackupStorageUuids(List<String> backupStorageUuids) {
        this.backupStorageUuids = backupStorageUuids;
    }

    /**
     * Checks only waitingInfo, so a record filled through setWaitingInfo also counts as
     * initialised, even if init never ran.
     */
    public boolean inited() {
        if (waitingInfo != null) {
            return true;
        }

        return false;
    }

    @Transactional(readOnly = true)
    public void init(ExternalBackupSpec spec) {
        waitingInfo = new ZBoxBackupBaseInfo();

        backupStorageUuids = spec.getAllBackupStorageUuids();
        hostUuids = spec.getAllHostUuids();
        
        for(Map.Entry<String, Set<String>> e : spec.getRestVolumeUuids().entrySet()) {
            // Each spec entry maps a key to a set of uuids, and the key is the same one the helper
            // later passes as hostUuid. Volumes are loaded in one query per key.
            List<VolumeInventory> vols = VolumeInventory.valueOf(Q.New(VolumeVO.class).in(ResourceVO_.uuid, e.getValue()).list());
            waitingInfo.putVolumeBackupInfos(e.getKey(), ZBoxVolumeBackupInfo.valueOf(vols));
        }

        for(Map.Entry<String, Set<String>> e : spec.getRestVmUuids().entrySet()) {
            List<VmInstanceInventory> vms = VmInstanceInventory.valueOf(Q.New(VmInstanceVO.class).in(ResourceVO_.uuid, e.getValue()).list());
            waitingInfo.putVmBackupInfos(e.getKey(), ZBoxVmBackupInfo.valueOf(vms));
        }

        // Backup storages are not grouped by key. They are all loaded in one query using the uuids
        // taken from the spec above.
        List<BackupStorageInventory> bsInvs = BackupStorageInventory.valueOf(Q.New(BackupStorageVO.class).in(ResourceVO_.uuid, backupStorageUuids).list());
        waitingInfo.setBackupStorageBackupInfos(ZBoxBackupStorageBackupInfo.valueOf(bsInvs));

        // The size is taken once, while every item is still waiting. Moving entries between
        // buckets later does not change it, so it stays a fixed total for measuring progress.
        expectedTotalSize = waitingInfo.getTotalSize();
    }

    public long getExpectedTotalSize() {
        return expectedTotalSize;
    }

    public void setExpectedTotalSize(long expectedTotalSize) {
        this.expectedTotalSize = expectedTotalSize;
    }
}
