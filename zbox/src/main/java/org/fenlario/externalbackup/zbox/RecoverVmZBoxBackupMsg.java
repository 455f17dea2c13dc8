/*
 * Plain data holder naming a backup, a VM and a host; the @DefaultTimeout annotation gives the
 * message a default of three hours.
 */
package org.fenlario.externalbackup.zbox;

import java.util.concurrent.TimeUnit;

import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.ConfigurableTimeoutMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Recovers every volume of a VM from a ZBox backup onto the given host.
 */
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 3)
public class RecoverVmZBoxBackupMsg extends NeedReplyMessage implements ExternalBackupMessage, ConfigurableTimeoutMessage {
    private String vmInstanceUuid;
    private String backupUuid;
    private String hostUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /**
     * The external backup this message belongs to is the one being recovered from, so this returns
     * backupUuid and gives null until setBackupUuid is called.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }
}
