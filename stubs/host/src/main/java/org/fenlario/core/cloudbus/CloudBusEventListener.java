// Stand-in for the host: a listener of published API events.
package org.fenlario.core.cloudbus;

import org.fenlario.header.message.APIEvent;

public interface CloudBusEventListener {
    void handle(APIEvent event);
}
