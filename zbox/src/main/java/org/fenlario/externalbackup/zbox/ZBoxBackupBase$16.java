/*
 * Flow error handler that passes a workflow failure's error code on to the Completion it was
 * given. handle first applies the thread-context before advice, then hands its body to
 * AsyncBackupAspect's around advice through ZBoxBackupBase$16$AjcClosure1, whose run reaches
 * handle_aroundBody0.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$16 extends FlowErrorHandler {
    ZBoxBackupBase$16(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] asyncBackups, Completion completion) {
        super(backup, asyncBackups);
        this.base = base;
        this.completion = completion;
        // HasThreadContextAspect's after advice is applied last, once base and completion are
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(ErrorCode errorCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // Packs {this, errorCode, data} into the closure; the indexes must match what
        // ZBoxBackupBase$16$AjcClosure1 reads.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZBoxBackupBase$16$AjcClosure1(new Object[]{this, errorCode, data}));
    }

    /**
     * The real body ignores the data map; only errorCode reaches completion.fail.
     */
    static final void handle_aroundBody0(ZBoxBackupBase$16 ajc$this, ErrorCode errorCode, Map map) {
        ajc$this.completion.fail(errorCode);
    }
    /**
     * Caller's completion; fail is the only method this handler calls on it.
     */
    private final Completion completion;
    final ZBoxBackupBase base;
}
