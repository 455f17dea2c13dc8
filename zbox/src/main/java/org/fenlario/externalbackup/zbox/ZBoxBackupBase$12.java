/*
 * Bus callback for a recover-backup request that relays the downstream outcome to the original
 * sender. A failed downstream reply copies its error onto the prepared
 * RecoverBackupStorageZBoxBackupReply, while a successful one leaves that reply untouched. The
 * body runs in run_aroundBody0, behind the thread-context and async-backup advice.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$12 extends CloudBusCallBack {
    ZBoxBackupBase$12(ZBoxBackupBase base, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, RecoverBackupStorageZBoxBackupReply reply, RecoverBackupStorageZBoxBackupMsg msg) {
        super(asyncBackup, asyncBackups);
        this.base = base;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    final ZBoxBackupBase base;

    private final RecoverBackupStorageZBoxBackupReply reply;

    private final RecoverBackupStorageZBoxBackupMsg msg;

    @Override
    public void run(MessageReply reply) {
        // woven advice: restore thread context, then run the body under the async backup aspect
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ZBoxBackupBase$12$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$12 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.reply.setError(reply.getError());
        }
        // Reached on both branches, so each call sends exactly one reply for the original message;
        // on success the prepared reply goes out unchanged.
        callback.base.bus.reply(callback.msg, callback.reply);
    }
}
