/*
 * Outer success closure: when the async-backup advice proceeds, it calls success_aroundBody2,
 * which enters the single-call advice.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$14$1$AjcClosure3 extends AroundClosure {
    public ZBoxBackupBase$14$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        ZBoxBackupBase$14$1.success_aroundBody2((ZBoxBackupBase$14$1) args[0]);
        return null;
    }
}
