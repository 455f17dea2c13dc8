package org.fenlario.externalbackup;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

/**
 * The API call that creates a backup; each backup type says its type and makes its local create
 * message, which the long job sends to the service.
 */
public abstract class APICreateExternalBackupMsg extends APIMessage {
    @APIParam(maxLength = 255)
    protected String name;

    @APIParam(required = false, maxLength = 2048)
    protected String description;

    public abstract String getType();

    public abstract CreateExternalBackupMsg toLocalMessage();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
