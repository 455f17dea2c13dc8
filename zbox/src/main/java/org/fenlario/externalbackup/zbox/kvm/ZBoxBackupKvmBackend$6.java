/*
 * Finishes a successful volume backup flow. It stamps the backup info with the current time, puts
 * the info on the prepared reply, and sends the reply for the inner message over the bus. handle
 * runs SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice with a
 * closure holding this and data; that closure calls handle_aroundBody0. The flow data map is not
 * read by the body.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.sql.Timestamp;
import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerReply;
import org.fenlario.externalbackup.zbox.ZBoxVolumeBackupInfo;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupKvmBackend$6
extends FlowDoneHandler {
    final ZBoxBackupKvmBackend backend;
    private final ZBoxVolumeBackupInfo info;
    private final CreateVolumeZBoxBackupInnerReply reply;
    private final CreateVolumeZBoxBackupInnerMsg msg;

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new ZBoxBackupKvmBackend$6$AjcClosure1(new Object[]{this, data}));
    }

    // original handle body, run inside the woven aspect
    static final void handle_aroundBody0(ZBoxBackupKvmBackend$6 self, Map data) {
        // The create date is the time the flow finishes, not the time the upload finished.
        self.info.setCreateDate(new Timestamp(System.currentTimeMillis()));
        self.reply.setInfo(self.info);
        // The reply is sent only after setInfo, so the receiver gets the completed info with size,
        // path and date.
        self.backend.bus.reply(self.msg, self.reply);
    }

    ZBoxBackupKvmBackend$6(ZBoxBackupKvmBackend backend, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, ZBoxVolumeBackupInfo info, CreateVolumeZBoxBackupInnerReply reply, CreateVolumeZBoxBackupInnerMsg msg) {
        super(asyncBackup, asyncBackups);
        this.backend = backend;
        this.info = info;
        this.reply = reply;
        this.msg = msg;
        // Runs after all fields are set, so the HasThreadContextAspect after advice sees a fully
        // built handler.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
