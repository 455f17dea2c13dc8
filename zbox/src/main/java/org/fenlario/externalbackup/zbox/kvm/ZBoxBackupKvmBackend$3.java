/*
 * Success handler for the backup flow: it finalizes the VM backup info and sends it as the reply
 * to the originating message over the bus. handle first applies the thread-context before advice,
 * then runs its body through AsyncBackupAspect's around advice via a closure holding this and the
 * data map.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.sql.Timestamp;
import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerReply;
import org.fenlario.externalbackup.zbox.ZBoxVmBackupInfo;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupKvmBackend$3 extends FlowDoneHandler {
    final ZBoxBackupKvmBackend backend;
    private final ZBoxVmBackupInfo info;
    private final CreateVmZBoxBackupInnerReply reply;
    private final CreateVmZBoxBackupInnerMsg msg;

    ZBoxBackupKvmBackend$3(ZBoxBackupKvmBackend backend, AsyncBackup backup, AsyncBackup[] backups,
            ZBoxVmBackupInfo info, CreateVmZBoxBackupInnerReply reply, CreateVmZBoxBackupInnerMsg msg) {
        super(backup, backups);
        this.backend = backend;
        this.info = info;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new ZBoxBackupKvmBackend$3$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupKvmBackend$3 self, Map data) {
        // The total size is refreshed and the creation time stamped before the info is attached to
        // the reply, so the sent reply carries both.
        self.info.refreshTotalSize();
        self.info.setCreateDate(new Timestamp(System.currentTimeMillis()));
        self.reply.setInfo(self.info);
        self.backend.bus.reply(self.msg, self.reply);
    }
}
