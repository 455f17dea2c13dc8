/*
 * Innermost fail closure used by CompletionSingleCallAspect. run hands the completion from args[0]
 * and errorCode from state[1] to fail_aroundBody4, which logs and continues.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$18$1$AjcClosure5 extends AroundClosure {
    public ZBoxBackupBase$18$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$18$1.fail_aroundBody4((ZBoxBackupBase$18$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
