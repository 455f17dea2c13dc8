// Stand-in for the host: connection status of a host.
package org.fenlario.header.host;

public enum HostStatus {
    Connecting,
    Connected,
    Disconnected
}
