// Stand-in for the host: a message that carries another message to the service owning a resource,
// which sends the inner message on and answers with its reply.
package org.fenlario.header.message;

public abstract class OverlayMessage extends NeedReplyMessage {
    private NeedReplyMessage message;

    public NeedReplyMessage getMessage() {
        return message;
    }

    public void setMessage(NeedReplyMessage message) {
        this.message = message;
    }
}
