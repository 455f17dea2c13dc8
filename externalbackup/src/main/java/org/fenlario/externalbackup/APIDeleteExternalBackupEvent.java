/*
 * The API event answering APIDeleteExternalBackupMsg, as its REST responseClass names; it carries
 * nothing beyond the base event.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.APIEvent;

public class APIDeleteExternalBackupEvent extends APIEvent {
    public APIDeleteExternalBackupEvent() {
    }

    public APIDeleteExternalBackupEvent(String apiId) {
        super(apiId);
    }
}
