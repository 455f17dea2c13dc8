package org.fenlario.externalbackup;

/**
 * State of a backup record: Creating until its create chain and complete step went through.
 */
public enum ExternalBackupState {
    Creating,
    Ready,
    Deleting
}
