// Stand-in for the host: the inventory of a VM with its volumes.
package org.fenlario.header.vm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.volume.VolumeInventory;

public class VmInstanceInventory implements Serializable {
    private String uuid;
    private String name;
    private String hostUuid;
    private String state;
    private List<VolumeInventory> allVolumes = new ArrayList<>();

    public static VmInstanceInventory valueOf(VmInstanceVO vo) {
        VmInstanceInventory inv = new VmInstanceInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.hostUuid = vo.getHostUuid();
        inv.state = vo.getState() == null ? null : vo.getState().toString();
        // The root volume (device 0) comes first; volumes without a device id come last.
        inv.allVolumes = VolumeInventory.valueOf(vo.getAllVolumes()).stream()
                .sorted(Comparator.comparing(VolumeInventory::getDeviceId, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
        return inv;
    }

    public static List<VmInstanceInventory> valueOf(Collection<VmInstanceVO> vos) {
        return vos.stream().map(VmInstanceInventory::valueOf).collect(Collectors.toList());
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public String getState() {
        return state;
    }

    public List<VolumeInventory> getAllVolumes() {
        return allVolumes;
    }
}
