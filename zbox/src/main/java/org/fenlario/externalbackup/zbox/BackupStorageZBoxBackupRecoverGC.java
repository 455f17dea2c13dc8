/*
 * Retries recovery of a ZBox backup held on a backup storage, waiting until that storage's status
 * changes to Connected. The setup listener decides when to run. triggerNow then sends a recover
 * message to the external backup service, with a tracker marking the recovery's start and end. A
 * success event is fired only when the reply succeeds.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.gc.EventBasedGarbageCollector;
import org.fenlario.core.gc.GC;
import org.fenlario.core.gc.GCCompletion;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupRecoverTracker;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.backup.BackupStorageCanonicalEvents;
import org.fenlario.header.storage.backup.BackupStorageStatus;
import org.fenlario.header.storage.backup.BackupStorageVO;

public class BackupStorageZBoxBackupRecoverGC extends EventBasedGarbageCollector {
    @GC
    String backupStorageUuid;

    @GC
    String zboxBackupUuid;

    private String replicationGroupUuid;

    // retry the recovery once the backup storage reconnects
    @Override
    protected void setup(){
        onEvent("/backup-storage/status/change", (tokens, data) -> {
            BackupStorageCanonicalEvents.BackupStorageStatusChangedData d = (BackupStorageCanonicalEvents.BackupStorageStatusChangedData) data;

            // Events for other backup storages, and status changes to anything but Connected,
            // return false and so do not match.
            if (backupStorageUuid.equals(d.getBackupStorageUuid()) && d.getNewStatus().equals(BackupStorageStatus.Connected.toString())) {
                return true;
            }

            return false;
        });
    }

    @Override
    protected boolean triggerAfterLoad() {
        // Returning false leaves the run to the status-change event instead of running as soon as
        // the job is loaded.
        return false;
    }

    @Override
    protected void triggerNow(GCCompletion completion) {
        ExternalBackupRecoverTracker tracker = new ExternalBackupRecoverTracker(zboxBackupUuid);
        // Recovery is marked as started before the message goes out, and completed in the reply
        // callback on both the success and failure paths.
        tracker.startRecover(backupStorageUuid, BackupStorageVO.class.getSimpleName());
        RecoverBackupStorageZBoxBackupMsg msg = new RecoverBackupStorageZBoxBackupMsg();
        msg.setBackupStorageUuid(backupStorageUuid);
        msg.setBackupUuid(zboxBackupUuid);
        bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
        bus.send(msg, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    completion.success();
                    // Listeners hear of the recovered node only after the reply succeeds.
                    fireEvent();
                } else {
                    completion.fail(reply.getError());
                }
                // The reply's error is passed through whether or not the reply succeeded.
                tracker.completeRecover(backupStorageUuid, BackupStorageVO.class.getSimpleName(), reply.getError());
            }
        });
    }

    /**
     * Announces the node by its storage uuid and the BackupStorageVO simple class name.
     */
    final void fireEvent() {
        ZBoxBackupEvents.RecoverNodeSuccessEvent event = new ZBoxBackupEvents.RecoverNodeSuccessEvent();
        event.setNodeUuid(backupStorageUuid);
        event.setNodeType(BackupStorageVO.class.getSimpleName());
        evtf.fire(ZBoxBackupEvents.RECOVER_NODE_SUCCESS, event);
    }
}
