/*
 * Event callback that checks whether garbage-collector jobs matching a name pattern are still
 * pending. Once none are, it reports success to the completion.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.cloudbus.AutoOffEventCallback;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.header.core.Completion;

class ZBoxBackupBase$2 extends AutoOffEventCallback {
    ZBoxBackupBase$2(ZBoxBackupBase base, String gcNamePrefix, String gcNameSuffix, Completion completion) {
        this.base = base;
        this.gcNamePrefix = gcNamePrefix;
        this.gcNameSuffix = gcNameSuffix;
        this.completion = completion;
    }

    @Override
    protected boolean run(Map tokens, Object data) {
        // Builds the LIKE pattern prefix + "%" + suffix. For example, prefix "gc-" and suffix "-x"
        // match "gc-123-x". Any such job not in Done status counts as still running.
        boolean stillRecover = Q.New(GarbageCollectorVO.class).like(GarbageCollectorVO_.name, this.gcNamePrefix + "%" + this.gcNameSuffix).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists();
        if (stillRecover) {
            // While a matching job remains, it returns false without touching the completion, so
            // success waits for a later event.
            return false;
        }
        this.completion.success();
        // true is returned only after completion.success has been called.
        return true;
    }

    private final Completion completion;
    private final String gcNamePrefix;
    private final String gcNameSuffix;
    final ZBoxBackupBase base;
}
