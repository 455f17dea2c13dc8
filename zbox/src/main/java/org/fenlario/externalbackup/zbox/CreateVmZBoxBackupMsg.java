/*
 * Plain data holder for a single-VM ZBox backup request; it does no checks of its own, so each
 * uuid stays null until set and dryRun is false unless setDryRun(true) is called.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.CreateVmExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Backs up one VM of a host into the ZBox backup backupUuid; a dry run only reports the size.
 */
public class CreateVmZBoxBackupMsg extends NeedReplyMessage implements CreateVmExternalBackupMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private String backupUuid;
    private boolean dryRun;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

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

    /**
     * The backup this message belongs to is the target backup, so one field answers both
     * getBackupUuid and this method.
     */
    @Override
    public String getExternalBackupUuid() {
        return backupUuid;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
