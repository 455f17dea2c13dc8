package org.fenlario.externalbackup.zbox;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.externalbackup.CreateExternalBackupMsg;
import org.fenlario.zbox.ZBoxInventory;

/**
 * Creates a ZBox backup of the given hosts and backup storages onto zBox. Its field names match
 * those of APICreateZBoxBackupMsg, so the long job can read it back from the job data.
 */
public class CreateZBoxBackupMsg extends CreateExternalBackupMsg {
    private List<String> hostUuids;
    private List<String> backupStorageUuids;
    private ZBoxInventory zBox;

    @Override
    public String getType() {
        return ZBoxBackupConstants.ZBOX_BACKUP_TYPE;
    }

    /**
     * Never null: a request that names no hosts (or no backup storages) gives an empty list.
     */
    public List<String> getHostUuids() {
        return hostUuids == null ? new ArrayList<>() : hostUuids;
    }

    public void setHostUuids(List<String> hostUuids) {
        this.hostUuids = hostUuids;
    }

    public List<String> getBackupStorageUuids() {
        return backupStorageUuids == null ? new ArrayList<>() : backupStorageUuids;
    }

    public void setBackupStorageUuids(List<String> backupStorageUuids) {
        this.backupStorageUuids = backupStorageUuids;
    }

    public ZBoxInventory getzBox() {
        return zBox;
    }

    public void setzBox(ZBoxInventory zBox) {
        this.zBox = zBox;
    }
}
