/*
 * The closure that AsyncBackupAspect's around advice runs to reach the error handler's body. It
 * takes the handler from args[0] and the ErrorCode and data map from state[1] and state[2], in the
 * order that handle packs them.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$25$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$25$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$25.handle_aroundBody0((ZBoxBackupBase$25) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
