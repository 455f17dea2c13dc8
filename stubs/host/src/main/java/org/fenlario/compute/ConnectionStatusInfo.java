// Stand-in for the host: the connection status that a host or backup storage starts with on a node recovered from a backup.
package org.fenlario.compute;

import java.util.regex.Pattern;

import org.fenlario.header.backup.NonBackupInfo;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.storage.backup.BackupStorageStatus;
import org.fenlario.header.storage.backup.BackupStorageVO;

/**
 * A node started on a restored database has connected to nothing yet, whatever the dump says: each
 * host and backup storage starts Disconnected and is connected again by a reconnect, whose status
 * event runs what waits for it (e.g. a recovery). Kept beside a backup through ConnectionStatusService.
 */
public class ConnectionStatusInfo implements NonBackupInfo {
    private static final Pattern HEX_UUID = Pattern.compile("[0-9a-f]{32}");

    private String table;
    private String uuid;
    private String status;

    /** For the YAML file. */
    ConnectionStatusInfo() {
    }

    public ConnectionStatusInfo(String table, String uuid, String status) {
        this.table = table;
        this.uuid = uuid;
        this.status = status;
    }

    /** The values come back from a file: only a known table, a status of its kind and a uuid of 32 hex digits make a statement. */
    @Override
    public String buildUpdateSql() {
        if (uuid == null || !HEX_UUID.matcher(uuid).matches() || !isStatusOf(table, status)) {
            throw new CloudRuntimeException(String.format("invalid connection status info[table:%s, uuid:%s, status:%s]", table, uuid, status));
        }
        return String.format("UPDATE %s SET status = '%s' WHERE uuid = '%s'", table, status, uuid);
    }

    private static boolean isStatusOf(String table, String status) {
        try {
            if (HostVO.class.getSimpleName().equals(table)) {
                return HostStatus.valueOf(status) != null;
            }
            if (BackupStorageVO.class.getSimpleName().equals(table)) {
                return BackupStorageStatus.valueOf(status) != null;
            }
            return false;
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
    }
}
