/*
 * Inventory view of a ZBoxBackupVO that adds the ZBox uuid to the base external backup inventory,
 * with converters for one row or a collection.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.externalbackup.ExternalBackupInventory;
import org.fenlario.header.search.Inventory;

/**
 * collectionValueOfMethod names the static method valueOf1 by string, so renaming one means
 * renaming the other.
 */
@Inventory(mappingVOClass = ZBoxBackupVO.class, collectionValueOfMethod = "valueOf1")
public class ZBoxBackupInventory extends ExternalBackupInventory {

    private String zBoxUuid;

    public String getZBoxUuid() {
        return zBoxUuid;
    }

    public void setZBoxUuid(String zBoxUuid) {
        this.zBoxUuid = zBoxUuid;
    }

    public ZBoxBackupInventory() {
    }

    /**
     * installPath is an inherited field. It is filled here from the backup row together with
     * zBoxUuid.
     */
    public ZBoxBackupInventory(ZBoxBackupVO vo) {
        super(vo);

        this.installPath = vo.getInstallPath();
        this.zBoxUuid = vo.getZBoxUuid();
    }

    public static ZBoxBackupInventory valueOf(ZBoxBackupVO vo) {
        return new ZBoxBackupInventory(vo);
    }

    public static List<ZBoxBackupInventory> valueOf1(Collection<ZBoxBackupVO> vos) {
        // Converts each row in the collection's iteration order; an empty collection gives an
        // empty list.
        return vos.stream().map(ZBoxBackupInventory::valueOf).collect(Collectors.toList());
    }

}
