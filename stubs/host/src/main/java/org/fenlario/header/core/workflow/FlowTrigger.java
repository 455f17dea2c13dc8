// Stand-in for the host: what a flow calls to go on, or to fail the chain.
package org.fenlario.header.core.workflow;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.errorcode.ErrorCode;

public interface FlowTrigger extends AsyncBackup {
    void next();

    void fail(ErrorCode errorCode);
}
