package org.fenlario.externalbackup;

/**
 * The message that backs up one VM of a host; extensions may reorder a list of them.
 */
public interface CreateVmExternalBackupMessage extends ExternalBackupMessage {
    String getVmInstanceUuid();

    String getHostUuid();
}
