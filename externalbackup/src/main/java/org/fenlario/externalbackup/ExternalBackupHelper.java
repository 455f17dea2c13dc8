package org.fenlario.externalbackup;

import java.util.regex.Pattern;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.errorcode.OperationFailureException;

import static org.fenlario.core.Platform.operr;

/**
 * The backup label lives in the table of ExternalBackupLabelVO, so a dump of the database carries
 * it: the SQL appended to the dump of a backup sets it, and a node started on the restored
 * database finds it and recovers from that backup.
 */
public class ExternalBackupHelper {
    private static final Pattern HEX_UUID = Pattern.compile("[0-9a-fA-F]{32}");

    /**
     * SQL to append to the database dump of the backup; it runs as a literal script when the dump
     * is restored, so the uuid must be 32 hex digits before it is formatted in.
     */
    public static String getSQLToMarkBackupLabel(String backupUuid) {
        if (backupUuid == null || !HEX_UUID.matcher(backupUuid).matches()) {
            throw new OperationFailureException(operr("invalid external backup uuid[%s]", backupUuid));
        }

        return "CREATE TABLE IF NOT EXISTS `ExternalBackupLabelVO` (`backupUuid` varchar(32) NOT NULL, PRIMARY KEY (`backupUuid`));\n"
                + "DELETE FROM `ExternalBackupLabelVO`;\n"
                + String.format("INSERT INTO `ExternalBackupLabelVO` (`backupUuid`) VALUES ('%s');\n", backupUuid);
    }

    /**
     * The uuid of the backup the database was restored from, or null when there is no label.
     */
    public static String getLabelBackupUuid() {
        return Q.New(ExternalBackupLabelVO.class).select(ExternalBackupLabelVO_.backupUuid).findValue();
    }

    public static void clearLabel(String backupUuid) {
        SQL.New(ExternalBackupLabelVO.class).eq(ExternalBackupLabelVO_.backupUuid, backupUuid).delete();
    }
}
