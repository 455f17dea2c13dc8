/*
 * Closure handed to AsyncBackupAspect's around advice; its run resumes the real handle body of
 * ZBoxBackupBase$16.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$16$AjcClosure1 extends AroundClosure {
    public ZBoxBackupBase$16$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The handler comes from args[0], while errorCode and data come from state slots 1 and 2.
        ZBoxBackupBase$16.handle_aroundBody0((ZBoxBackupBase$16) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
