/*
 * The closure that AsyncBackupAspect's around advice runs to reach the done handler's body. It
 * takes the handler from args[0] and the data map from state[1], as packed in handle.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$24$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$24$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$24.handle_aroundBody0((ZBoxBackupBase$24) args[0], (Map) state[1]);
        return null;
    }
}
