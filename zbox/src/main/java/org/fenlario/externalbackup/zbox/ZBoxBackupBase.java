/*
 * Serves one ZBox backup record, held in self, by creating, recovering and deleting the backups it
 * holds for VMs, volumes, backup storage and the database, and by running its init, cancel,
 * complete and recover lifecycle hooks. handleMessage splits API from local messages, and each
 * handle method answers one message type. VM and volume work is wrapped in overlay messages routed
 * through the VM or volume service, then given to the hypervisor backend picked by the host's
 * hypervisor type. Every hook and handler entry only builds a JoinPoint from a static part filled
 * at class load and hands LogSafeAspect's around advice a closure over this, its arguments and
 * that join point; the work sits in the paired static aroundBody method, which reads fields
 * through ajc$this. Outside unit tests, recoverHook reads back the recover config file that
 * BuildZBoxRecoverConfigFileMsg writes, so that message must have been handled before a recovery.
 */
package org.fenlario.externalbackup.zbox;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.AutoOffEventCallback;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.defer.Defer;
import org.fenlario.core.defer.Deferred;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.externalbackup.ExternalBackupBase;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupHelper;
import org.fenlario.externalbackup.ExternalBackupMetadataVO;
import org.fenlario.externalbackup.ExternalBackupMetadataVO_;
import org.fenlario.externalbackup.ResourceExternalBackupInfo;
import org.fenlario.externalbackup.VmExternalBackupInfo;
import org.fenlario.externalbackup.VmExternalBackupOverlayMsg;
import org.fenlario.externalbackup.VolumeExternalBackupOverlayMsg;
import org.fenlario.header.backup.BackupYamlFile;
import org.fenlario.header.backup.ManagementNodeRecoverExtensionPoint;
import org.fenlario.header.backup.NonBackupInfo;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.backup.BackupStorageConstant;
import org.fenlario.header.storage.backup.BackupStorageInventory;
import org.fenlario.header.storage.backup.BackupStorageVO;
import org.fenlario.header.storage.backup.UnpackBackupStorageMsg;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeAO_;
import org.fenlario.header.volume.VolumeConstant;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.utils.DebugUtils;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;
import org.fenlario.zbox.ChangeZBoxStateMsg;
import org.fenlario.zbox.DeleteBitsOnZBoxMsg;
import org.fenlario.zbox.ZBoxConstants;
import org.fenlario.zbox.ZBoxInventory;
import org.fenlario.zbox.ZBoxState;
import org.fenlario.zbox.ZBoxUtils;
import org.fenlario.zbox.ZBoxVO;
import org.fenlario.zbox.ZBoxVO_;

import static org.fenlario.core.Platform.operr;

