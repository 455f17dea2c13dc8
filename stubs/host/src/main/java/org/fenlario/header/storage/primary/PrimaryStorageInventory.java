// Stand-in for the host: the inventory of a primary storage.
package org.fenlario.header.storage.primary;

import java.io.Serializable;

public class PrimaryStorageInventory implements Serializable {
    private String uuid;
    private String name;
    private String type;
    private String url;

    public static PrimaryStorageInventory valueOf(PrimaryStorageVO vo) {
        PrimaryStorageInventory inv = new PrimaryStorageInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.type = vo.getType();
        inv.url = vo.getUrl();
        return inv;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }
}
