/*
 * Handles a failed volume backup flow by putting the error code on the prepared reply and sending
 * it for the inner message over the bus. The constructor stores the backend, reply and message,
 * then runs HasThreadContextAspect's after advice. handle runs SetThreadContextAspect's before
 * advice, then AsyncBackupAspect's around advice with a closure that calls handle_aroundBody0.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupKvmBackend$7
extends FlowErrorHandler {
    final ZBoxBackupKvmBackend backend;
    private final CreateVolumeZBoxBackupInnerReply reply;
    private final CreateVolumeZBoxBackupInnerMsg msg;

    ZBoxBackupKvmBackend$7(ZBoxBackupKvmBackend backend, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, CreateVolumeZBoxBackupInnerReply reply, CreateVolumeZBoxBackupInnerMsg msg) {
        super(asyncBackup, asyncBackups);
        this.backend = backend;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new ZBoxBackupKvmBackend$7$AjcClosure1(new Object[]{this, errCode, data}));
    }

    // original handle body, run inside the woven aspect
    static final void handle_aroundBody0(ZBoxBackupKvmBackend$7 self, ErrorCode errCode, Map data) {
        // The error must be set before bus.reply, so the caller sees a failed reply rather than an
        // empty success. The data map is ignored.
        self.reply.setError(errCode);
        self.backend.bus.reply(self.msg, self.reply);
    }
}
