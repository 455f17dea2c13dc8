/*
 * Request that needs a reply, holding an install path and an external backup UUID as plain strings
 * set through setters.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

public class CreateDatabaseZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String installPath;

    private String externalBackupUuid;

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    /**
     * Returns the stored field as is, so it stays null until setExternalBackupUuid is called.
     */
    public String getExternalBackupUuid() {
        return externalBackupUuid;
    }

    public void setExternalBackupUuid(String externalBackupUuid) {
        this.externalBackupUuid = externalBackupUuid;
    }
}
