/*
 * A flow done handler that reports success to the captured Completion once the flow has finished.
 * The constructor calls HasThreadContextAspect's after advice once super has run. handle applies
 * SetThreadContextAspect's before advice, then passes the body to AsyncBackupAspect's around
 * advice through ZBoxBackupBase$24$AjcClosure1, which calls handle_aroundBody0.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZBoxBackupBase$24 extends FlowDoneHandler {
    final ZBoxBackupBase base;
    private final Completion completion;

    ZBoxBackupBase$24(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.base = base;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // The array order {this, data} must match the index the closure reads the map from.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZBoxBackupBase$24$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupBase$24 ajc$this, Map data) {
        // The flow data map is carried along but never read.
        ajc$this.completion.success();
    }
}
