package org.fenlario.externalbackup.zbox;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.ExternalBackupMessage;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeAO_;
import org.fenlario.header.volume.VolumeVO;

/**
 * Backs up one VM on a host. It passes through the volume service once per volume of the VM, each
 * round locking one more volume, before the hypervisor backend handles it.
 */
public class CreateVmZBoxBackupInnerMsg extends NeedReplyMessage implements ExternalBackupMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private List<String> volumeUuids;
    private Set<String> lockedVolumeUuids = new HashSet<>();
    private ZBoxBackupInventory zboxBackup;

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

    public List<String> getVolumeUuids() {
        return volumeUuids;
    }

    public void setVolumeUuids(List<String> volumeUuids) {
        this.volumeUuids = volumeUuids;
    }

    public Set<String> getLockedVolumeUuids() {
        return lockedVolumeUuids;
    }

    public void setLockedVolumeUuids(Set<String> lockedVolumeUuids) {
        this.lockedVolumeUuids = lockedVolumeUuids;
    }

    public ZBoxBackupInventory getZboxBackup() {
        return zboxBackup;
    }

    public void setZboxBackup(ZBoxBackupInventory zboxBackup) {
        this.zboxBackup = zboxBackup;
    }

    @Override
    public String getExternalBackupUuid() {
        return zboxBackup.getUuid();
    }

    /**
     * Takes host and VM from msg and the VM's volumes from the database; no volume is locked yet.
     */
    public static CreateVmZBoxBackupInnerMsg valueOf(CreateVmZBoxBackupMsg msg, ZBoxBackupInventory backup) {
        CreateVmZBoxBackupInnerMsg result = new CreateVmZBoxBackupInnerMsg();
        result.hostUuid = msg.getHostUuid();
        result.vmInstanceUuid = msg.getVmInstanceUuid();
        result.volumeUuids = Q.New(VolumeVO.class).eq(VolumeAO_.vmInstanceUuid, msg.getVmInstanceUuid())
                .select(ResourceVO_.uuid).listValues();
        result.zboxBackup = backup;
        return result;
    }
}
