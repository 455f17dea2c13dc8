/*
 * Flow done handler that reports a finished chain to a caller's Completion by calling its success.
 * handle only runs the thread-context and async-backup advice. The body, handle_aroundBody0, is
 * reached through ZBoxBackupBase$15$AjcClosure1 when that advice proceeds.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupBase$15 extends FlowDoneHandler {
    ZBoxBackupBase$15(ZBoxBackupBase base, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, Completion completion) {
        super(asyncBackup, asyncBackups);
        this.base = base;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    final ZBoxBackupBase base;

    private final Completion completion;

    @Override
    public void handle(Map data) {
        // woven advice: restore thread context, then run the body under the async backup aspect
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new ZBoxBackupBase$15$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupBase$15 handler, Map data) {
        // The flow data map is ignored and no result is passed on; the completion learns only that
        // the chain succeeded.
        handler.completion.success();
    }
}
