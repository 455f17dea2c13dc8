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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
