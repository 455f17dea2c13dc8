/*
 * The reply that lists what one backup holds, split into VM, volume and backup-storage entries,
 * plus a version string.
 */
package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APIReply;

/**
 * The entries of one backup: its VMs, volumes and backup storages, each with its state.
 */
public class APIGetExternalBackupDetailsReply extends APIReply {
    /**
     * The three lists start empty, not null, so a reply that fills none of them still returns
     * empty lists. A setter replaces the list, so passing null makes its getter return null.
     */
    protected List<VmExternalBackupInfo> vmBackupInfos = new ArrayList<>();
    protected List<VolumeExternalBackupInfo> volumeBackupInfos = new ArrayList<>();
    protected List<BackupStorageExternalBackupInfo> backupStorageBackupInfos = new ArrayList<>();
    /**
     * Version has no default and stays null unless it is set.
     */
    protected String version;

    public List<VmExternalBackupInfo> getVmBackupInfos() {
        return vmBackupInfos;
    }

    public void setVmBackupInfos(List<VmExternalBackupInfo> vmBackupInfos) {
        this.vmBackupInfos = vmBackupInfos;
    }

    public List<VolumeExternalBackupInfo> getVolumeBackupInfos() {
        return volumeBackupInfos;
    }

    public void setVolumeBackupInfos(List<VolumeExternalBackupInfo> volumeBackupInfos) {
        this.volumeBackupInfos = volumeBackupInfos;
    }

    public List<BackupStorageExternalBackupInfo> getBackupStorageBackupInfos() {
        return backupStorageBackupInfos;
    }

    public void setBackupStorageBackupInfos(List<BackupStorageExternalBackupInfo> backupStorageBackupInfos) {
        this.backupStorageBackupInfos = backupStorageBackupInfos;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
