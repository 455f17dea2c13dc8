package org.fenlario.externalbackup;

/**
 * A backed-up backup storage; size is what its images take.
 */
public class BackupStorageExternalBackupInfo extends ResourceExternalBackupInfo {
    protected long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
