// Stand-in for the host: a volume as the KVM agent is told about it.
package org.fenlario.kvm;

import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.volume.VolumeInventory;

public class VolumeTO {
    public static final String FILE = "file";

    private String volumeUuid;
    private String installPath;
    private Integer deviceId;
    /** How the agent reaches the bits: "file" for a path, else the scheme of the install path's URL. */
    private String deviceType;

    public static VolumeTO valueOf(VolumeInventory volume, KVMHostInventory host) {
        VolumeTO to = new VolumeTO();
        to.volumeUuid = volume.getUuid();
        to.installPath = volume.getInstallPath();
        to.deviceId = volume.getDeviceId();
        int schemeEnd = to.installPath == null ? -1 : to.installPath.indexOf("://");
        to.deviceType = schemeEnd > 0 ? to.installPath.substring(0, schemeEnd) : FILE;
        return to;
    }

    public static List<VolumeTO> valueOf(List<VolumeInventory> volumes, KVMHostInventory host) {
        return volumes.stream().map(volume -> valueOf(volume, host)).collect(Collectors.toList());
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public String getInstallPath() {
        return installPath;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
