/*
 * Request that needs a reply, asking for a volume backup; it holds host, volume and backup UUIDs
 * plus a dry-run flag.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

public class CreateVolumeZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String hostUuid;

    private String volumeUuid;
    private String backupUuid;
    /**
     * As a primitive boolean it defaults to false, and valueOf in the inner message does not carry
     * it over.
     */
    private boolean dryRun;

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

    /**
     * Reports the backupUuid field itself, so this getter and getBackupUuid always return the same
     * value.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
