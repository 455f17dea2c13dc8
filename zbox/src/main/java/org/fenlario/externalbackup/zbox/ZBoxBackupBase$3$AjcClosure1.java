/*
 * The closure through which AsyncBackupAspect's around advice reaches ZBoxBackupBase$3's body. It
 * takes the callback from args[0] and the MessageReply from state[1].
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupBase$3$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupBase$3.run_aroundBody0((ZBoxBackupBase$3) args[0], (MessageReply) state[1]);
        return null;
    }
}
