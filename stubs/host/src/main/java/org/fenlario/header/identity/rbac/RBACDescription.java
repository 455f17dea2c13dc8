// Stand-in for the host: a module's description of its API permission.
package org.fenlario.header.identity.rbac;

public interface RBACDescription {
    String permissionName();

    /** Builds the permission through permissionBuilder(). */
    void permissions();

    default PermissionBuilder permissionBuilder() {
        return new PermissionBuilder();
    }

    /** The one-node stand-in checks no permissions, so the builder keeps nothing. */
    class PermissionBuilder {
        /** Every API under the permission is for admins only. */
        public PermissionBuilder adminOnlyForAll() {
            return this;
        }

        public void build() {
        }
    }
}
