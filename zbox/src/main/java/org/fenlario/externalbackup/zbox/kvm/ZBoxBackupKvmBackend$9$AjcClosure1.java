/*
 * An around-closure for the bus callback. run passes the callback from args[0] and the bus reply
 * from saved state[1] to run_aroundBody0.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupKvmBackend$9$AjcClosure1
extends AroundClosure {
    public ZBoxBackupKvmBackend$9$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZBoxBackupKvmBackend$9.run_aroundBody0((ZBoxBackupKvmBackend$9)args[0], (MessageReply)state[1]);
        return null;
    }
}
