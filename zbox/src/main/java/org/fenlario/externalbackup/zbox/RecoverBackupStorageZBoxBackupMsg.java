/*
 * Message that expects a reply and asks for a backup storage to be recovered from an external
 * backup. It carries the storage UUID and the backup UUID, and the backup UUID can be read back
 * only through getExternalBackupUuid.
 */
package org.fenlario.externalbackup.zbox;

import java.util.concurrent.TimeUnit;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.ConfigurableTimeoutMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Declares a default timeout of three hours for this message.
 */
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 3)
public class RecoverBackupStorageZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage, ConfigurableTimeoutMessage {
    private String backupStorageUuid;
    private String backupUuid;

    public String getBackupStorageUuid() {
        return backupStorageUuid;
    }

    public void setBackupStorageUuid(String backupStorageUuid) {
        this.backupStorageUuid = backupStorageUuid;
    }

    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }
}
