/*
 * Reply carrying a ZBoxBackupStorageBackupInfo in its one field, which stays null until setInfo is
 * called.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateBackupStorageZBoxBackupReply extends MessageReply {
    private ZBoxBackupStorageBackupInfo info;

    public ZBoxBackupStorageBackupInfo getInfo() {
        return info;
    }

    public void setInfo(ZBoxBackupStorageBackupInfo info) {
        this.info = info;
    }
}
