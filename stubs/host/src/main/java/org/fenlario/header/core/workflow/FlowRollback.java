// Stand-in for the host: what a flow calls when its rollback is done.
package org.fenlario.header.core.workflow;

import org.fenlario.header.core.AsyncBackup;

public interface FlowRollback extends AsyncBackup {
    void rollback();
}
