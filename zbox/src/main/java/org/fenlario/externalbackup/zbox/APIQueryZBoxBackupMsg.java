package org.fenlario.externalbackup.zbox;

import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

/**
 * @apiNote 查询ZBox备份
 */
@AutoQuery(replyClass = APIQueryZBoxBackupReply.class, inventoryClass = ZBoxBackupInventory.class)

@RestRequest(path = "/externalbackup/zbox", responseClass = APIQueryZBoxBackupReply.class, method = HttpMethod.GET, optionalPaths = {
        "/externalbackup/zbox/{uuid}"
})
public class APIQueryZBoxBackupMsg extends APIQueryMessage {
    // Example query conditions: a single "uuid=" condition that matches one backup.
    public static List<String> __example__() {
        return Collections.singletonList("uuid=" + uuid());
    }
}
