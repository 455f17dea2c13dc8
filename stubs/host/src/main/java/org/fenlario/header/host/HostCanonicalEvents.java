// Stand-in for the host: the event paths of hosts and the data they carry.
package org.fenlario.header.host;

public class HostCanonicalEvents {
    public static final String HOST_STATUS_CHANGED_PATH = "/host/status/change";

    public static class HostStatusChangedData {
        private String newStatus;

        public String getNewStatus() {
            return newStatus;
        }

        public void setNewStatus(String newStatus) {
            this.newStatus = newStatus;
        }
    }
}
