/*
 * Workflow step that backs up the management database onto a ZBox. It reads the backup spec from
 * the shared flow data and finds the management node that the ZBox is attached to. It then sends
 * that node a CreateDatabaseZBoxBackupMsg whose install path is derived from the spec's backup
 * path and the current database version. The flow advances or fails on the reply and has no
 * rollback.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.message.MessageReply;
import org.fenlario.zbox.ZBoxInventory;
import org.fenlario.zbox.ZBoxVO;

/**
 * Spring injects dbf and bus when the object is constructed with new, so the workflow can create
 * it directly.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class BackupDatabaseFlow extends NoRollbackFlow {
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private CloudBus bus;

    /**
     * The step is skipped entirely on a dry run. The spec must already be in the data map under
     * EXTERNAL_BACKUP_SPEC.
     */
    @Override
    public boolean skip(Map data) {
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);
        return spec.isDryRun();
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);
        ZBoxInventory zbox = ZBoxInventory.valueOf(dbf.findByUuid(spec.getExternalDeviceUuid(), ZBoxVO.class));
        String mnId = zbox.getManagementId();
        // A null management id means the ZBox is not attached to any management node, so the flow
        // fails before sending anything.
        if (mnId == null) {
            trigger.fail(Platform.operr("please insert zbox to management node."));
            return;
        }

        // The database version becomes part of the install path, so backups from different schema
        // versions land in separate locations.
        String version = dbf.getDbVersion();
        String localBackupPath = ZBoxBackupPathHelper
                .buildDatabaseBackupInstallPath(spec.getBackupInstallPath(), version);
        CreateDatabaseZBoxBackupMsg msg = new CreateDatabaseZBoxBackupMsg();
        msg.setInstallPath(localBackupPath);
        msg.setExternalBackupUuid(spec.getBackupUuid());

        // Routes the message to the management node that holds the ZBox, not to the local node,
        // because that node writes to the device.
        bus.makeServiceIdByManagementNodeId(msg, ExternalBackupConstants.SERVICE_ID, mnId);
        bus.send(msg, new CloudBusCallBack(trigger) {
            @Override
            public void run(MessageReply reply) {
                // The flow waits on the reply: success moves the workflow on, and any error from
                // the remote node fails the whole flow.
                if (reply.isSuccess()) {
                    trigger.next();
                } else {
                    trigger.fail(reply.getError());
                }
            }
        });
    }
}
