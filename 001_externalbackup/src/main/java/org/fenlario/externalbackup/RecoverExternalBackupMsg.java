package org.fenlario.externalbackup;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Sent by the service to itself when the node starts on a database that carries the label of
 * this backup: runs the backup's recover hook, then clears the label.
 */
public class RecoverExternalBackupMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
