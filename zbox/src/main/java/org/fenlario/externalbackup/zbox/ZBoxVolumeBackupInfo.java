/*
 * Builds VolumeExternalBackupInfo entries for ZBox backups, either from live volume inventories or
 * as a filled sample; the list form maps each inventory through the single form.
 */
package org.fenlario.externalbackup.zbox;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.externalbackup.ResourceBackupState;
import org.fenlario.externalbackup.VolumeExternalBackupInfo;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.utils.SizeUtils;

/**
 * Backup entry for one volume; its size is the volume's actual size.
 */
public class ZBoxVolumeBackupInfo extends VolumeExternalBackupInfo {
    /**
     * Copies only uuid, name, VM uuid and actual size; install path, state and create date stay
     * unset for the caller to fill.
     */
    public static ZBoxVolumeBackupInfo valueOf(VolumeInventory vol) {
        ZBoxVolumeBackupInfo info = new ZBoxVolumeBackupInfo();
        info.setUuid(vol.getUuid());
        info.setName(vol.getName());
        info.setVmInstanceUuid(vol.getVmInstanceUuid());
        info.setSize(vol.getActualSize());

        return info;
    }

    /**
     * Keeps the input order, and an empty list gives an empty list.
     */
    public static List<ZBoxVolumeBackupInfo> valueOf(List<VolumeInventory> vols) {
        return vols.stream().map(ZBoxVolumeBackupInfo::valueOf).collect(Collectors.toList());
    }

    /**
     * Sample entry for one detached data volume with a fixed timestamp.
     */
    public static ZBoxVolumeBackupInfo __example__(String zboxBackupPath) {
        VolumeInventory vol = new VolumeInventory();
        vol.setUuid(Platform.getUuid());
        vol.setDeviceId(1);
        // The volume's own path is made from a second fresh uuid plus the volume uuid, so each
        // call gives a new sample.
        vol.setInstallPath(String.format("mini://%s/%s", Platform.getUuid(), vol.getUuid()));

        ZBoxVolumeBackupInfo info = new ZBoxVolumeBackupInfo();
        info.setUuid(vol.getUuid());
        info.setName("data-volume");
        // The entry's path is derived by ZBoxBackupPathHelper from the given backup path and the
        // sample volume.
        info.setInstallPath(ZBoxBackupPathHelper.buildVolumeBackupInstallPath(zboxBackupPath, vol));
        // "1G" is converted to a byte count by SizeUtils, so the sample size is numeric like a
        // real actual size.
        info.setSize(SizeUtils.sizeStringToBytes("1G"));
        info.setState(ResourceBackupState.Ready);
        // A fixed epoch-millisecond value keeps the sample's date the same on every call.
        info.setCreateDate(new Timestamp(1510669257141L));

        return info;
    }
}
