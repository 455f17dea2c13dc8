/*
 * Defines a message that needs a reply and names a host, a primary storage and an external backup
 * by uuid. The plain getters and setters only store and return these values.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

public class CheckRecoverBitsFromZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String hostUuid;
    private String primaryStorageUuid;
    private String backupUuid;

    public String getBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /**
     * Returns the same field as getBackupUuid. Code that sees only the ExternalBackupMessage
     * interface uses it to find which backup the message belongs to.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public void setPrimaryStorageUuid(String primaryStorageUuid) {
        this.primaryStorageUuid = primaryStorageUuid;
    }
}
