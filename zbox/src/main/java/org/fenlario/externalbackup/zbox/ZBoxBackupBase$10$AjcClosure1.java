/*
 * Closure resuming ZBoxBackupBase$10's done handler: on proceed it calls handle_aroundBody0 with
 * the handler and the captured flow data.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$10$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$10$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$10.handle_aroundBody0((ZBoxBackupBase$10) args[0], (Map) state[1]);
        return null;
    }
}
