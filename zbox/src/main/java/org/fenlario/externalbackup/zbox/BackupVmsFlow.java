/*
 * Backs up a set of VMs as one workflow step. The step builds one message for each host and VM
 * pair. It sends them through a While loop, one callback per message. Each callback records the
 * error or saves the VM's result, then refreshes progress. A shared ErrorCodeList carries failures
 * out to the done callback, which fails or advances the trigger. The spec, the parent message and
 * the metadata helper come from the flow's data map and are changed in place as VMs finish.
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
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.SQL;
import org.fenlario.core.progress.ActionProgressService;
import org.fenlario.core.progress.TaskProgressReporter;
import org.fenlario.externalbackup.CreateVmExternalBackupMessage;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupContextReloader;
import org.fenlario.externalbackup.ExternalBackupExtensionPoint;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.externalbackup.ExternalBackupVO_;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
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
public class BackupVmsFlow implements Flow {
    @Autowired
    private CloudBus bus;
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public void run(FlowTrigger trigger, Map data) {
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);
        CreateZBoxBackupMsg cmsg = (CreateZBoxBackupMsg) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_MSG);
        ZBoxBackupMetadataHelper metadataHelper = (ZBoxBackupMetadataHelper) data.get(ZBoxBackupConstants.ZBOX_BACKUP_METADATA_HELPER);

        // Progress is measured in bytes, current from readyBytes and total from totalBytes, so the
        // same reporter can be refreshed after each VM.
        TaskProgressReporter reporter = ActionProgressService.taskProgress().withContent("create-vm-zbox-backup")
                .withCurrentStep(metadataHelper.readyBytes()).withTotalStep(metadataHelper.totalBytes())
                .report();

        // Shared by every per-VM callback and the done callback; only its first cause decides how
        // the step fails.
        ErrorCodeList errs = new ErrorCodeList();
        // If buildMsg returns no messages, no VM is sent and the done callback sees an empty error
        // list and calls next.
        new While<>(buildMsg(spec))
                .each((emsg, compl) -> backupVm(
                        metadataHelper,
                        errs,
                        reporter,
                        spec,
                        cmsg,
                        emsg,
                        compl
                )).run(new BackupVmsDoneCallback(trigger, errs, trigger));
    }

    private void backupVm(ZBoxBackupMetadataHelper metadataHelper, ErrorCodeList errs, TaskProgressReporter progressReporter, ExternalBackupSpec backupSpec,
                          CreateZBoxBackupMsg cmsg, CreateVmExternalBackupMessage emsg, WhileCompletion compl) {
        CreateVmZBoxBackupMsg msg = (CreateVmZBoxBackupMsg) emsg;
        // Marks the VM as started in the metadata helper before sending, so completeBackupVm later
        // closes the same host and VM entry.
        metadataHelper.startBackupVm(msg.getHostUuid(), msg.getVmInstanceUuid());
        bus.send(msg, new BackupVmCallback(compl, errs, compl, progressReporter, metadataHelper, msg, backupSpec, cmsg));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }

    private List<CreateVmExternalBackupMessage> buildMsg(ExternalBackupSpec spec) {
        List<CreateVmExternalBackupMessage> msgs = new ArrayList<>();
        // restVmUuids maps host UUID to VM UUIDs; {h1:[v1,v2], h2:[v3]} yields three messages, two
        // with host h1 and one with h2.
        for (Map.Entry<String, Set<String>> e : spec.getRestVmUuids().entrySet()) {
            for (String vmUuid : e.getValue()) {
                CreateVmZBoxBackupMsg msg = new CreateVmZBoxBackupMsg();
                msg.setHostUuid(e.getKey());
                msg.setVmInstanceUuid(vmUuid);
                msg.setBackupUuid(spec.getBackupUuid());
                msg.setDryRun(spec.isDryRun());
                // Routes each message to the external backup service on the local node.
                bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
                msgs.add(msg);
            }
        }

        if (!msgs.isEmpty()) {
            // Every registered extension may reorder the list in place, and later extensions see
            // the order left by earlier ones.
            pluginRgty.getExtensionList(ExternalBackupExtensionPoint.class).forEach(ext -> ext.sortBackupVm(msgs));
        }
        return msgs;
    }

    /**
     * Handles the reply for one VM and tells the loop whether to continue (done) or to stop the
     * remaining VMs (allDone).
     */
    private class BackupVmCallback extends CloudBusCallBack {
        private final ErrorCodeList errs;
        private final WhileCompletion compl;
        private final TaskProgressReporter reporter;
        private final ZBoxBackupMetadataHelper metadataHelper;
        private final CreateVmZBoxBackupMsg msg;
        private final ExternalBackupSpec spec;
        private final CreateZBoxBackupMsg cmsg;

        BackupVmCallback(AsyncBackup backup, ErrorCodeList errs, WhileCompletion compl, TaskProgressReporter reporter, ZBoxBackupMetadataHelper metadataHelper,
                         CreateVmZBoxBackupMsg msg, ExternalBackupSpec spec, CreateZBoxBackupMsg cmsg) {
            super(backup);
            this.errs = errs;
            this.compl = compl;
            this.reporter = reporter;
            this.metadataHelper = metadataHelper;
            this.msg = msg;
            this.spec = spec;
            this.cmsg = cmsg;
        }

        @Override
        public void run(MessageReply reply) {
            // A failed reply adds its error and stops the loop, so VMs not yet sent are skipped
            // and the step later fails with the first error recorded.
            if (!reply.isSuccess()) {
                errs.getCauses().add(reply.getError());
                compl.allDone();
                return;
            }

            // stop the remaining backups once the long job is canceled
            ErrorCode err = LongJobUtils.buildErrIfCanceled();
            if (err != null) {
                errs.getCauses().add(err);
                compl.allDone();
                return;
            }

            // Reached only when the reply succeeded and the job is not canceled; a cancel seen
            // after a successful reply leaves that VM's result unsaved.
            saveResultToDb(reply.castReply());
            reporter.withCurrentStep(metadataHelper.readyBytes()).withTotalStep(metadataHelper.totalBytes())
                    .report();
            compl.done();
        }

        @Transactional
        private synchronized void saveResultToDb(CreateVmZBoxBackupReply r) {
            metadataHelper.completeBackupVm(msg.getHostUuid(), r.getInfo());
            spec.completeBackupVm(msg.getHostUuid(), msg.getVmInstanceUuid());
            // Sizes add up over VMs: if the spec total is 100 and this VM reports 40, the spec
            // holds 140 and that value is written.
            spec.setTotalSize(spec.getTotalSize() + r.getInfo().getTotalSize());
            // Updates the totalSize column of the row whose uuid equals the spec's backup UUID.
            SQL.New(ZBoxBackupVO.class).eq(ResourceVO_.uuid, spec.getBackupUuid())
                    .set(ExternalBackupVO_.totalSize, spec.getTotalSize()).update();
            // Persists the parent message's context after each VM, so saved state reflects each
            // finished VM.
            ExternalBackupContextReloader.saveContext(cmsg);
        }
    }

    private class BackupVmsDoneCallback extends WhileDoneCompletion {
        private final ErrorCodeList errs;
        private final FlowTrigger trigger;

        BackupVmsDoneCallback(AsyncBackup backup, ErrorCodeList errs, FlowTrigger trigger) {
            super(backup);
            this.errs = errs;
            this.trigger = trigger;
        }

        @Override
        public void done(ErrorCodeList errorCodeList) {
            // Fails with the first cause from the shared list rather than reading the
            // errorCodeList argument.
            if (!errs.getCauses().isEmpty()) {
                trigger.fail(errs.getCauses().get(0));
                return;
            }

            trigger.next();
        }
    }
}
