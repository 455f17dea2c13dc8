/*
 * Message that expects a reply and carries a volume UUID, a backup UUID and a host UUID, each with
 * a getter and setter, for recovering a volume from an external backup.
 */
package org.fenlario.externalbackup.zbox;

import java.util.concurrent.TimeUnit;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.ConfigurableTimeoutMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Declares a default timeout of three hours, the same as the backup storage recovery message.
 */
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 3)
public class RecoverVolumeZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage, ConfigurableTimeoutMessage {
    private String volumeUuid;
    private String backupUuid;
    private String hostUuid;

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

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
     * Returns the same field as getBackupUuid, so both accessors always agree.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }
}
