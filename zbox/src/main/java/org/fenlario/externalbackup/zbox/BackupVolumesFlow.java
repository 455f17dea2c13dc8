/*
 * Backs up the volumes still pending in an external backup by turning the spec's per-host volume
 * sets into one volume-backup message each and sending them over the cloud bus with While.each.
 * The spec, the original create message and the metadata helper come from the flow data map and
 * are shared by every callback. Each successful reply records the volume in the helper and the
 * spec, adds its size to the backup's stored total size and saves the context. A failed reply or a
 * cancelled job ends the loop early, and the flow then fails with the first collected error;
 * otherwise it moves on. Rollback only passes control back.
 */
package org.fenlario.externalbackup.zbox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.transaction.annotation.Transactional;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.SQL;
import org.fenlario.core.progress.ActionProgressService;
import org.fenlario.core.progress.TaskProgressReporter;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupContextReloader;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.externalbackup.ExternalBackupVO_;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.longjob.LongJobUtils;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class BackupVolumesFlow implements Flow {
    @Autowired
    private CloudBus bus;

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // Earlier flow steps must have put these three objects into the data map; without the
        // helper, the progress setup below throws a NullPointerException.
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);
        CreateZBoxBackupMsg cmsg = (CreateZBoxBackupMsg) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_MSG);
        ZBoxBackupMetadataHelper metadataHelper = (ZBoxBackupMetadataHelper) data.get(ZBoxBackupConstants.ZBOX_BACKUP_METADATA_HELPER);
        // Progress is counted in bytes and starts from the helper's ready bytes rather than zero.
        TaskProgressReporter reporter = ActionProgressService.taskProgress()
                .withContent("create-volume-zbox-backup")
                .withCurrentStep(metadataHelper.readyBytes())
                .withTotalStep(metadataHelper.totalBytes())
                .report();
        // Errors are gathered here because the callbacks end the loop with allDone and never hand
        // an error to the While completion.
        ErrorCodeList errs = new ErrorCodeList();

        new While<>(buildMsg(spec)).each((msg, compl) -> {
            // Marks the volume as started in the helper before its message is sent.
            metadataHelper.startBackupVolume(msg.getHostUuid(), msg.getVolumeUuid());
            bus.send(msg, new CloudBusCallBack(compl) {
                @Override
                public void run(MessageReply reply) {
                    // allDone stops the While from taking up further volumes, so one failed volume
                    // ends the whole step.
                    if (!reply.isSuccess()) {
                        errs.getCauses().add(reply.getError());

                        compl.allDone();
                        return;
                    }

                    // Cancellation is checked only after a successful reply, and in that case this
                    // volume's result is not saved.
                    ErrorCode err = LongJobUtils.buildErrIfCanceled();
                    if (err != null) {
                        errs.getCauses().add(err);

                        compl.allDone();
                        return;
                    }

                    saveResultToDb(reply.castReply());

                    // Reported after saving, so the ready bytes already include this volume.
                    reporter.withCurrentStep(metadataHelper.readyBytes())
                            .withTotalStep(metadataHelper.totalBytes()).report();
                    compl.done();
                }

                // records the finished volume and persists the accumulated backup size and context
                @Transactional
                private synchronized void saveResultToDb(CreateVolumeZBoxBackupReply r) {
                    // Example: a stored total of 10 GiB plus a 2 GiB volume gives 12 GiB, which is
                    // written to the ZBoxBackupVO row whose uuid is the backup uuid.
                    metadataHelper.completeBackupVolume(msg.getHostUuid(), r.getInfo());
                    spec.completeBackupVolume(msg.getHostUuid(), msg.getVolumeUuid());
                    spec.setTotalSize(spec.getTotalSize() + r.getInfo().getSize());
                    SQL.New(ZBoxBackupVO.class).eq(ResourceVO_.uuid, spec.getBackupUuid())
                            .set(ExternalBackupVO_.totalSize, spec.getTotalSize()).update();
                    ExternalBackupContextReloader.saveContext(cmsg);
                }
            });
        }).run(new WhileDoneCompletion(trigger) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // The While's own errorCodeList is ignored; only the first collected cause is
                // passed to fail.
                if (!errs.getCauses().isEmpty()) {
                    trigger.fail(errs.getCauses().get(0));
                } else {
                    trigger.next();
                }
            }
        });
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Does no cleanup, so volumes already recorded as backed up stay recorded.
        trigger.rollback();
    }

    /**
     * Builds one message per host and volume pair. For example, {h1: [v1, v2], h2: [v3]} gives
     * three messages, each carrying the backup uuid and dry-run flag.
     */
    private List<CreateVolumeZBoxBackupMsg> buildMsg(ExternalBackupSpec spec) {
        List<CreateVolumeZBoxBackupMsg> msgs = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : spec.getRestVolumeUuids().entrySet()) {
            for (String volUuid : e.getValue()) {
                CreateVolumeZBoxBackupMsg msg = new CreateVolumeZBoxBackupMsg();
                msg.setHostUuid(e.getKey());
                msg.setVolumeUuid(volUuid);
                msg.setBackupUuid(spec.getBackupUuid());
                msg.setDryRun(spec.isDryRun());
                // Routes each message to the external backup service on the local node.
                bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
                msgs.add(msg);
            }
        }

        return msgs;
    }
}
