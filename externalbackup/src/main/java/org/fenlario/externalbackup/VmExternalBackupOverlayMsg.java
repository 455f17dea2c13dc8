package org.fenlario.externalbackup;

import org.fenlario.header.message.OverlayMessage;

/**
 * Carries a backup message through the VM's own service (so it queues behind the VM's other
 * work); the VM service passes the inner message on and answers with its reply.
 */
public class VmExternalBackupOverlayMsg extends OverlayMessage {
    private String vmInstanceUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
