/*
 * Reply carrying a ZBoxVmBackupInfo, the same shape as the inner VM reply; the field is null until
 * set.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateVmZBoxBackupReply extends MessageReply {
    private ZBoxVmBackupInfo info;

    public ZBoxVmBackupInfo getInfo() {
        return info;
    }

    public void setInfo(ZBoxVmBackupInfo info) {
        this.info = info;
    }
}
