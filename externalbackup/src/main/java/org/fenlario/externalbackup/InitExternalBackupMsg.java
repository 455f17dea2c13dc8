/*
 * A request expecting a reply that names one backup; getExternalBackupUuid returns the same field
 * as getUuid.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.NeedReplyMessage;

public class InitExternalBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getExternalBackupUuid() {
        return uuid;
    }
}
