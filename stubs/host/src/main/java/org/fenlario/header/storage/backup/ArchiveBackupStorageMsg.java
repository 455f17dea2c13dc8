// Stand-in for the host: asks a backup storage (uuid) to copy its bits to targetInstallPath;
// a dry run only reports the size.
package org.fenlario.header.storage.backup;

import org.fenlario.header.message.NeedReplyMessage;

public class ArchiveBackupStorageMsg extends NeedReplyMessage {
    private String uuid;
    private String targetInstallPath;
    private boolean dryRun;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBackupStorageUuid() {
        return uuid;
    }

    public String getTargetInstallPath() {
        return targetInstallPath;
    }

    public void setTargetInstallPath(String targetInstallPath) {
        this.targetInstallPath = targetInstallPath;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
