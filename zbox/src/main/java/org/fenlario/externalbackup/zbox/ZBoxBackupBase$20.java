/*
 * Flow done handler that reports success to the stored Completion when the workflow finishes.
 * handle applies the thread-context before advice, then passes its body to AsyncBackupAspect's
 * around advice through ZBoxBackupBase$20$AjcClosure1. The body ignores the flow's data map.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupBase$20 extends FlowDoneHandler {
    ZBoxBackupBase$20(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] asyncBackups, Completion completion) {
        super(backup, asyncBackups);
        this.base = base;
        this.completion = completion;
        // HasThreadContextAspect's after advice runs last, once base and completion are assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // Packs {this, data}; the order must match ZBoxBackupBase$20$AjcClosure1.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZBoxBackupBase$20$AjcClosure1(new Object[]{this, data}));
    }

    /**
     * Only completion.success is called, so nothing from data is handed back to the caller.
     */
    static final void handle_aroundBody0(ZBoxBackupBase$20 ajc$this, Map map) {
        ajc$this.completion.success();
    }
    private final Completion completion;
    final ZBoxBackupBase base;
}
