/*
 * Closure that resumes ZBoxBackupBase$1's callback body: when the around advice proceeds, it calls
 * run_aroundBody0 with the callback and the captured reply.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupBase$1$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$1.run_aroundBody0((ZBoxBackupBase$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
