// Stand-in for the host: a piece of a module's state that a database backup does not hold; kept beside the backup and put back on recovery.
package org.fenlario.header.backup;

public interface NonBackupInfo {
    /** The SQL statement that puts this info back into the restored database, or null for none. */
    String buildUpdateSql();
}
