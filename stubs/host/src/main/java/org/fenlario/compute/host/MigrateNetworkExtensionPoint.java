// Stand-in for the host: gives the addresses two hosts use to reach each other for a migration.
package org.fenlario.compute.host;

public interface MigrateNetworkExtensionPoint {
    class MigrateInfo {
        /** The source host's own address on the migration network. */
        public String srcMigrationAddress;
    }

    /** The addresses for moving a VM from srcHostUuid to dstHostUuid, or null when this extension has none. */
    MigrateInfo getMigrationAddressForVM(String srcHostUuid, String dstHostUuid);
}
