package org.fenlario.externalbackup;

/**
 * Where one backed-up resource stands within a backup.
 */
public enum ResourceBackupState {
    Waiting,
    Creating,
    Ready
}
