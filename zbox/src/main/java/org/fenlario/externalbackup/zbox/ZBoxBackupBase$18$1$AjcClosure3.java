/*
 * Outer success closure: AsyncBackupAspect's around advice calls run, which enters
 * success_aroundBody2 and so the single-call advice layer.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$18$1$AjcClosure3 extends AroundClosure {
    public ZBoxBackupBase$18$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupBase$18$1.success_aroundBody2((ZBoxBackupBase$18$1) args[0]);
        return null;
    }
}
