// Stand-in for the host: the callback of CloudBus.send.
package org.fenlario.core.cloudbus;

import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

public abstract class CloudBusCallBack extends AbstractCompletion {
    public CloudBusCallBack(AsyncBackup one, AsyncBackup... others) {
        super(one, others);
    }

    public abstract void run(MessageReply reply);
}
