package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.List;

/**
 * A backed-up VM with an entry per volume; liveBackup tells whether it was running.
 */
public class VmExternalBackupInfo extends ResourceExternalBackupInfo {
    protected long totalSize;
    protected boolean liveBackup;
    protected List<VolumeExternalBackupInfo> volumes = new ArrayList<>();

    /**
     * Sets the total size to the sum of the volumes' sizes.
     */
    public void refreshTotalSize() {
        totalSize = volumes.stream().mapToLong(VolumeExternalBackupInfo::getSize).sum();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isLiveBackup() {
        return liveBackup;
    }

    public void setLiveBackup(boolean liveBackup) {
        this.liveBackup = liveBackup;
    }

    public List<VolumeExternalBackupInfo> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<VolumeExternalBackupInfo> volumes) {
        this.volumes = volumes;
    }
}
