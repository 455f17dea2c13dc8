/*
 * The closure that lets CompletionSingleCallAspect's around advice run fail_aroundBody4 of
 * ZBoxBackupBase$6. It takes that object from args[0] and the ErrorCode from state[1].
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$6$AjcClosure5 extends AroundClosure {
    public ZBoxBackupBase$6$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$6.fail_aroundBody4((ZBoxBackupBase$6) args[0], (ErrorCode) state[1]);
        return null;
    }
}
