// Stand-in for the host: the VM and the volume services, as far as the plug-in sends to them (overlay messages).
package org.fenlario.compute;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.OverlayMessage;

public class OverlayMessageService implements CloudBusService {
    @Autowired
    private CloudBus bus;

    private final String serviceId;

    public OverlayMessageService(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof OverlayMessage) {
            handle((OverlayMessage) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /** The inner message already names its service; its reply answers the overlay. */
    private void handle(OverlayMessage msg) {
        bus.send(msg.getMessage(), new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                bus.reply(msg, reply);
            }
        });
    }
}
