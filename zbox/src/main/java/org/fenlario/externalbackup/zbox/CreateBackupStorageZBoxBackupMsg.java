/*
 * Defines a message that needs a reply and names a backup storage and an external backup by uuid,
 * plus a dry-run flag. The backup uuid can be set and read only through getExternalBackupUuid.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

public class CreateBackupStorageZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String backupStorageUuid;
    private String backupUuid;
    private boolean dryRun;

    public String getBackupStorageUuid() {
        return backupStorageUuid;
    }

    public void setBackupStorageUuid(String backupStorageUuid) {
        this.backupStorageUuid = backupStorageUuid;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /**
     * The only reader of backupUuid. It gives interface-level code the backup this message belongs
     * to.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }
}
