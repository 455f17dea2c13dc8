// Stand-in for the host: the inventory of a backup storage.
package org.fenlario.header.storage.backup;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class BackupStorageInventory implements Serializable {
    private String uuid;
    private String name;
    private String type;
    private String url;
    private String status;

    public static BackupStorageInventory valueOf(BackupStorageVO vo) {
        BackupStorageInventory inv = new BackupStorageInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.type = vo.getType();
        inv.url = vo.getUrl();
        inv.status = vo.getStatus() == null ? null : vo.getStatus().toString();
        return inv;
    }

    public static List<BackupStorageInventory> valueOf(Collection<BackupStorageVO> vos) {
        return vos.stream().map(BackupStorageInventory::valueOf).collect(Collectors.toList());
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
