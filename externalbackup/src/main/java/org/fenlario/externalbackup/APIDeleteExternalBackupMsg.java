/*
 * A REST DELETE on /externalbackup/{uuid}. Through ExternalBackupMessage, the service hands it to
 * the backup that uuid names.
 */
package org.fenlario.externalbackup;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Deletes a backup: its bits on the device, then its record.
 */
@RestRequest(path = "/externalbackup/{uuid}",
        responseClass = APIDeleteExternalBackupEvent.class,
        method = HttpMethod.DELETE)
public class APIDeleteExternalBackupMsg extends APIMessage implements ExternalBackupMessage {
    @APIParam(resourceType = ExternalBackupVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The service looks up the record by this uuid and picks its factory by the record's type; an
     * unknown uuid is answered with an error.
     */
    @Override
    public String getExternalBackupUuid() {
        return uuid;
    }
}
