/*
 * Describes one backup storage as an item to back up. Its size is the summed actual size of the
 * images recorded on that storage in the database. Factory methods build entries from storage
 * inventories for the waiting list, and __example__ builds a filled, ready sample.
 */
package org.fenlario.externalbackup.zbox;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.core.db.SQL;
import org.fenlario.externalbackup.BackupStorageExternalBackupInfo;
import org.fenlario.externalbackup.ResourceBackupState;
import org.fenlario.header.storage.backup.BackupStorageInventory;
import org.fenlario.utils.SizeUtils;

public class ZBoxBackupStorageBackupInfo extends BackupStorageExternalBackupInfo {
    /**
     * Copies only the uuid and name from the inventory. The size comes from the image tables
     * rather than from the inventory.
     */
    public static ZBoxBackupStorageBackupInfo valueOf(BackupStorageInventory inv) {
        ZBoxBackupStorageBackupInfo info = new ZBoxBackupStorageBackupInfo();
        info.uuid = inv.getUuid();
        info.name = inv.getName();
        info.size = getSizeInDb(inv.getUuid());

        return info;
    }

    /**
     * Sums the actualSize of every image linked to the storage through ImageBackupStorageRefVO. An
     * image linked to two storages counts toward each of them. When no image is linked, SQL SUM
     * returns null, which becomes 0 here.
     */
    private static long getSizeInDb(String bsUuid) {
        Long size = SQL.New("select sum(image.actualSize) "
                + " from ImageVO image "
                + ",ImageBackupStorageRefVO ref "
                + " where image.uuid = ref.imageUuid "
                + " and ref.backupStorageUuid = :bsUuid", Long.class)
        .param("bsUuid", bsUuid)
        .find();
        return size == null ? 0 : size;
    }

    public static List<ZBoxBackupStorageBackupInfo> valueOf(Collection<BackupStorageInventory> bsInvs) {
        // Keeps the input's iteration order and runs one size query per storage.
        return bsInvs.stream().map(ZBoxBackupStorageBackupInfo::valueOf).collect(Collectors.toList());
    }

    /**
     * Unlike valueOf, this sets state, createDate and installPath. The date is a fixed instant and
     * the size is 1T converted to bytes, and the install path comes from the random uuid.
     */
    public static ZBoxBackupStorageBackupInfo __example__(String zboxBackupPath) {
        ZBoxBackupStorageBackupInfo info = new ZBoxBackupStorageBackupInfo();
        info.uuid = Platform.getUuid();
        info.name = "image-store";
        info.state = ResourceBackupState.Ready;
        info.createDate = new Timestamp(1510669257141L);
        info.size = SizeUtils.sizeStringToBytes("1T");
        info.installPath = ZBoxBackupPathHelper.buildBackupStorageBackupInstallPath(zboxBackupPath, info.uuid);

        return info;
    }
}
