// Stand-in for the host: the inventory of a ZBox.
package org.fenlario.zbox;

import java.io.Serializable;

public class ZBoxInventory implements Serializable {
    private String uuid;
    private String name;
    private String mountPath;
    private String state;
    private String backupStorageUuid;
    private String hostUuid;
    private String managementId;

    public static ZBoxInventory valueOf(ZBoxVO vo) {
        ZBoxInventory inv = new ZBoxInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.mountPath = vo.getMountPath();
        inv.state = vo.getState() == null ? null : vo.getState().toString();
        inv.backupStorageUuid = vo.getBackupStorageUuid();
        inv.hostUuid = vo.getHostUuid();
        inv.managementId = vo.getManagementNodeId();
        return inv;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBackupStorageUuid() {
        return backupStorageUuid;
    }

    public String getManagementId() {
        return managementId;
    }
}
