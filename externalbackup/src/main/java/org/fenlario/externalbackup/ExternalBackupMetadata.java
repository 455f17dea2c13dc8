package org.fenlario.externalbackup;

/**
 * Base of a backup type's metadata (kept as JSON in ExternalBackupMetadataVO): the database
 * version the backup was taken on.
 */
public class ExternalBackupMetadata {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
