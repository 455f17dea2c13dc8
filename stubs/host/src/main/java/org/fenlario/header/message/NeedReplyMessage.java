// Stand-in for the host: a message whose sender waits for a MessageReply.
package org.fenlario.header.message;

import java.util.List;

public abstract class NeedReplyMessage extends Message {
    private List<String> systemTags;

    public List<String> getSystemTags() {
        return systemTags;
    }

    public void setSystemTags(List<String> systemTags) {
        this.systemTags = systemTags;
    }
}
