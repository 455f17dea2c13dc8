// Stand-in for the host: a bean that the bus registers under its service id when the context is refreshed.
package org.fenlario.core.cloudbus;

public interface CloudBusService extends CloudBusMessageHandler {
    String getServiceId();
}
