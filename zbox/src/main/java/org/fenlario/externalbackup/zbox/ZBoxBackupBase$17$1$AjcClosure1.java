/*
 * Closure that the around advice calls to resume ZBoxBackupBase$17$1.run's body, passing the
 * callback from args[0] and the reply from state[1].
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupBase$17$1$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$17$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$17$1.run_aroundBody0((ZBoxBackupBase$17$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
