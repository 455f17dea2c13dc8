/*
 * Closure that AsyncBackupAspect's around advice runs to reach
 * ZBoxBackupBase$20.handle_aroundBody0, taking the handler from args[0] and the data map from
 * state[1].
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$20$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$20$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$20.handle_aroundBody0((ZBoxBackupBase$20) args[0], (Map) state[1]);
        return null;
    }
}
