/*
 * Describes one VM as an item to back up. It records whether the VM is running or paused and the
 * combined actual size of its volumes. valueOf builds entries from VM inventories for the waiting
 * list. __example__ builds a ready sample with one root volume whose install path comes from the
 * path helper.
 */
package org.fenlario.externalbackup.zbox;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.externalbackup.ResourceBackupState;
import org.fenlario.externalbackup.VmExternalBackupInfo;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.utils.SizeUtils;

public class ZBoxVmBackupInfo extends VmExternalBackupInfo {
    public static ZBoxVmBackupInfo valueOf(VmInstanceInventory vm) {
        ZBoxVmBackupInfo info = new ZBoxVmBackupInfo();
        info.uuid = vm.getUuid();
        info.name = vm.getName();
        // Compares the state as a string, so liveBackup is true only for Running or Paused, and
        // any other state, including null, gives false.
        info.liveBackup = Arrays.asList(VmInstanceState.Running.toString(), VmInstanceState.Paused.toString()).contains(vm.getState());
        // Adds up actualSize over every volume the inventory reports. For example, a 10 GB root
        // volume and a 20 GB data volume give a total of 30 GB in bytes.
        info.totalSize = vm.getAllVolumes().stream().mapToLong(VolumeInventory::getActualSize).sum();

        return info;
    }

    public static List<ZBoxVmBackupInfo> valueOf(List<VmInstanceInventory> vms) {
        return vms.stream().map(ZBoxVmBackupInfo::valueOf).collect(Collectors.toList());
    }

    /**
     * The sample has one root volume with device id 0, whose size equals the VM's 1G total, so the
     * VM total and the volume list agree.
     */
    public static ZBoxVmBackupInfo __example__(String zboxBackupPath) {
        ZBoxVmBackupInfo vmInfo = new ZBoxVmBackupInfo();
        vmInfo.uuid = Platform.getUuid();
        vmInfo.name = "linux-vm";
        vmInfo.totalSize = SizeUtils.sizeStringToBytes("1G");
        vmInfo.installPath = ZBoxBackupPathHelper.buildVmBackupInstallDir(zboxBackupPath, vmInfo.uuid);
        vmInfo.state = ResourceBackupState.Ready;
        vmInfo.createDate = new Timestamp(1510669257141L);

        VolumeInventory rootVol = new VolumeInventory();
        rootVol.setUuid(Platform.getUuid());
        rootVol.setDeviceId(0);
        rootVol.setVmInstanceUuid(vmInfo.uuid);
        // The volume's install path is built from fresh uuids only so that
        // buildVolumeBackupInstallPath has a volume to derive the backup path from.
        rootVol.setInstallPath(String.format("mini://%s/%s", Platform.getUuid(), rootVol.getUuid()));

        ZBoxVolumeBackupInfo rootVolInfo = new ZBoxVolumeBackupInfo();
        rootVolInfo.setUuid(rootVol.getUuid());
        rootVolInfo.setName("ROOT-volume-for-linux-vm");
        rootVolInfo.setInstallPath(ZBoxBackupPathHelper.buildVolumeBackupInstallPath(zboxBackupPath, rootVol));
        rootVolInfo.setSize(vmInfo.totalSize);
        rootVolInfo.setVmInstanceUuid(vmInfo.uuid);

        vmInfo.setVolumes(Collections.singletonList(rootVolInfo));

        return vmInfo;
    }
}
