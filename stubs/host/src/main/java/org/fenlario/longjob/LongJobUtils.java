// Stand-in for the host: what a long job's work asks about its job.
package org.fenlario.longjob;

import java.util.List;

import org.fenlario.core.aspect.ThreadContext;
import org.fenlario.core.db.Q;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;

/**
 * The running job is the one whose API id the thread context holds (ThreadContext.API, set by the
 * long job runner and carried along by the aspects and the bus).
 */
public class LongJobUtils {
    /** True when the thread works for a long job that is being canceled or is canceled. */
    public static boolean jobCanceled() {
        String apiId = ThreadContext.get(ThreadContext.API);
        if (apiId == null) {
            return false;
        }
        return Q.New(LongJobVO.class).eq(LongJobVO_.apiId, apiId)
                .in(LongJobVO_.state, List.of(LongJobState.Canceling, LongJobState.Canceled))
                .isExists();
    }

    /** A CANCELED error when the thread's long job is canceled, else null. */
    public static ErrorCode buildErrIfCanceled() {
        if (!jobCanceled()) {
            return null;
        }
        return new ErrorCode(SysErrors.CANCELED.toString(), "the long job is canceled",
                String.format("the long job of the API call[id:%s] is canceled", ThreadContext.get(ThreadContext.API)));
    }

    /** An INTERRUPTED error for the job, caused by the given error: the job can be resumed. */
    public static ErrorCode interruptedErr(String jobUuid, ErrorCode cause) {
        ErrorCode err = new ErrorCode(SysErrors.INTERRUPTED.toString(), "the long job is interrupted",
                String.format("the long job[uuid:%s] is interrupted", jobUuid));
        err.setCause(cause);
        return err;
    }
}
