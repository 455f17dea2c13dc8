/*
 * Writes recovery log lines for one backup. Each call writes a single line naming the resource
 * type, the resource uuid and the backup uuid.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Logs the start and the end of the recovery of each resource from a backup.
 */
public class ExternalBackupRecoverTracker {
    private static final CLogger logger = Utils.getLogger(ExternalBackupRecoverTracker.class);

    private final String backupUuid;

    /**
     * Keeps no state beyond the backup uuid, so start and complete calls are not checked for
     * pairing and may interleave across resources.
     */
    public ExternalBackupRecoverTracker(String backupUuid) {
        this.backupUuid = backupUuid;
    }

    public void startRecover(String resourceUuid, String resourceType) {
        logger.info(String.format("start recovering %s[uuid:%s] from external backup[uuid:%s]",
                resourceType, resourceUuid, backupUuid));
    }

    /**
     * A null error means the resource was recovered.
     */
    public void completeRecover(String resourceUuid, String resourceType, ErrorCode error) {
        // Logs at info on success; any non-null error is logged at warn with the error appended.
        if (error == null) {
            logger.info(String.format("recovered %s[uuid:%s] from external backup[uuid:%s]",
                    resourceType, resourceUuid, backupUuid));
        } else {
            logger.warn(String.format("failed to recover %s[uuid:%s] from external backup[uuid:%s]: %s",
                    resourceType, resourceUuid, backupUuid, error));
        }
    }
}
