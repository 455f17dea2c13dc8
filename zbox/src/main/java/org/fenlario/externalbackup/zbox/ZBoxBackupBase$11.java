/*
 * Flow error handler for the same create-backup message and reply types as ZBoxBackupBase$10. When
 * the chain fails, it puts the error code on the prepared reply and sends that reply back for the
 * original message, so the caller hears back on failure as well as on success. The body sits in
 * handle_aroundBody0, behind the thread-context and async-backup advice.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$11 extends FlowErrorHandler {
    ZBoxBackupBase$11(ZBoxBackupBase base, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, CreateBackupStorageZBoxBackupReply reply, CreateBackupStorageZBoxBackupMsg msg) {
        super(asyncBackup, asyncBackups);
        this.base = base;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    final ZBoxBackupBase base;

    private final CreateBackupStorageZBoxBackupReply reply;

    private final CreateBackupStorageZBoxBackupMsg msg;

    @Override
    public void handle(ErrorCode errCode, Map data) {
        // woven advice: restore thread context, then run the body under the async backup aspect
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new ZBoxBackupBase$11$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupBase$11 handler, ErrorCode errCode, Map data) {
        // The error has to be set before bus.reply because the reply object is sent as it stands;
        // the data map is ignored.
        handler.reply.setError(errCode);
        handler.base.bus.reply(handler.msg, handler.reply);
    }
}
