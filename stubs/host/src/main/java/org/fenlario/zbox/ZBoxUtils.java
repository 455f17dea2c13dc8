// Stand-in for the host: helpers of the ZBox module.
package org.fenlario.zbox;

import org.fenlario.core.Platform;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxUtils {
    /** The error for a resource (what: e.g. "backup storage") that is not the one attached to the ZBox. */
    public static ErrorCode waitZboxAttachError(String what, String uuid) {
        return Platform.operr("the %s[uuid:%s] is not attached to the zbox; attach the zbox to it and try again", what, uuid);
    }
}
