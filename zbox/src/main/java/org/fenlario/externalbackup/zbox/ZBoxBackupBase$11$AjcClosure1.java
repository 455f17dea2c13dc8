/*
 * Closure resuming ZBoxBackupBase$11's error handler: on proceed it calls handle_aroundBody0 with
 * the handler plus the error code and data from state slots 1 and 2.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$11$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$11$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$11.handle_aroundBody0((ZBoxBackupBase$11) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
