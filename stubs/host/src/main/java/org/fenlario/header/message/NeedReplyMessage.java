// Stand-in for the host: a message whose sender waits for a MessageReply.
package org.fenlario.header.message;

import java.util.List;

public abstract class NeedReplyMessage extends Message {
    private long timeout = -1;
    private List<String> systemTags;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public List<String> getSystemTags() {
        return systemTags;
    }

    public void setSystemTags(List<String> systemTags) {
        this.systemTags = systemTags;
    }
}
