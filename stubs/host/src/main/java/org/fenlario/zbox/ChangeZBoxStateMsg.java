// Stand-in for the host: asks the ZBox service to put a ZBox (uuid) into a state.
package org.fenlario.zbox;

import org.fenlario.header.message.NeedReplyMessage;

public class ChangeZBoxStateMsg extends NeedReplyMessage {
    private String uuid;
    private ZBoxState state;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ZBoxState getState() {
        return state;
    }

    public void setState(ZBoxState state) {
        this.state = state;
    }
}
