package org.fenlario.externalbackup;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Cancels a running backup; cancellationApiId is the id of the API call whose tasks stop.
 */
public class CancelExternalBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String uuid;
    private String cancellationApiId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCancellationApiId() {
        return cancellationApiId;
    }

    public void setCancellationApiId(String cancellationApiId) {
        this.cancellationApiId = cancellationApiId;
    }

    @Override
    public String getExternalBackupUuid() {
        return uuid;
    }
}