/**
 * preConstruction makes Spring inject the autowired fields before the constructor body runs, which
 * the constructor relies on when it reads pluginRgty.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ZBoxBackupBase extends ExternalBackupBase {
    /**
     * Static and shared by all instances; it logs the final locking round of a VM backup, the
     * recover config under unit tests, and GC jobs that already exist.
     */
    static final CLogger logger = Utils.getLogger(ZBoxBackupBase.class);

    /**
     * Read twice: by the vo constructor to collect the hypervisor backends, and by the
     * recover-config handler to collect ManagementNodeRecoverExtensionPoint extensions.
     */
    @Autowired
    private PluginRegistry pluginRgty;
    /**
     * Used only by recoverHook, to wait for the recover-node-success event before the completion
     * is called.
     */
    @Autowired
    private EventFacade evtf;
    /**
     * Maps a hypervisor type to its backend. Only the vo constructor fills it, and
     * getBackendByHost only reads it.
     */
    private Map<String, ZBoxBackupHypervisorBackend> backends = new HashMap<>();

    /**
     * Set once by the vo constructor to the same object given to the superclass. getInventory, the
     * hooks and the path helpers read the ZBox uuid, uuid and install path from it.
     */
    ZBoxBackupVO self;

    /**
     * Join-point descriptions, filled once by ajc$preClinit: one for each advised hook and
     * handler, in the order of their closures.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    /**
     * The per-volume recovery step of a VM recovery uses this part. It is not one of the message
     * handlers.
     */
    private static JoinPoint.StaticPart ajc$tjp_17;

    static {
        // Runs once at class load, so every ajc$tjp field is set before any instance can call an
        // advised method that passes one to Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * With this constructor, self stays null and backends stays empty. Every hook and handler that
     * reads self or looks up a backend depends on the vo constructor instead.
     */
    public ZBoxBackupBase() {
    }

    /**
     * Builds a new inventory from the current state of self on every call.
     */
    final ZBoxBackupInventory getInventory() {
        return ZBoxBackupInventory.valueOf(self);
    }

    /**
     * Binds this instance to one backup record: the superclass and self hold the same vo. The
     * backend map is then built from the plugin registry.
     */
    ZBoxBackupBase(ZBoxBackupVO vo) {
        super(vo);
        this.self = vo;

        // Backends are keyed by hypervisor type. Collectors.toMap throws IllegalStateException if
        // two backends report the same type. The no-argument constructor leaves this map empty.
        backends = pluginRgty.getExtensionList(ZBoxBackupHypervisorBackend.class).stream().collect(
                Collectors.toMap(ZBoxBackupHypervisorBackend::getHypervisorType, it -> it));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    /**
     * The join point records this as both the executing object and the target, with the completion
     * as its only argument. The advice then runs recoverHook_aroundBody2.
     */
    public void recoverHook(Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, completion);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure3(new Object[]{this, completion, point}), point);
    }

    /**
     * Steps run in a fixed order: load the metadata, reset intermediate state and apply the
     * non-backup info, stop the restored VMs, submit the GC jobs, and only then register for the
     * event. The metadata and its readyInfo are dereferenced without null checks, so the metadata
     * row must exist and parse.
     */
    static final void recoverHook_aroundBody2(ZBoxBackupBase ajc$this, Completion completion, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        // The row is looked up by this backup's own uuid, and only its metadata column is
        // selected. findValue returns that single JSON string.
        String data = Q.New(ExternalBackupMetadataVO.class)
                .eq(ExternalBackupMetadataVO_.uuid, self.getUuid())
                .select(ExternalBackupMetadataVO_.metadata)
                .findValue();
        ZBoxBackupMetadata metadata = JSONObjectUtil.toObject(data, ZBoxBackupMetadata.class);

        // Intermediate state is reset before the non-backup info is applied. If the recover config
        // file is missing, updateNonbackupInfo throws and the completion is never called.
        ajc$this.cleanIntermediateData();
        ajc$this.updateNonbackupInfo();

        // VMs restored from the backup are not running on any host yet
        List<String> vmUuids = metadata.getReadyInfo().getHostVmBackupInfos().values().stream()
                .flatMap(Collection::stream)
                .map(ResourceExternalBackupInfo::getUuid)
                .collect(Collectors.toList());
        // The update is skipped when there are no VMs, so no empty IN list is issued.
        if (!vmUuids.isEmpty()) {
            // Both columns are set in one UPDATE. A restored VM then reads as Stopped with no
            // host, whatever state the backup recorded for it.
            SQL.New(VmInstanceVO.class).in(ResourceVO_.uuid, vmUuids)
                    .set(VmInstanceAO_.state, VmInstanceState.Stopped)
                    .set(VmInstanceAO_.hostUuid, null)
                    .update();
        }

        // Recover GC job names have the form "gc-recover-bs-<bsUuid>-from-zboxbackup<backupUuid>",
        // with no separator before the backup uuid. The existence checks match on this exact name,
        // so changing the prefix or suffix lets jobs submitted earlier be duplicated.
        String gcNamePrefix = "gc-recover-";
        // For backup uuid abc the suffix is "-from-zboxbackupabc". The same prefix and suffix are
        // passed to the event callback below, which is how it finds the recover GC jobs submitted
        // here.
        String gcNameSuffix = "-from-zboxbackup" + self.getUuid();
        // Metadata lists that are null are skipped rather than treated as empty.
        Optional.ofNullable(metadata.getReadyInfo().getBackupStorageBackupInfos())
                .ifPresent(it -> ajc$this.addBackupStorageRecoverGcJobs(gcNamePrefix, gcNameSuffix, it));
        // Host jobs need the whole metadata, not only the host list, because each job gathers the
        // volume uuids recorded for its host.
        Optional.ofNullable(metadata.getHostUuids())
                .ifPresent(it -> ajc$this.addHostRecoverGcJobs(gcNamePrefix, gcNameSuffix, metadata, it));

        // The completion fires only when the recover-node-success event arrives, not when this
        // method returns. The callback returns true, and so unregisters, once no recover GC job is left.
        ajc$this.evtf.on(ZBoxBackupEvents.RECOVER_NODE_SUCCESS, new ZBoxBackupBase$2(ajc$this, gcNamePrefix, gcNameSuffix, completion));
    }

    /**
     * deleteHook is advised the same way as recoverHook, with its own static part, tjp_0.
     */
    public void deleteHook(Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, completion);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure1(new Object[]{this, completion, point}), point);
    }

    /**
     * Sends a single delete to the ZBox service and passes the completion to the reply callback,
     * which receives it twice: once as its wrapped completion and once as a captured value.
     */
    static final void deleteHook_aroundBody0(ZBoxBackupBase ajc$this, Completion completion, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        CloudBus bus = ajc$this.bus;
        DeleteBitsOnZBoxMsg msg = new DeleteBitsOnZBoxMsg();
        msg.setUuid(self.getZBoxUuid());
        // The whole install path is deleted as a directory on the ZBox that holds this backup.
        msg.setDir(true);
        msg.setInstallPath(self.getInstallPath());
        // Routing goes by the ZBox uuid, so the service instance that owns that ZBox receives the
        // delete.
        bus.makeTargetServiceIdByResourceUuid(msg, ZBoxConstants.SERVICE_ID, msg.getZBoxUuid());
        bus.send(msg, new ZBoxBackupBase$1(ajc$this, completion, new AsyncBackup[0], completion));
    }

    private void handleApiMessage(APIMessage msg) {
        // Only APIGetZBoxBackupDetailsMsg is answered here. Every other API message is passed to
        // ExternalBackupBase.handleMessage.
        if (msg instanceof APIGetZBoxBackupDetailsMsg) {
            handle((APIGetZBoxBackupDetailsMsg) msg);
        } else {
            super.handleMessage(msg);
        }
    }

    private void handleLocalMessage(Message msg) {
        // Each branch tests an exact message type and calls its overload. Anything unmatched goes
        // to the superclass handler.
        if (msg instanceof CreateBackupStorageZBoxBackupMsg) {
            handle((CreateBackupStorageZBoxBackupMsg) msg);
        } else if (msg instanceof CreateVmZBoxBackupMsg) {
            handle((CreateVmZBoxBackupMsg) msg);
        } else if (msg instanceof CreateVolumeZBoxBackupMsg) {
            handle((CreateVolumeZBoxBackupMsg) msg);
        } else if (msg instanceof CreateVmZBoxBackupInnerMsg) {
            handle((CreateVmZBoxBackupInnerMsg) msg);
        } else if (msg instanceof CreateVolumeZBoxBackupInnerMsg) {
            handle((CreateVolumeZBoxBackupInnerMsg) msg);
        } else if (msg instanceof CreateDatabaseZBoxBackupMsg) {
            handle((CreateDatabaseZBoxBackupMsg) msg);
        } else if (msg instanceof RecoverVmZBoxBackupMsg) {
            handle((RecoverVmZBoxBackupMsg) msg);
        } else if (msg instanceof RecoverVolumeZBoxBackupMsg) {
            handle((RecoverVolumeZBoxBackupMsg) msg);
        } else if (msg instanceof RecoverBackupStorageZBoxBackupMsg) {
            handle((RecoverBackupStorageZBoxBackupMsg) msg);
        } else if (msg instanceof BuildZBoxRecoverConfigFileMsg) {
            handle((BuildZBoxRecoverConfigFileMsg) msg);
        } else if (msg instanceof CheckRecoverBitsFromZBoxBackupMsg) {
            handle((CheckRecoverBitsFromZBoxBackupMsg) msg);
        } else {
            super.handleMessage(msg);
        }
    }

    @Deferred
    private void handle(CreateDatabaseZBoxBackupMsg msg) {
        // Like the other handlers, this entry only builds the join point with msg as its argument.
        // The dump runs in handle_aroundBody4.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure5(new Object[]{this, msg, point}), point);
    }

    /**
     * The dump runs synchronously on the calling thread through a shell command, so the reply is
     * sent only after the dump ends or times out.
     */
    static final void handle_aroundBody4(ZBoxBackupBase ajc$this, CreateDatabaseZBoxBackupMsg msg, JoinPoint point) {
        CloudBus bus = ajc$this.bus;
        CreateDatabaseZBoxBackupReply reply = new CreateDatabaseZBoxBackupReply();
        // Under unit tests, a success reply is sent without running the dump.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            bus.reply(msg, reply);
            return;
        }

        // The SQL file is appended to the dump so the dumped data carries the backup label. The
        // deferred removal deletes the temp file when the method exits, even on an exception.
        String sqlFile = PathUtil.createTempFileWithContent(ExternalBackupHelper.getSQLToMarkBackupLabel(msg.getExternalBackupUuid()));
        // Registered before the dump command runs, so the temp file is removed whether the command
        // succeeds, fails or throws.
        Defer.defer(() -> PathUtil.forceRemoveFile(sqlFile));
        // The dump is limited to 3600 seconds (one hour) and its output is discarded. A timeout
        // makes timeout exit with 124, which is reported as a failure like any other non-zero
        // code.
        String cmd = String.format("timeout %d zstack-ctl dump_mysql --file-path %s --append-sql-file %s >/dev/null",
                3600, msg.getInstallPath(), sqlFile);
        // runAndReturn gives back the exit code and output instead of throwing, so a failing dump
        // is seen here through isReturnCode.
        ShellResult result = ShellUtils.runAndReturn(cmd);
        if (!result.isReturnCode(0)) {
            // The ShellResult is attached as the opaque value of the error, so the caller can
            // inspect the command output.
            reply.setError(operr("fail to backup database").withOpaque(result));
        }

        // This single reply point serves both outcomes: on failure the reply carries the error, on
        // success it is empty.
        bus.reply(msg, reply);
    }

    private void handle(APIGetZBoxBackupDetailsMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure7(new Object[]{this, msg, point}), point);
    }

    /**
     * The metadata is read from the ExternalBackupMetadataVO whose uuid matches the message, not
     * from self. The reply is built in a single step from the parsed ZBoxBackupMetadata.
     */
    static final void handle_aroundBody6(ZBoxBackupBase ajc$this, APIGetZBoxBackupDetailsMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        CloudBus bus = ajc$this.bus;
        ExternalBackupMetadataVO vo = dbf.findByUuid(msg.getUuid(), ExternalBackupMetadataVO.class);
        ZBoxBackupMetadata metadata = JSONObjectUtil.toObject(vo.getMetadata(), ZBoxBackupMetadata.class);

        APIGetZBoxBackupDetailsReply reply = APIGetZBoxBackupDetailsReply.valueOf(metadata);
        bus.reply(msg, reply);
    }

    private void handle(CreateVmZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure9(new Object[]{this, msg, point}), point);
    }

    /**
     * A real run builds the inner message from msg and a fresh inventory of self, wraps it in a VM
     * overlay, and gives outReply together with msg to the send callback.
     */
    static final void handle_aroundBody8(ZBoxBackupBase ajc$this, CreateVmZBoxBackupMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        CloudBus bus = ajc$this.bus;
        CreateVmZBoxBackupReply outReply = new CreateVmZBoxBackupReply();

        // A dry run only reports what would be backed up. Total size is the sum of the actual
        // sizes of all volumes, e.g. 10 GiB plus 5 GiB gives 15 GiB. Nothing is copied.
        if (msg.isDryRun()) {
            // The VM is loaded by the message's VM uuid. Its volume list comes from the inventory
            // built from that VM record.
            VmInstanceInventory vm = VmInstanceInventory.valueOf(dbf.findByUuid(msg.getVmInstanceUuid(), VmInstanceVO.class));
            ZBoxVmBackupInfo info = ZBoxVmBackupInfo.valueOf(vm);
            info.setTotalSize(vm.getAllVolumes().stream().mapToLong(VolumeInventory::getActualSize).sum());

            outReply.setInfo(info);
            bus.reply(msg, outReply);
            return;
        }

        // The inner message targets the external backup service and travels inside a VM overlay
        // routed by VM uuid to the VM service.
        CreateVmZBoxBackupInnerMsg innerMsg = CreateVmZBoxBackupInnerMsg.valueOf(msg, ajc$this.getInventory());
        // The inner message's target is set with the VM uuid as the resource uuid, so it is
        // resolved per VM inside the external backup service.
        bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, innerMsg.getVmInstanceUuid());

        VmExternalBackupOverlayMsg omsg = new VmExternalBackupOverlayMsg();
        omsg.setMessage(innerMsg);
        omsg.setVmInstanceUuid(msg.getVmInstanceUuid());
        bus.makeTargetServiceIdByResourceUuid(omsg, VmInstanceConstant.SERVICE_ID, omsg.getVmInstanceUuid());

        // The callback receives msg twice and outReply once; msg is answered from that callback,
        // not from this method.
        bus.send(omsg, new ZBoxBackupBase$3(ajc$this, msg, new AsyncBackup[0], outReply, msg));
    }

    private void handle(CreateVmZBoxBackupInnerMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure11(new Object[]{this, msg, point}), point);
    }

    /**
     * Example with volumes [a, b, c]: round one locks a, round two adds b and round three adds c,
     * each round routed through the volume service of the volume it adds. On the fourth arrival
     * the locked set has three entries, equal to the list size, and the backend takes over.
     */
    static final void handle_aroundBody10(ZBoxBackupBase ajc$this, CreateVmZBoxBackupInnerMsg msg, JoinPoint point) {
        CloudBus bus = ajc$this.bus;
        // The locked set only grows by one per round, so it can never outgrow the volume list.
        DebugUtils.Assert(msg.getLockedVolumeUuids().size() <= msg.getVolumeUuids().size(), "size of locked volumes can not larger than jobs");

        // lock one more volume of the VM per round until all of its volumes are locked
        if (msg.getLockedVolumeUuids().size() < msg.getVolumeUuids().size()) {
            // Every field except the locked set is copied unchanged, and the inventory is rebuilt
            // from self, so each round carries the same volume list, VM, host and tags.
            CreateVmZBoxBackupInnerMsg innerMsg = new CreateVmZBoxBackupInnerMsg();
            innerMsg.setVolumeUuids(msg.getVolumeUuids());
            innerMsg.setVmInstanceUuid(msg.getVmInstanceUuid());
            innerMsg.setHostUuid(msg.getHostUuid());
            innerMsg.setZboxBackup(ajc$this.getInventory());
            // Copy into a new set so the incoming message's locked set is not modified while the
            // next round is built.
            Set<String> lockedVolumeUuids = new HashSet<>(msg.getLockedVolumeUuids());
            // The volume picked is the first one in volume-list order that is not yet locked, so
            // the locking order follows the list order.
            String newLockVolumeUuid = msg.getVolumeUuids().stream().filter(it -> !lockedVolumeUuids.contains(it))
                    .findFirst().orElse(null);
            lockedVolumeUuids.add(newLockVolumeUuid);
            innerMsg.setLockedVolumeUuids(lockedVolumeUuids);
            innerMsg.setSystemTags(msg.getSystemTags());

            // The inner message resolves by the newly locked volume's uuid, and the overlay below
            // carries it through the volume service for that same volume.
            bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, newLockVolumeUuid);

            VolumeExternalBackupOverlayMsg omsg = new VolumeExternalBackupOverlayMsg();
            omsg.setVolumeUuid(newLockVolumeUuid);
            omsg.setMessage(innerMsg);
            bus.makeTargetServiceIdByResourceUuid(omsg, VolumeConstant.SERVICE_ID, omsg.getVolumeUuid());

            // The reply from the innermost round is passed back unchanged through every
            // enclosing round.
            bus.send(omsg, new ZBoxBackupBase$4(ajc$this, msg, new AsyncBackup[0], msg));
            return;
        }

        // Reached only when the locked set and the volume list have the same size, that is once
        // every volume of the VM has been taken.
        logger.info(String.format("creating volume backups for VM[uuid:%s] on host[uuid:%s]", msg.getVmInstanceUuid(), msg.getHostUuid()));

        // The backend is chosen by the hypervisor type of the host named in the message, not by
        // where this code runs.
        ZBoxBackupHypervisorBackend backend = ajc$this.getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(CreateVolumeZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure13(new Object[]{this, msg, point}), point);
    }

    /**
     * The volume version of the create flow: a dry run reports one size, a real run sends the
     * inner message through the volume service.
     */
    static final void handle_aroundBody12(ZBoxBackupBase ajc$this, CreateVolumeZBoxBackupMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        CloudBus bus = ajc$this.bus;
        CreateVolumeZBoxBackupReply outReply = new CreateVolumeZBoxBackupReply();

        if (msg.isDryRun()) {
            VolumeInventory vol = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));
            ZBoxVolumeBackupInfo info = ZBoxVolumeBackupInfo.valueOf(vol);
            // The reported size is the volume's actual size only; nothing is summed here, unlike
            // the VM dry run.
            info.setSize(vol.getActualSize());
            outReply.setInfo(info);
            bus.reply(msg, outReply);
            return;
        }

        // This mirrors the VM path, but the inner message is wrapped in a volume overlay routed by
        // volume uuid.
        CreateVolumeZBoxBackupInnerMsg innerMsg = CreateVolumeZBoxBackupInnerMsg.valueOf(msg, ajc$this.getInventory());
        // The inner message is targeted with the same volume uuid that routes its overlay.
        bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, innerMsg.getVolumeUuid());

        VolumeExternalBackupOverlayMsg omsg = new VolumeExternalBackupOverlayMsg();
        omsg.setVolumeUuid(msg.getVolumeUuid());
        omsg.setMessage(innerMsg);
        bus.makeTargetServiceIdByResourceUuid(omsg, VolumeConstant.SERVICE_ID, omsg.getVolumeUuid());

        // As in the VM path, msg and outReply go to the send callback, and the answer to msg is
        // sent from there.
        bus.send(omsg, new ZBoxBackupBase$5(ajc$this, msg, new AsyncBackup[0], outReply, msg));
    }

    private void handle(CreateVolumeZBoxBackupInnerMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure15(new Object[]{this, msg, point}), point);
    }

    /**
     * The inner message goes straight to the backend for the host's hypervisor type. There are no
     * locking rounds as in the VM inner handler.
     */
    static final void handle_aroundBody14(ZBoxBackupBase ajc$this, CreateVolumeZBoxBackupInnerMsg msg, JoinPoint point) {
        ZBoxBackupHypervisorBackend backend = ajc$this.getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(RecoverVolumeZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure17(new Object[]{this, msg, point}), point);
    }

    /**
     * The backup is loaded by the message's backup uuid, not taken from self, so this instance can
     * recover bits from another backup record.
     */
    static final void handle_aroundBody16(ZBoxBackupBase ajc$this, RecoverVolumeZBoxBackupMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        RecoverVolumeZBoxBackupReply reply = new RecoverVolumeZBoxBackupReply();

        ZBoxBackupHypervisorBackend backend = ajc$this.getBackendByHost(msg.getHostUuid());
        VolumeInventory volume = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));
        ZBoxBackupInventory backup = ZBoxBackupInventory.valueOf(dbf.findByUuid(msg.getBackupUuid(), ZBoxBackupVO.class));

        // The callback gets msg twice and the reply once. recover's result is turned into the
        // reply there.
        backend.recover(volume, backup, msg.getHostUuid(), new ZBoxBackupBase$6(ajc$this, msg, new AsyncBackup[0], msg, reply));
    }

    private void handle(RecoverVmZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure19(new Object[]{this, msg, point}), point);
    }

    /**
     * Recovery uses the backend for the message's host and applies the backup named in the
     * message. Its reply type is the one that volume recovery also uses.
     */
    static final void handle_aroundBody18(ZBoxBackupBase ajc$this, RecoverVmZBoxBackupMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        RecoverVolumeZBoxBackupReply reply = new RecoverVolumeZBoxBackupReply();

        ZBoxBackupHypervisorBackend backend = ajc$this.getBackendByHost(msg.getHostUuid());
        // The volumes are those attached to the VM in the database now, found by vmInstanceUuid,
        // not the volume list stored in the backup metadata.
        List<VolumeVO> vols = Q.New(VolumeVO.class).eq(VolumeAO_.vmInstanceUuid, msg.getVmInstanceUuid()).list();
        ZBoxBackupInventory backup = ZBoxBackupInventory.valueOf(dbf.findByUuid(msg.getBackupUuid(), ZBoxBackupVO.class));
        // The error list is handed only to the loop's done callback. It does not appear in the
        // per-volume steps.
        ErrorCodeList err = new ErrorCodeList();

        // A failed volume adds its error and ends the loop, and the reply then carries the error.
        // With no volumes, the loop ends at once and success is replied.
        new While<>(vols).each((vol, compl) -> ajc$this.recoverVolumeOfVm(backend, backup, msg, reply, vol, compl))
                .run(new ZBoxBackupBase$8(ajc$this, msg, new AsyncBackup[0], err, reply, msg));
    }

    /**
     * Each step of the per-volume loop is advised separately, with tjp_17 as its static part and
     * all six values as the join point's arguments.
     */
    private void recoverVolumeOfVm(ZBoxBackupHypervisorBackend backend, ZBoxBackupInventory backup, RecoverVmZBoxBackupMsg msg, RecoverVolumeZBoxBackupReply reply,
                                   VolumeVO vol, WhileCompletion compl) {
        JoinPoint point = Factory.makeJP(ajc$tjp_17, this, this, new Object[]{backend, backup, msg, reply, vol, compl});
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure35(new Object[]{this, backend, backup, msg, reply, vol, compl, point}), point);
    }

    /**
     * The same backend, backup and host serve every volume. Only vol changes between steps.
     */
    static final void lambda$6_aroundBody34(ZBoxBackupBase ajc$this, ZBoxBackupHypervisorBackend backend, ZBoxBackupInventory backup, RecoverVmZBoxBackupMsg msg,
                                            RecoverVolumeZBoxBackupReply reply, VolumeVO vol, WhileCompletion compl, JoinPoint point) {
        // Each volume ends its own step of the loop; the loop's done handler answers msg.
        backend.recover(VolumeInventory.valueOf(vol), backup, msg.getHostUuid(), new Completion(compl) {
            @Override
            public void success() {
                // done ends this volume's step, so the loop moves on to the next volume.
                compl.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // allDone stops the remaining iterations after the first failure.
                compl.addError(errorCode);
                compl.allDone();
            }
        });
    }

    private void handle(CheckRecoverBitsFromZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure21(new Object[]{this, msg, point}), point);
    }

    static final void handle_aroundBody20(ZBoxBackupBase ajc$this, CheckRecoverBitsFromZBoxBackupMsg msg, JoinPoint point) {
        // The check is passed straight to the backend for the message's host, and that backend
        // replies.
        ZBoxBackupHypervisorBackend backend = ajc$this.getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(CreateBackupStorageZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure23(new Object[]{this, msg, point}), point);
    }

    /**
     * The ZBox is the one this backup sits on, found through self's ZBox uuid, and is compared
     * with the backup storage named in the message.
     */
    static final void handle_aroundBody22(ZBoxBackupBase ajc$this, CreateBackupStorageZBoxBackupMsg msg, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        DatabaseFacade dbf = ajc$this.dbf;
        CloudBus bus = ajc$this.bus;
        CreateBackupStorageZBoxBackupReply reply = new CreateBackupStorageZBoxBackupReply();

        ZBoxInventory zbox = ZBoxInventory.valueOf(dbf.findByUuid(self.getZBoxUuid(), ZBoxVO.class));
        // A real backup requires the backup storage to be the one attached to this ZBox. A dry run
        // skips this check, and its pack step only measures the backup storage.
        if (!msg.isDryRun() && !msg.getBackupStorageUuid().equals(zbox.getBackupStorageUuid())) {
            // The error names the resource kind and the uuid that is not attached, and the handler
            // returns without starting the chain.
            reply.setError(ZBoxUtils.waitZboxAttachError("backup storage", msg.getBackupStorageUuid()));
            bus.reply(msg, reply);
            return;
        }

        // For a dry run the backup storage is loaded without the attachment check, so any existing
        // backup storage uuid can be measured.
        BackupStorageInventory bs = BackupStorageInventory.valueOf(dbf.findByUuid(msg.getBackupStorageUuid(), BackupStorageVO.class));
        ZBoxBackupStorageBackupInfo info = ZBoxBackupStorageBackupInfo.valueOf(bs);

        // For backup storage uuid b1 the chain is named "pack-backup-storage-b1". It has a single
        // pack trigger, built from msg and the info, before done or error answers msg.
        FlowChain chain = new SimpleFlowChain();
        chain.setName("pack-backup-storage-" + msg.getBackupStorageUuid());
        chain.then(new ZBoxBackupBase$9(ajc$this, msg, info))
                .done(new ZBoxBackupBase$10(ajc$this, msg, new AsyncBackup[0], info, reply, msg))
                .error(new ZBoxBackupBase$11(ajc$this, msg, new AsyncBackup[0], reply, msg)).start();
    }

    private void handle(RecoverBackupStorageZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure25(new Object[]{this, msg, point}), point);
    }

    /**
     * Recovery unpacks the backup storage from this backup's copy, sending the request to the
     * backup storage service, and the reply callback answers msg.
     */
    static final void handle_aroundBody24(ZBoxBackupBase ajc$this, RecoverBackupStorageZBoxBackupMsg msg, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        CloudBus bus = ajc$this.bus;
        RecoverBackupStorageZBoxBackupReply reply = new RecoverBackupStorageZBoxBackupReply();

        UnpackBackupStorageMsg pmsg = new UnpackBackupStorageMsg();
        pmsg.setUuid(msg.getBackupStorageUuid());
        // The source path comes from this backup's install path and the uuid just set on pmsg, so
        // it always points to the copy made for that backup storage.
        pmsg.setSrcInstallPath(ZBoxBackupPathHelper.buildBackupStorageBackupInstallPath(self.getInstallPath(), pmsg.getUuid()));
        bus.makeTargetServiceIdByResourceUuid(pmsg, BackupStorageConstant.SERVICE_ID, pmsg.getBackupStorageUuid());
        bus.send(pmsg, new ZBoxBackupBase$12(ajc$this, msg, new AsyncBackup[0], reply, msg));
    }

    private void handle(BuildZBoxRecoverConfigFileMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_13, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure27(new Object[]{this, msg, point}), point);
    }

    /**
     * Example: extensions A and B both report service s; A gives keys k1 and k2 and B gives k1, so
     * s ends with B's k1 and A's k2. Later means later in the order the registry lists the
     * extensions.
     */
    static final void handle_aroundBody26(ZBoxBackupBase ajc$this, BuildZBoxRecoverConfigFileMsg msg, JoinPoint point) {
        PluginRegistry pluginRgty = ajc$this.pluginRgty;
        CloudBus bus = ajc$this.bus;
        BuildZBoxRecoverConfigFileReply reply = new BuildZBoxRecoverConfigFileReply();
        // Infos are grouped by service id. Extensions that share a service id are merged, and a
        // later extension overwrites an earlier one's entries under the same key.
        Map<String, Map<String, List<NonBackupInfo>>> infos = new HashMap<>();
        pluginRgty.getExtensionList(ManagementNodeRecoverExtensionPoint.class).forEach(ext -> {
            infos.computeIfAbsent(ext.getServiceId(), k -> new HashMap<>()).putAll(ext.getNonBackupInfos());
        });

        // Under unit tests, the config is only logged and is not written to the install dir.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            logger.debug(BackupYamlFile.dump(infos));
        } else {
            // Writing can throw OperationFailureException when the copy fails. The exception then
            // leaves this handler before bus.reply, so no reply is sent from here.
            ajc$this.writeConfigFile(infos);
        }
        bus.reply(msg, reply);
    }

    public void initHook(Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_14, this, this, completion);
        // initHook takes only the completion, recorded as its single join-point argument under
        // tjp_14.
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure29(new Object[]{this, completion, point}), point);
    }

    /**
     * The chain name is the prefix followed by the backup uuid with no separator, for example
     * "init-zbox-backupabc". Both triggers receive only ajc$this, and the completion is called
     * from the done or error handler.
     */
    static final void initHook_aroundBody28(ZBoxBackupBase ajc$this, Completion completion, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        FlowChain chain = new SimpleFlowChain();
        chain.setName("init-zbox-backup"+self.getUuid());
        // The ZBox is marked InUse first, then the backend on the ZBox's host prepares the backup.
        chain.then(new ZBoxBackupBase$13(ajc$this)).then(new ZBoxBackupBase$14(ajc$this))
                .done(new ZBoxBackupBase$15(ajc$this, completion, new AsyncBackup[0], completion))
                .error(new ZBoxBackupBase$16(ajc$this, completion, new AsyncBackup[0], completion)).start();
    }

    public void cancelHook(String apiId, Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_15, this, this, apiId, completion);
        // apiId and completion are both recorded as join-point arguments under tjp_15.
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure31(new Object[]{this, apiId, completion, point}), point);
    }

    /**
     * apiId goes only to the first trigger. The later triggers and the done and error handlers
     * receive ajc$this, with the completion passed to the latter two.
     */
    static final void cancelHook_aroundBody30(ZBoxBackupBase ajc$this, String apiId, Completion completion, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        FlowChain chain = new SimpleFlowChain();
        chain.setName("cancel-zbox-backup"+self.getUuid());
        // Cancel runs in this order: cancel the running backup, restore the ZBox state, then
        // delete the backup.
        chain.then(new ZBoxBackupBase$17(ajc$this, apiId)).then(new ZBoxBackupBase$19(ajc$this)).then(new ZBoxBackupBase$18(ajc$this))
                .done(new ZBoxBackupBase$20(ajc$this, completion, new AsyncBackup[0], completion))
                .error(new ZBoxBackupBase$21(ajc$this, completion, new AsyncBackup[0], completion)).start();
    }

    public void completeHook(Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_16, this, this, completion);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupBase$AjcClosure33(new Object[]{this, completion, point}), point);
    }

    /**
     * Two triggers that take only ajc$this run in order, and the completion is called from the
     * done or error handler of the chain.
     */
    static final void completeHook_aroundBody32(ZBoxBackupBase ajc$this, Completion completion, JoinPoint point) {
        ZBoxBackupVO self = ajc$this.self;
        FlowChain chain = new SimpleFlowChain();
        chain.setName("complete-zbox-backup"+self.getUuid());
        // On completion the ZBox state is restored before the success flow runs.
        chain.then(new ZBoxBackupBase$23(ajc$this)).then(new ZBoxBackupBase$22(ajc$this))
                .done(new ZBoxBackupBase$24(ajc$this, completion, new AsyncBackup[0], completion))
                .error(new ZBoxBackupBase$25(ajc$this, completion, new AsyncBackup[0], completion)).start();
    }

    private boolean configFileExist() {
        // The path is the config file name inside self's install path, the same path that
        // writeConfigFile copies to and readConfigFile copies from.
        return PathUtil.exists(ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()));
    }

    @Deferred
    private void writeConfigFile(Map<String, Map<String, List<NonBackupInfo>>> infos) {
        // The YAML is written to a temp file first and then copied into the backup install dir.
        // The temp file is removed when the method exits.
        String tmpCfgFile = PathUtil.createTempFileWithContent(BackupYamlFile.dump(infos));
        Defer.defer(() -> PathUtil.forceRemoveFile(tmpCfgFile));

        // The copy overwrites any config file already in the install dir, so building the config
        // again replaces it.
        String cmd = String.format("cp %s %s", tmpCfgFile, ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()));
        ShellResult result = ShellUtils.runAndReturn(cmd);
        if (!result.isReturnCode(0)) {
            // This exception is not caught in the config handler that calls this method, so a
            // failed copy leaves that message unanswered.
            throw new OperationFailureException(operr("fail to backup database").withOpaque(result));
        }
    }

    /**
     * The returned map has the shape that writeConfigFile dumps: service id, then a key, then the
     * list of non-backup infos.
     */
    @Deferred
    private Map<String, Map<String, List<NonBackupInfo>>> readConfigFile() {
        // The config is copied to a local temp file before being read, and that file is removed
        // when the method exits.
        String tmpCfgFile = PathUtil.createTempFile("zs-", "cfg");
        // Removal is registered before the copy, so the local file goes even if the copy or the
        // read throws.
        Defer.defer(() -> PathUtil.forceRemoveFile(tmpCfgFile));

        ShellUtils.run(String.format("cp %s %s", ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()), tmpCfgFile));
        String content = PathUtil.readFileToString(tmpCfgFile, StandardCharsets.UTF_8);
        // BackupYamlFile.load reads back the format that BackupYamlFile.dump wrote in
        // writeConfigFile.
        return BackupYamlFile.load(content);
    }

    /**
     * The trigger advances only when the state change succeeds. Otherwise it fails with the
     * reply's error.
     */
    final void changeZBoxState(String zboxUuid, ZBoxState state, FlowTrigger trigger) {
        // The message carries only the target state and the ZBox uuid. It is routed by that uuid
        // to the ZBox service, and the reply goes to a callback that holds the trigger.
        ChangeZBoxStateMsg cmsg = new ChangeZBoxStateMsg();
        cmsg.setState(state);
        cmsg.setUuid(zboxUuid);
        bus.makeTargetServiceIdByResourceUuid(cmsg, ZBoxConstants.SERVICE_ID, zboxUuid);
        bus.send(cmsg, new ZBoxBackupBase$26(this, trigger, new AsyncBackup[0], trigger));
    }

    /**
     * The host must exist and its hypervisor type must have a registered backend. Otherwise the
     * callers receive no backend to call.
     */
    final ZBoxBackupHypervisorBackend getBackendByHost(String hostUuid) {
        // The host is looked up by uuid for each call, so a host whose hypervisor type changes
        // picks up a different backend.
        HostVO hvo = Q.New(HostVO.class).eq(ResourceVO_.uuid, hostUuid).find();
        // The map lookup returns null for a hypervisor type that has no backend entry.
        return backends.get(hvo.getHypervisorType());
    }

    private void cleanIntermediateData() {
        // This finishes every running create-ZBox-backup long job, not only the one for this
        // backup, and puts the ZBox back to Enabled.
        SQL.New(LongJobVO.class)
                .eq(LongJobVO_.jobName, APICreateZBoxBackupMsg.class.getSimpleName())
                .eq(LongJobVO_.state, LongJobState.Running)
                .set(LongJobVO_.state, LongJobState.Succeeded)
                .update();

        // Only the ZBox of this backup is set back to Enabled, whatever state it was in.
        SQL.New(ZBoxVO.class).eq(ZBoxVO_.uuid, self.getZBoxUuid()).set(ZBoxVO_.state, ZBoxState.Enabled).update();
    }

    private void updateNonbackupInfo() {
        // Under unit tests, recovery applies no SQL and needs no config file.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return;
        }

        if (!configFileExist()) {
            throw new OperationFailureException(operr("cannot find recover.conf under zbox backup install dir."));
        }

        // All the infos from every service and key are flattened, and their update statements run
        // one by one in map iteration order.
        Map<String, Map<String, List<NonBackupInfo>>> infos = readConfigFile();
        // Each NonBackupInfo may supply an update statement. Entries that return null are skipped.
        infos.values().forEach(m -> m.values().forEach(e -> e.forEach(info -> {
            String sql = info.buildUpdateSql();
            if (sql != null) {
                // The statement runs as the info built it; nothing here checks how many rows it
                // changes.
                SQL.New(sql).execute();
            }
        })));
    }

    private void addBackupStorageRecoverGcJobs(String gcNamePrefix, String gcNameSuffix, List<ZBoxBackupStorageBackupInfo> backupStorageInfos) {
        backupStorageInfos.forEach(bsInfo -> {
            String bsUuid = bsInfo.getUuid();
            // For bs uuid b1 and backup abc this gives "gc-recover-bs-b1-from-zboxbackupabc", the
            // same name the existence check below looks for.
            String name = gcNamePrefix + "bs-" + bsUuid + gcNameSuffix;
            // If a job with this name already exists, no new one is submitted, so repeated
            // recovery of the same backup adds nothing.
            if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, name).isExists()) {
                logger.debug(String.format("there is already a recover gc job for backup storage[uuid:%s]", bsUuid));
                return;
            }

            BackupStorageZBoxBackupRecoverGC gc = new BackupStorageZBoxBackupRecoverGC();
            gc.backupStorageUuid = bsUuid;
            gc.zboxBackupUuid = self.getUuid();
            // The job is named before it is submitted. A later recovery of the same backup then
            // finds this name and skips it.
            gc.NAME = name;
            gc.submit();
        });
    }

    private void addHostRecoverGcJobs(String gcNamePrefix, String gcNameSuffix, ZBoxBackupMetadata metadata,
                                      List<String> hostUuids) {
        hostUuids.forEach(hostUuid -> {
            // For host h1 and backup abc the name is "gc-recover-host-h1-from-zboxbackupabc".
            String name = gcNamePrefix + "host-" + hostUuid + gcNameSuffix;
            // Same duplicate check as for backup storage, keyed on the host uuid.
            if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, name).isExists()) {
                logger.debug(String.format("there is already a recover gc job for backup storage[uuid:%s]", hostUuid));
                return;
            }

            // A host's GC job covers its detached volumes plus every volume of the VMs backed up
            // on it. A host with neither gets an empty list.
            List<String> detachedVolUuids = metadata.getReadyInfo().getHostVolumeBackupInfos()
                    .getOrDefault(hostUuid, Collections.emptyList()).stream()
                    .map(ResourceExternalBackupInfo::getUuid)
                    .collect(Collectors.toList());
            List<String> attachedVolUuids = metadata.getReadyInfo().getHostVmBackupInfos()
                    .getOrDefault(hostUuid, Collections.emptyList()).stream()
                    .map(VmExternalBackupInfo::getVolumes).flatMap(Collection::stream).map(ResourceExternalBackupInfo::getUuid)
                    .collect(Collectors.toList());
            // Example: host h1 has detached volume v1 and a VM with volumes v2 and v3, so its job
            // gets [v1, v2, v3], with detached volumes first.
            detachedVolUuids.addAll(attachedVolUuids);

            HostZBoxBackupRecoverGC gc = new HostZBoxBackupRecoverGC();
            gc.hostUuid = hostUuid;
            gc.zboxBackupUuid = self.getUuid();
            gc.volumeUuids = detachedVolUuids;
            gc.NAME = name;
            // submit is called once per host that has no job yet. Hosts listed in the metadata but
            // missing from both backup-info maps still get a job, with an empty volume list.
            gc.submit();
        });
    }

    /**
     * Handler and hook parts use the "method-execution" kind, like those of ExternalBackupBase.
     */
    private static void ajc$preClinit() {
        // The factory is tied to this class, and it makes every static part below.
        Factory factory = new Factory("ZBoxBackupBase.java", ZBoxBackupBase.class);
        // Each static part pairs the kind "method-execution" with a method signature: modifiers,
        // name, declaring type, parameter types and names, and return type.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteHook", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.header.core.Completion", "completion", "", "void"), 186);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recoverHook", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.header.core.Completion", "completion", "", "void"), 139);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateDatabaseZBoxBackupMsg", "msg", "", "void"), 242);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.APIGetZBoxBackupDetailsMsg", "msg", "", "void"), 267);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateVmZBoxBackupMsg", "msg", "", "void"), 275);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg", "msg", "", "void"), 316);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupMsg", "msg", "", "void"), 358);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg", "msg", "", "void"), 392);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.RecoverVolumeZBoxBackupMsg", "msg", "", "void"), 397);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.RecoverVmZBoxBackupMsg", "msg", "", "void"), 418);
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupMsg", "msg", "", "void"), 456);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.CreateBackupStorageZBoxBackupMsg", "msg", "", "void"), 461);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.RecoverBackupStorageZBoxBackupMsg", "msg", "", "void"), 526);
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.BuildZBoxRecoverConfigFileMsg", "msg", "", "void"), 544);
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "initHook", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.header.core.Completion", "completion", "", "void"), 562);
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "cancelHook", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "java.lang.String:org.fenlario.header.core.Completion", "apiId:completion", "", "void"), 607);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "completeHook", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.header.core.Completion", "completion", "", "void"), 626);
        // The per-volume lambda step lists its first four parameters as arg0 to arg3; only vol and
        // compl keep their names.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$6", "org.fenlario.externalbackup.zbox.ZBoxBackupBase",
                "org.fenlario.externalbackup.zbox.ZBoxBackupHypervisorBackend:org.fenlario.externalbackup.zbox.ZBoxBackupInventory:org.fenlario.externalbackup.zbox.RecoverVmZBoxBackupMsg:org.fenlario.externalbackup.zbox.RecoverVolumeZBoxBackupReply:org.fenlario.header.volume.VolumeVO:org.fenlario.header.core.WhileCompletion", "arg0:arg1:arg2:arg3:vol:compl", "", "void"), 423);
    }
}
