package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Asks the node the ZBox is inserted into to write the recover config file of backup uuid.
 */
public class BuildZBoxRecoverConfigFileMsg extends NeedReplyMessage implements ExternalBackupMessage {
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
