/*
 * Carries the result of a ZBox backup query as a list of inventories. Its example shows one ready
 * backup with its install path, its size and its version.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Collections;
import java.util.List;

import org.fenlario.externalbackup.ExternalBackupState;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.utils.data.SizeUnit;

/**
 * allTo maps the whole REST response body to the inventories list.
 */
@RestResponse(allTo = "inventories")
public class APIQueryZBoxBackupReply extends APIQueryReply {

    private List<ZBoxBackupInventory> inventories;

    public List<ZBoxBackupInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ZBoxBackupInventory> inventories) {
        this.inventories = inventories;
    }

    /**
     * The total size is 500 GiB converted to bytes through SizeUnit. The type string "zbox" and
     * the Ready state describe a finished backup.
     */
    public static APIQueryZBoxBackupReply __example__() {
        APIQueryZBoxBackupReply reply = new APIQueryZBoxBackupReply();

        ZBoxBackupInventory inv = new ZBoxBackupInventory();
        inv.setUuid(uuid(ZBoxBackupVO.class));
        inv.setName("mybackup");
        inv.setState(ExternalBackupState.Ready);
        inv.setInstallPath("/var/zbox-129ed716d2/zstack-backup/mybackup-3.9.0-6ecb68135490414793fc7d1233254a18");
        inv.setTotalSize(SizeUnit.GIGABYTE.toByte(500));
        inv.setType("zbox");
        inv.setVersion("3.9.0");

        reply.inventories = Collections.singletonList(inv);
        return reply;
    }
}
