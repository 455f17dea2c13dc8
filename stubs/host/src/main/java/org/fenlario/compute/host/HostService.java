// Stand-in for the host: the host service, as far as the plug-in sends to it (canceling a call's host tasks).
package org.fenlario.compute.host;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.header.host.CancelHostTasksMsg;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;

public class HostService implements CloudBusService {
    /** The id the plug-in sends host messages to. */
    public static final String SERVICE_ID = "host";

    @Autowired
    private CloudBus bus;

    @Override
    public String getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof CancelHostTasksMsg) {
            // The stand-in KVM agent runs each command synchronously within its HTTP call, so no host
            // task outlives the call that started it and there is nothing left to cancel.
            bus.reply(msg, new MessageReply());
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }
}
