// Stand-in for the host: the VM service, as far as the plug-in sends to it (overlay messages).
package org.fenlario.compute.vm;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.OverlayMessage;
import org.fenlario.header.vm.VmInstanceConstant;

public class VmInstanceService implements CloudBusService {
    @Autowired
    private CloudBus bus;

    @Override
    public String getServiceId() {
        return VmInstanceConstant.SERVICE_ID;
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
