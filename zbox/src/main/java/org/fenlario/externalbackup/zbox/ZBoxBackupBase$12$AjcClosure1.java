/*
 * Closure resuming ZBoxBackupBase$12's callback body: on proceed it calls run_aroundBody0 with the
 * callback and the captured reply.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupBase$12$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$12$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$12.run_aroundBody0((ZBoxBackupBase$12) args[0], (MessageReply) state[1]);
        return null;
    }
}
