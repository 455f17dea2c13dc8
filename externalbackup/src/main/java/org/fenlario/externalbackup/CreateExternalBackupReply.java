/*
 * Answers CreateExternalBackupMsg; the inventory is set only once the record reached Ready, and
 * stays null on any error.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.MessageReply;

public class CreateExternalBackupReply extends MessageReply {
    private ExternalBackupInventory inventory;

    public ExternalBackupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ExternalBackupInventory inventory) {
        this.inventory = inventory;
    }
}
