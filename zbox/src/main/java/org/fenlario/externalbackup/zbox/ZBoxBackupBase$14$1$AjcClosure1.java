/*
 * Innermost success closure: when the single-call advice proceeds, it calls success_aroundBody0,
 * which advances the flow trigger.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$14$1$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$14$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupBase$14$1.success_aroundBody0((ZBoxBackupBase$14$1) args[0]);
        return null;
    }
}
