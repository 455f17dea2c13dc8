/*
 * Error handler for the backup flow: it puts the failing ErrorCode on the reply and answers the
 * originating message over the bus, so the requester gets a reply on failure as well as on
 * success. handle applies the thread-context before advice, then runs its body through
 * AsyncBackupAspect's around advice.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupKvmBackend$4 extends FlowErrorHandler {
    final ZBoxBackupKvmBackend backend;
    private final CreateVmZBoxBackupInnerReply reply;
    private final CreateVmZBoxBackupInnerMsg msg;

    ZBoxBackupKvmBackend$4(ZBoxBackupKvmBackend backend, AsyncBackup backup, AsyncBackup[] backups,
            CreateVmZBoxBackupInnerReply reply, CreateVmZBoxBackupInnerMsg msg) {
        super(backup, backups);
        this.backend = backend;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new ZBoxBackupKvmBackend$4$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupKvmBackend$4 self, ErrorCode errCode, Map data) {
        // The error is set before bus.reply so the reply that goes out already carries it.
        self.reply.setError(errCode);
        self.backend.bus.reply(self.msg, self.reply);
    }
}
