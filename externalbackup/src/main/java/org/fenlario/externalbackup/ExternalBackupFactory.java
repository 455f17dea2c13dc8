package org.fenlario.externalbackup;

import org.fenlario.header.core.workflow.FlowChain;

/**
 * One factory bean per backup type; the service picks it by the type of the create message or of
 * the record.
 */
public interface ExternalBackupFactory {
    String getBackupType();

    /**
     * Persists the record of the type from the filled base record (uuid, name, version, ...) and
     * returns it.
     */
    ExternalBackupVO createExternalBackup(ExternalBackupVO vo, CreateExternalBackupMsg msg);

    ExternalBackupInventory getInventory(ExternalBackupVO vo);

    ExternalBackupVO getEntity(String uuid);

    ExternalBackup getExternalBackup(ExternalBackupVO vo);

    FlowChain getCreateBackupFlowChain();

    FlowChain getRecoverBackupFlowChain();

    ExternalBackupSpec createBackupSpec(ExternalBackupVO vo, CreateExternalBackupMsg msg);
}
