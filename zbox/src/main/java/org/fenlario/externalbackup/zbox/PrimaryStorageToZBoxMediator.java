/*
 * Declares what a primary storage type must offer to move volume data between its storage, reached
 * through a given host, and a zbox path, with an overwrite flag on each transfer. It also declares
 * a per-host check on a primary storage. Upload reports a long value through its completion, while
 * download and the check report only success or failure.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.externalbackup.ExternalBackupInventory;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryToExternalStorageMediator;

public interface PrimaryStorageToZBoxMediator extends PrimaryToExternalStorageMediator {
    void downloadBits(PrimaryStorageInventory primaryStorageInventory, String volumeInstallPath, ExternalBackupInventory backupInventory,
                             String zboxPath, String hostUuid, String volumeUuid, boolean overwrite, Completion completion);

    void uploadBits(PrimaryStorageInventory primaryStorageInventory, String volumeInstallPath, ExternalBackupInventory backupInventory,
                    String zboxPath, String hostUuid, boolean overwrite, ReturnValueCompletion<Long> completion);

    void checkDownload(String primaryStorageUuid, String hostUuid, Completion completion);
}
