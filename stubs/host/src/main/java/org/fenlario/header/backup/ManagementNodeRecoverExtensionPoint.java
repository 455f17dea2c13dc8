// Stand-in for the host: a module that has state to keep beside a management node backup.
package org.fenlario.header.backup;

import java.util.List;
import java.util.Map;

public interface ManagementNodeRecoverExtensionPoint {
    String getServiceId();

    /** The infos to keep, grouped by a name of the module's choice. */
    Map<String, List<NonBackupInfo>> getNonBackupInfos();
}
