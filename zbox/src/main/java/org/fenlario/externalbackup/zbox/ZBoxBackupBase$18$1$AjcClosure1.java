/*
 * Innermost success closure: CompletionSingleCallAspect's around advice calls run to reach
 * success_aroundBody0, which advances the trigger.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$18$1$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$18$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupBase$18$1.success_aroundBody0((ZBoxBackupBase$18$1) args[0]);
        return null;
    }
}
