package org.fenlario.externalbackup;

/**
 * A message the service hands to the backup whose uuid it names.
 */
public interface ExternalBackupMessage {
    String getExternalBackupUuid();
}
