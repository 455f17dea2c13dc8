// Stand-in for the host: the inventory of a volume.
package org.fenlario.header.volume;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class VolumeInventory implements Serializable {
    private String uuid;
    private String name;
    private String vmInstanceUuid;
    private String primaryStorageUuid;
    private String installPath;
    private String type;
    private Integer deviceId;
    private Long size;
    private Long actualSize;

    public static VolumeInventory valueOf(VolumeVO vo) {
        VolumeInventory inv = new VolumeInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.vmInstanceUuid = vo.getVmInstanceUuid();
        inv.primaryStorageUuid = vo.getPrimaryStorageUuid();
        inv.installPath = vo.getInstallPath();
        inv.type = vo.getType() == null ? null : vo.getType().toString();
        inv.deviceId = vo.getDeviceId();
        inv.size = vo.getSize();
        inv.actualSize = vo.getActualSize();
        return inv;
    }

    public static List<VolumeInventory> valueOf(Collection<VolumeVO> vos) {
        return vos.stream().map(VolumeInventory::valueOf).collect(Collectors.toList());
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

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getType() {
        return type;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Long getActualSize() {
        return actualSize;
    }
}
