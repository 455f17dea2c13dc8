/*
 * Outer failure closure: when the async-backup advice proceeds, it calls fail_aroundBody6 with the
 * completion and the captured error code, which enters the single-call advice.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$14$1$AjcClosure7 extends AroundClosure {
    public ZBoxBackupBase$14$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$14$1.fail_aroundBody6((ZBoxBackupBase$14$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
