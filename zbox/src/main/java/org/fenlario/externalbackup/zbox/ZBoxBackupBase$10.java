/*
 * Flow completion handler for a create-backup request. Once the flow chain succeeds, it stamps the
 * backup info with the current time, attaches the info to the prepared reply and sends that reply
 * back for the original message over the base's bus. handle only runs the advice; the body is in
 * handle_aroundBody0, reached through ZBoxBackupBase$10$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import java.sql.Timestamp;
import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupBase$10 extends FlowDoneHandler {
    ZBoxBackupBase$10(ZBoxBackupBase base, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, ZBoxBackupStorageBackupInfo info, CreateBackupStorageZBoxBackupReply reply, CreateBackupStorageZBoxBackupMsg msg) {
        super(asyncBackup, asyncBackups);
        this.base = base;
        this.info = info;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    final ZBoxBackupBase base;

    private final ZBoxBackupStorageBackupInfo info;

    private final CreateBackupStorageZBoxBackupReply reply;

    private final CreateBackupStorageZBoxBackupMsg msg;

    @Override
    public void handle(Map data) {
        // woven advice: restore thread context, then run the body under the async backup aspect
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new ZBoxBackupBase$10$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupBase$10 handler, Map data) {
        // The creation date is the moment the flow finished, from System.currentTimeMillis, not
        // the moment the request arrived.
        handler.info.setCreateDate(new Timestamp(System.currentTimeMillis()));

        // The data map is not read; the reply is built only from fields captured at construction.
        handler.reply.setInfo(handler.info);
        handler.base.bus.reply(handler.msg, handler.reply);
    }
}
