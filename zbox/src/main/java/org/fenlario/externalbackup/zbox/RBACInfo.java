/*
 * Names the zbox-backup permission and limits every API under it to admins; its SDK classes go
 * into the zbox SDK package.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.identity.rbac.RBACDescription;
import org.fenlario.header.rest.SDKPackage;

@SDKPackage(packageName = "org.fenlario.sdk.zbox")
public class RBACInfo implements RBACDescription {
    @Override
    public String permissionName() {
        return "zbox-backup";
    }

    @Override
    public void permissions() {
        permissionBuilder()
                .adminOnlyForAll()
                .build();
    }
}
