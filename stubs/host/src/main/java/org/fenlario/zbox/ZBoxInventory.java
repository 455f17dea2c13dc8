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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMountPath() {
        return mountPath;
    }

    public void setMountPath(String mountPath) {
        this.mountPath = mountPath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBackupStorageUuid() {
        return backupStorageUuid;
    }

    public void setBackupStorageUuid(String backupStorageUuid) {
        this.backupStorageUuid = backupStorageUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getManagementId() {
        return managementId;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }
}
