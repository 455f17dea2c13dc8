/*
 * Innermost failure closure: when the single-call advice proceeds, it calls fail_aroundBody4 with
 * the completion and the error code from state slot 1, failing the trigger.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$14$1$AjcClosure5 extends AroundClosure {
    public ZBoxBackupBase$14$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$14$1.fail_aroundBody4((ZBoxBackupBase$14$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
