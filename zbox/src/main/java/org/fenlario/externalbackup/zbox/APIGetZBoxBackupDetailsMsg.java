/*
 * Defines the REST GET request for the per-resource details of one ZBox backup, addressed by the
 * backup uuid in the path; the reply type is APIGetZBoxBackupDetailsReply.
 */
package org.fenlario.externalbackup.zbox;

import org.springframework.http.HttpMethod;
import org.fenlario.externalbackup.APIGetExternalBackupDetailsMsg;
import org.fenlario.header.rest.RestRequest;

@RestRequest(path = "/externalbackup/zbox/{uuid}/details",
        responseClass = APIGetZBoxBackupDetailsReply.class,
        method = HttpMethod.GET)
public class APIGetZBoxBackupDetailsMsg extends APIGetExternalBackupDetailsMsg {

    /**
     * The uuid set here fills the {uuid} segment of the request path.
     */
    public static APIGetZBoxBackupDetailsMsg __example__() {
        APIGetZBoxBackupDetailsMsg msg = new APIGetZBoxBackupDetailsMsg();

        msg.setUuid(uuid(ZBoxBackupVO.class));
        return msg;
    }
}
