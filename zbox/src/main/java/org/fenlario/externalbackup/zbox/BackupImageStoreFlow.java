/*
 * Runs one workflow step that creates the backup on every backup storage still listed as pending
 * in the spec, sending one local bus message per storage. Each success is recorded in the metadata
 * helper, in the spec, in the stored total size and in the saved context. Any failed reply makes
 * the step fail with the combined errors. Rollback only passes control back.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.transaction.annotation.Transactional;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.SQL;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupContextReloader;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.externalbackup.ExternalBackupVO_;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;

/**
 * The annotation lets the bus field be injected by type even though the flow is created with new.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class BackupImageStoreFlow implements Flow {

    @Autowired
    private CloudBus bus;

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);
        // A null or empty pending list means every storage is already done, so the step moves on
        // without sending anything.
        if (spec.getRestBackupStorageUuids() == null || spec.getRestBackupStorageUuids().isEmpty()) {
            trigger.next();
            return;
        }

        // These entries are read without null checks, so earlier steps must have put them into the
        // shared data map.
        CreateZBoxBackupMsg cmsg = (CreateZBoxBackupMsg) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_MSG);
        ZBoxBackupMetadataHelper metadataHelper = (ZBoxBackupMetadataHelper) data.get(ZBoxBackupConstants.ZBOX_BACKUP_METADATA_HELPER);
        // back up to each remaining backup storage in turn
        new While<>(spec.getRestBackupStorageUuids()).enableProgressReport("create-zbox-backup").each((bsUuid, compl) -> {
            // The start of work on this storage is marked before the message is sent.
            metadataHelper.startBackupBackupStorage(bsUuid);

            final CreateBackupStorageZBoxBackupMsg msg = new CreateBackupStorageZBoxBackupMsg();
            msg.setBackupStorageUuid(bsUuid);
            msg.setBackupUuid(spec.getBackupUuid());
            msg.setDryRun(spec.isDryRun());
            // Routes the message to the local external-backup service rather than a remote node.
            bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
            bus.send(msg, new CloudBusCallBack(compl) {
                @Override
                public void run(MessageReply reply) {
                    // On a failed reply the error is recorded and allDone is called rather than
                    // done, so the final callback sees a non-empty error list.
                    if (!reply.isSuccess()) {
                        compl.addError(reply.getError());
                        compl.allDone();
                        return;
                    }

                    saveResultToDb(reply.castReply());
                    compl.done();
                }

                // Runs for each successful reply and is synchronized, so replies are recorded one
                // at a time.
                @Transactional
                synchronized private void saveResultToDb(CreateBackupStorageZBoxBackupReply r) {
                    metadataHelper.completeBackupBackupStorage(r.getInfo());
                    // Removing the storage from the spec's pending work lets a reloaded context
                    // skip it.
                    spec.completeBackupBackupStorage(bsUuid);
                    // The running total grows by each reply's size, for example 100 plus 40 gives
                    // 140, and that value is written to the backup row.
                    spec.setTotalSize(spec.getTotalSize() + r.getInfo().getSize());
                    SQL.New(ZBoxBackupVO.class).eq(ResourceVO_.uuid, spec.getBackupUuid())
                            .set(ExternalBackupVO_.totalSize, spec.getTotalSize())
                            .update();

                    ExternalBackupContextReloader.saveContext(cmsg);
                }
            });
        }).run(new WhileDoneCompletion(trigger) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // Every collected cause is merged into one error for the trigger.
                if (!errorCodeList.getCauses().isEmpty()) {
                    trigger.fail(Platform.multiErr(errorCodeList.getCauses()));
                    return;
                }
                trigger.next();
            }
        });
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Nothing is undone here; the rollback only passes on.
        trigger.rollback();
    }
}
