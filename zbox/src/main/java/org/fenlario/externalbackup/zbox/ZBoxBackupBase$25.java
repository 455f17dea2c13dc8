/*
 * A flow error handler that passes the flow's failure ErrorCode to the captured Completion, so the
 * caller hears of any failed step. The constructor calls HasThreadContextAspect's after advice.
 * handle applies SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice,
 * which reaches handle_aroundBody0 through ZBoxBackupBase$25$AjcClosure1.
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

class ZBoxBackupBase$25 extends FlowErrorHandler {
    final ZBoxBackupBase base;
    private final Completion completion;

    ZBoxBackupBase$25(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.base = base;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // The order {this, errCode, data} must stay as it is, because the closure casts state[1]
        // to ErrorCode and state[2] to Map.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZBoxBackupBase$25$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(ZBoxBackupBase$25 ajc$this, ErrorCode errCode, Map data) {
        // The error is passed on unchanged, and the data map is not used.
        ajc$this.completion.fail(errCode);
    }
}
