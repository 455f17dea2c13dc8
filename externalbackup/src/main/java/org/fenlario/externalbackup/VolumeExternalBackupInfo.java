package org.fenlario.externalbackup;

/**
 * A backed-up volume; vmInstanceUuid is set when the volume belongs to a VM.
 */
public class VolumeExternalBackupInfo extends ResourceExternalBackupInfo {
    protected long size;
    protected String vmInstanceUuid;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
