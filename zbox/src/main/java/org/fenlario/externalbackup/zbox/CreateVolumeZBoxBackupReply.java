/*
 * Reply carrying a ZBoxVolumeBackupInfo, matching the inner volume reply's shape; the field is
 * null until set.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateVolumeZBoxBackupReply extends MessageReply {
    private ZBoxVolumeBackupInfo info;

    public ZBoxVolumeBackupInfo getInfo() {
        return info;
    }

    public void setInfo(ZBoxVolumeBackupInfo info) {
        this.info = info;
    }
}
