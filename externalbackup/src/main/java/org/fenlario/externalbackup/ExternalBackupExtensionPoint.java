package org.fenlario.externalbackup;

import java.util.List;

/**
 * Lets a plug-in reorder, in place, the VMs a backup is about to back up.
 */
public interface ExternalBackupExtensionPoint {
    void sortBackupVm(List<CreateVmExternalBackupMessage> msgs);
}
