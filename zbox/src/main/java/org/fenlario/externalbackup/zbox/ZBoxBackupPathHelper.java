/*
 * Builds the file-system paths used for zbox backups: a mount point from the zbox uuid, a
 * per-backup folder under that mount, and files and subfolders inside that folder for VM disks,
 * detached volumes, backup storages, the database dump, a recover-info file and a config file.
 * Every method is static and works only from its arguments plus fixed name fields. The folder from
 * buildBackupInstallPath is the base that the other builders take as backupFolderPath.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.utils.path.PathUtil;

public class ZBoxBackupPathHelper {
    /**
     * These names make up every built path, so changing one makes new paths differ from those of
     * backups already written.
     */
    private static String recoverInfoFileName = "fillBeforeRecover";
    private static String vmInstanceBackupDirName = "vm-backup";
    private static String volumeBackupDirName = "volume-backup";
    private static String backupStorageBackupDirName = "backup-storage";
    private static String backupDirName = "zstack-backup";

    private static String configFileName = "recover.conf";

    /**
     * Uses the first 10 characters of the uuid, so the uuid must be at least that long or
     * substring throws. E.g. "0123456789abcdef" gives "/var/zbox-0123456789".
     */
    public static String buildMountPath(String zboxUuid) {
        return "/var/zbox-" + zboxUuid.substring(0, 10);
    }

    public static String buildBackupInstallPath(String zboxMountPath, ZBoxBackupVO backup) {
        // Reads uuid and version from the record, giving the same folder as the string overload.
        return buildBackupInstallPath(zboxMountPath, backup.getUuid(), backup.getVersion());
    }

    /**
     * Version comes first in the folder name: version "3.0" and uuid "abc" give
     * <mount>/zstack-backup/3.0-abc.
     */
    public static String buildBackupInstallPath(String zboxMountPath, String backupUuid, String version) {
        return PathUtil.join(zboxMountPath, backupDirName, String.format("%s-%s", version, backupUuid));
    }

    public static String buildBackupRecoverInfoPath(String backupFolderPath) {
        return PathUtil.join(backupFolderPath, recoverInfoFileName);
    }

    public static String buildVmBackupInstallDir(String backupFolderPath, String vmUuid) {
        return PathUtil.join(backupFolderPath, vmInstanceBackupDirName, vmUuid);
    }

    public static String buildVolumeBackupInstallPath(String backupFolderPath, VolumeInventory volume) {
        // A volume with no VM uuid goes under volume-backup: uuid "v1" with install path
        // "/a/x.qcow2" gives <folder>/volume-backup/v1/x.qcow2.
        if (volume.getVmInstanceUuid() == null) {
            return PathUtil.join(backupFolderPath, volumeBackupDirName, volume.getUuid(), PathUtil.fileName(volume.getInstallPath()));
        }

        // Reached only for attached volumes; getType() must not be null here.
        String prefix = volume.getType().equals(VolumeType.Cache.toString()) ? "cache" : String.valueOf(volume.getDeviceId());
        // Attached volumes sit inside their VM's folder: device id 1, VM "vm1", uuid "v1" and
        // "/a/x.qcow2" give <folder>/vm-backup/vm1/1-v1/x.qcow2.
        return PathUtil.join(buildVmBackupInstallDir(backupFolderPath, volume.getVmInstanceUuid()),
                String.format("%s-%s", prefix, volume.getUuid()),
                PathUtil.fileName(volume.getInstallPath()));
    }

    public static String buildBackupStorageBackupInstallPath(String backupFolderPath, String bsUuid) {
        return PathUtil.join(backupFolderPath, backupStorageBackupDirName, bsUuid);
    }

    /**
     * E.g. version "3.0" gives mysql-backup-3.0.gz in the backup folder.
     */
    public static String buildDatabaseBackupInstallPath(String backupFolderPath, String version) {
        return PathUtil.join(backupFolderPath, "mysql-backup-" + version + ".gz");
    }

    public static String buildConfigFileInstallPath(String backupFolderPath) {
        return PathUtil.join(backupFolderPath, configFileName);
    }
}
