package org.fenlario.externalbackup;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

/**
 * Asks for the entries of one backup; each backup type gives it its REST path and answers it.
 */
public abstract class APIGetExternalBackupDetailsMsg extends APIMessage implements ExternalBackupMessage {
    @APIParam(resourceType = ExternalBackupVO.class)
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
