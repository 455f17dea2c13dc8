/*
 * Inner reply carrying a ZBoxVmBackupInfo in a single field, which stays null until setInfo is
 * called.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateVmZBoxBackupInnerReply extends MessageReply {
    private ZBoxVmBackupInfo info;

    public ZBoxVmBackupInfo getInfo() {
        return info;
    }

    public void setInfo(ZBoxVmBackupInfo info) {
        this.info = info;
    }
}
