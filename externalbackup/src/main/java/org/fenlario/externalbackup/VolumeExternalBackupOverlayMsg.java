package org.fenlario.externalbackup;

import org.fenlario.header.message.OverlayMessage;

/**
 * Carries a backup message through the volume's own service; the volume service passes the inner
 * message on and answers with its reply.
 */
public class VolumeExternalBackupOverlayMsg extends OverlayMessage {
    private String volumeUuid;

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }
}
