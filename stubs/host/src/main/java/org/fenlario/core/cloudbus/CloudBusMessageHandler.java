// Stand-in for the host: what a service registers on the bus.
package org.fenlario.core.cloudbus;

import org.fenlario.header.message.Message;

public interface CloudBusMessageHandler {
    void handleMessage(Message msg);
}
