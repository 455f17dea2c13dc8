/*
 * The API event answering a backup create; it carries the inventory of the new backup record, as
 * CreateExternalBackupReply does for the local create.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.APIEvent;

public class APICreateExternalBackupEvent extends APIEvent {
    private ExternalBackupInventory inventory;

    public APICreateExternalBackupEvent() {
    }

    public APICreateExternalBackupEvent(String apiId) {
        super(apiId);
    }

    public ExternalBackupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ExternalBackupInventory inventory) {
        this.inventory = inventory;
    }
}
