/*
 * Flow step that backs up every volume of a VM in turn: run walks vm.getAllVolumes() with a While
 * loop, sending each volume through backupVolume, which wraps the per-volume body in
 * AsyncSafeAspect's around advice. That body either records a skipped volume with size 0 or starts
 * an upload whose callback records the result or adds an error to a list shared across the loop.
 * When the loop ends, its done handler fails or advances the flow trigger based on that list.
 * Recorded volumes accumulate in info's volume list.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.sql.Timestamp;
import java.util.Map;
import java.util.function.Function;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.PrimaryStorageToZBoxMediator;
import org.fenlario.externalbackup.zbox.ZBoxBackupPathHelper;
import org.fenlario.externalbackup.zbox.ZBoxVmBackupInfo;
import org.fenlario.externalbackup.zbox.ZBoxVolumeBackupInfo;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.volume.VolumeInventory;

class ZBoxBackupKvmBackend$2 extends NoRollbackFlow {
    String __name__ = "copy-volumes-chain";

    final ZBoxBackupKvmBackend backend;
    private final ZBoxVmBackupInfo info;
    private final VmInstanceInventory vm;
    private final CreateVmZBoxBackupInnerMsg msg;
    private final Function<VolumeInventory, Boolean> needBackup;
    /**
     * Static join point describing the per-volume method; built once in the static initializer and
     * reused by every backupVolume call.
     */
    private static JoinPoint.StaticPart backupVolumeStaticPart;

    static {
        preClinit();
    }

    ZBoxBackupKvmBackend$2(ZBoxBackupKvmBackend backend, ZBoxVmBackupInfo info, VmInstanceInventory vm,
            CreateVmZBoxBackupInnerMsg msg, Function<VolumeInventory, Boolean> needBackup) {
        super();
        this.backend = backend;
        this.info = info;
        this.vm = vm;
        this.msg = msg;
        this.needBackup = needBackup;
    }

    /**
     * Builds the per-volume record from vol and appends it to info; skipped volumes arrive with
     * size 0L, so their entries still carry a destination path and a creation time.
     */
    final void completeBackupVolume(VolumeInventory vol, Long size, String dstPath) {
        ZBoxVolumeBackupInfo volInfo = ZBoxVolumeBackupInfo.valueOf(vol);
        volInfo.setSize(size);
        volInfo.setInstallPath(dstPath);
        volInfo.setCreateDate(new Timestamp(System.currentTimeMillis()));
        info.getVolumes().add(volInfo);
    }

    public void run(FlowTrigger trigger, Map data) {
        // One error list per run, shared by every upload callback and the loop's done handler; it
        // starts empty, so a run with no failures ends in trigger.next().
        ErrorCodeList errs = new ErrorCodeList();
        new While<>(vm.getAllVolumes())
                .each((vol, compl) -> backupVolume(msg, needBackup, trigger, errs, vol, compl))
                .run(new ZBoxBackupKvmBackend$2$2(this, trigger, new AsyncBackup[0], errs, trigger));
    }

    // runs the per-volume body through AsyncSafeAspect
    private void backupVolume(CreateVmZBoxBackupInnerMsg msg, Function<VolumeInventory, Boolean> needBackup, FlowTrigger trigger,
            ErrorCodeList errs, VolumeInventory vol, WhileCompletion compl) {
        // Binds this call's six arguments to the static join point so the aspect's advice receives
        // them together with the closure.
        JoinPoint point = Factory.makeJP(backupVolumeStaticPart, this, this,
                new Object[]{msg, needBackup, trigger, errs, vol, compl});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZBoxBackupKvmBackend$2$AjcClosure1(new Object[]{this, msg, needBackup, trigger, errs, vol, compl, point}),
                point);
    }

    static final void lambda$0_aroundBody0(ZBoxBackupKvmBackend$2 self, CreateVmZBoxBackupInnerMsg msg,
            Function<VolumeInventory, Boolean> needBackup, FlowTrigger trigger, ErrorCodeList errs, VolumeInventory vol, WhileCompletion compl,
            JoinPoint point) {
        // Storage lookup, destination path and mediator are all computed before the needBackup
        // check, so a skipped volume is recorded with the same path it would have been uploaded
        // to.
        PrimaryStorageInventory ps = PrimaryStorageInventory.valueOf(self.backend.dbf.findByUuid(vol.getPrimaryStorageUuid(),
                PrimaryStorageVO.class));
        String dstPath = ZBoxBackupPathHelper.buildVolumeBackupInstallPath(msg.getZboxBackup().getInstallPath(), vol);
        PrimaryStorageToZBoxMediator mediator = self.backend.factory.getPrimaryStorageMediator(ps.getType());

        // needBackup decides per volume; a false result marks the volume done without any upload.
        if (!needBackup.apply(vol)) {
            self.completeBackupVolume(vol, 0L, dstPath);
            compl.done();
            return;
        }

        // compl is not called here but by the upload callback, through done() on success or
        // allDone() on failure.
        mediator.uploadBits(ps, vol.getInstallPath(), msg.getZboxBackup(), dstPath, msg.getHostUuid(), true,
                new ZBoxBackupKvmBackend$2$1(self, trigger, new AsyncBackup[0], vol, dstPath, compl, errs));
    }

    private static void preClinit() {
        Factory factory = new Factory("ZBoxBackupKvmBackend.java", ZBoxBackupKvmBackend$2.class);
        // The signature strings list the six parameter types in the same order as backupVolume's
        // parameters.
        backupVolumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$0", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend$2",
                "org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg:java.util.function.Function:org.fenlario.header.core.workflow.FlowTrigger:org.fenlario.header.errorcode.ErrorCodeList:org.fenlario.header.volume.VolumeInventory:org.fenlario.header.core.WhileCompletion",
                "arg0:arg1:arg2:arg3:vol:compl", "", "void"), 298);
    }
}
