package org.fenlario.externalbackup;

/**
 * The service id of the external-backup service and the keys under which the create chain finds
 * the spec and the create message in its flow data.
 */
public class ExternalBackupConstants {
    public static final String SERVICE_ID = "externalbackup";

    public static final String EXTERNAL_BACKUP_SPEC = "ExternalBackupSpec";
    public static final String EXTERNAL_BACKUP_MSG = "ExternalBackupMsg";
}
