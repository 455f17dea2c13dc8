/*
 * Inner reply carrying a ZBoxVolumeBackupInfo in one field, which stays null until setInfo is
 * called.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateVolumeZBoxBackupInnerReply extends MessageReply {
    private ZBoxVolumeBackupInfo info;

    public ZBoxVolumeBackupInfo getInfo() {
        return info;
    }

    public void setInfo(ZBoxVolumeBackupInfo info) {
        this.info = info;
    }
}
