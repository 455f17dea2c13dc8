/*
 * The closure that lets CompletionSingleCallAspect's around advice run success_aroundBody0 of
 * ZBoxBackupBase$6. It takes that object from args[0] and reads no state.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$6$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$6$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupBase$6.success_aroundBody0((ZBoxBackupBase$6) args[0]);
        return null;
    }
}
