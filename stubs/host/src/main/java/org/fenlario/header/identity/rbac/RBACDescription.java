// Stand-in for the host: a module's description of its API permission.
package org.fenlario.header.identity.rbac;

public interface RBACDescription {
    String permissionName();

    /** Builds the permission through permissionBuilder(). */
    void permissions();

    default PermissionBuilder permissionBuilder() {
        return new PermissionBuilder(permissionName());
    }

    class Permission {
        private final String name;
        private final boolean adminOnly;

        public Permission(String name, boolean adminOnly) {
            this.name = name;
            this.adminOnly = adminOnly;
        }

        public String getName() {
            return name;
        }

        public boolean isAdminOnly() {
            return adminOnly;
        }
    }

    class PermissionBuilder {
        private final String name;
        private boolean adminOnly;

        public PermissionBuilder(String name) {
            this.name = name;
        }

        /** Every API under the permission is for admins only. */
        public PermissionBuilder adminOnlyForAll() {
            adminOnly = true;
            return this;
        }

        public Permission build() {
            return new Permission(name, adminOnly);
        }
    }
}
