/*
 * Inner request for a volume backup, built from a CreateVolumeZBoxBackupMsg by valueOf, which
 * copies its host and volume UUIDs and attaches a ZBoxBackupInventory. Its external backup UUID is
 * read from that inventory rather than kept in a field of its own.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

public class CreateVolumeZBoxBackupInnerMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String hostUuid;

    private String volumeUuid;
    private ZBoxBackupInventory zboxBackup;

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

    /**
     * Yields null while no inventory is attached, so no UUID is reported until setZboxBackup or
     * valueOf supplies one.
     */
    @Override
    public String getExternalBackupUuid() {
        return zboxBackup == null ? null : zboxBackup.getUuid();
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }


    public ZBoxBackupInventory getZboxBackup() {
        return zboxBackup;
    }

    public void setZboxBackup(ZBoxBackupInventory zboxBackup) {
        this.zboxBackup = zboxBackup;
    }

    /**
     * The source message's dryRun flag and backupUuid are not copied; only the given inventory
     * carries the backup identity.
     */
    public static CreateVolumeZBoxBackupInnerMsg valueOf(CreateVolumeZBoxBackupMsg msg, ZBoxBackupInventory backup) {
        CreateVolumeZBoxBackupInnerMsg result = new CreateVolumeZBoxBackupInnerMsg();
        result.hostUuid = msg.getHostUuid();
        result.volumeUuid = msg.getVolumeUuid();
        result.zboxBackup = backup;
        return result;
    }
}
