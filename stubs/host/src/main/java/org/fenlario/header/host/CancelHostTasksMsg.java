// Stand-in for the host: asks the host service to cancel the host tasks started by one API call.
package org.fenlario.header.host;

import org.fenlario.header.message.NeedReplyMessage;

public class CancelHostTasksMsg extends NeedReplyMessage {
    private String cancellationApiId;

    public String getCancellationApiId() {
        return cancellationApiId;
    }

    public void setCancellationApiId(String cancellationApiId) {
        this.cancellationApiId = cancellationApiId;
    }
}
