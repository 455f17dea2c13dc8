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
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.AutoOffEventCallback;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.componentloader.PluginRegistry;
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
import org.fenlario.header.storage.backup.PackBackupStorageMsg;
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
    static final CLogger logger = Utils.getLogger(ZBoxBackupBase.class);

    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private EventFacade evtf;
    private Map<String, ZBoxBackupHypervisorBackend> backends = new HashMap<>();

    ZBoxBackupVO self;

    public ZBoxBackupBase() {
    }

    /**
     * Builds a new inventory from the current state of self on every call.
     */
    final ZBoxBackupInventory getInventory() {
        return ZBoxBackupInventory.valueOf(self);
    }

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

    public void recoverHook(Completion completion) {
        String data = Q.New(ExternalBackupMetadataVO.class)
                .eq(ExternalBackupMetadataVO_.uuid, self.getUuid())
                .select(ExternalBackupMetadataVO_.metadata)
                .findValue();
        ZBoxBackupMetadata metadata = JSONObjectUtil.toObject(data, ZBoxBackupMetadata.class);

        // Intermediate state is reset before the non-backup info is applied. If the recover config
        // file is missing, updateNonbackupInfo throws and the completion is never called.
        cleanIntermediateData();
        updateNonbackupInfo();

        // VMs restored from the backup are not running on any host yet
        List<String> vmUuids = metadata.getReadyInfo().getHostVmBackupInfos().values().stream()
                .flatMap(Collection::stream)
                .map(ResourceExternalBackupInfo::getUuid)
                .collect(Collectors.toList());
        // The update is skipped when there are no VMs, so no empty IN list is issued.
        if (!vmUuids.isEmpty()) {
            SQL.New(VmInstanceVO.class).in(ResourceVO_.uuid, vmUuids)
                    .set(VmInstanceAO_.state, VmInstanceState.Stopped)
                    .set(VmInstanceAO_.hostUuid, null)
                    .update();
        }

        // Recover GC job names have the form "gc-recover-bs-<bsUuid>-from-zboxbackup<backupUuid>",
        // with no separator before the backup uuid. The existence checks match on this exact name,
        // so changing the prefix or suffix lets jobs submitted earlier be duplicated.
        String gcNamePrefix = "gc-recover-";
        String gcNameSuffix = "-from-zboxbackup" + self.getUuid();
        // Metadata lists that are null are skipped rather than treated as empty.
        Optional.ofNullable(metadata.getReadyInfo().getBackupStorageBackupInfos())
                .ifPresent(it -> addBackupStorageRecoverGcJobs(gcNamePrefix, gcNameSuffix, it));
        Optional.ofNullable(metadata.getHostUuids())
                .ifPresent(it -> addHostRecoverGcJobs(gcNamePrefix, gcNameSuffix, metadata, it));

        // The completion fires only when the recover-node-success event arrives, not when this
        // method returns. Returning true unregisters the callback after its first event.
        evtf.on(ZBoxBackupEvents.RECOVER_NODE_SUCCESS, new AutoOffEventCallback() {
            @Override
            protected boolean run(Map tokens, Object data) {
                completion.success();
                return true;
            }
        });
    }

    public void deleteHook(Completion completion) {
        DeleteBitsOnZBoxMsg msg = new DeleteBitsOnZBoxMsg();
        msg.setUuid(self.getZBoxUuid());
        // The whole install path is deleted as a directory on the ZBox that holds this backup.
        msg.setDir(true);
        msg.setInstallPath(self.getInstallPath());
        bus.makeTargetServiceIdByResourceUuid(msg, ZBoxConstants.SERVICE_ID, msg.getZBoxUuid());
        bus.send(msg, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    completion.success();
                } else {
                    completion.fail(reply.getError());
                }
            }
        });
    }

    private void handleApiMessage(APIMessage msg) {
        if (msg instanceof APIGetZBoxBackupDetailsMsg) {
            handle((APIGetZBoxBackupDetailsMsg) msg);
        } else {
            super.handleMessage(msg);
        }
    }

    private void handleLocalMessage(Message msg) {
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
        CreateDatabaseZBoxBackupReply reply = new CreateDatabaseZBoxBackupReply();
        // Under unit tests, a success reply is sent without running the dump.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            bus.reply(msg, reply);
            return;
        }

        // The SQL file is appended to the dump so the dumped data carries the backup label. The
        // deferred removal deletes the temp file when the method exits, even on an exception.
        String sqlFile = PathUtil.createTempFileWithContent(ExternalBackupHelper.getSQLToMarkBackupLabel(msg.getExternalBackupUuid()));
        Defer.defer(() -> PathUtil.forceRemoveFile(sqlFile));
        // The dump is limited to 3600 seconds (one hour) and its output is discarded. A timeout
        // makes timeout exit with 124, which is reported as a failure like any other non-zero
        // code.
        String cmd = String.format("timeout %d zstack-ctl dump_mysql --file-path %s --append-sql-file %s >/dev/null",
                3600, msg.getInstallPath(), sqlFile);
        ShellResult result = ShellUtils.runAndReturn(cmd);
        if (!result.isReturnCode(0)) {
            reply.setError(operr("fail to backup database").withOpaque(result));
        }

        bus.reply(msg, reply);
    }

    private void handle(APIGetZBoxBackupDetailsMsg msg) {
        ExternalBackupMetadataVO vo = dbf.findByUuid(msg.getUuid(), ExternalBackupMetadataVO.class);
        ZBoxBackupMetadata metadata = JSONObjectUtil.toObject(vo.getMetadata(), ZBoxBackupMetadata.class);

        APIGetZBoxBackupDetailsReply reply = APIGetZBoxBackupDetailsReply.valueOf(metadata);
        bus.reply(msg, reply);
    }

    private void handle(CreateVmZBoxBackupMsg msg) {
        CreateVmZBoxBackupReply outRely = new CreateVmZBoxBackupReply();

        // A dry run only reports what would be backed up. Total size is the sum of the actual
        // sizes of all volumes, e.g. 10 GiB plus 5 GiB gives 15 GiB. Nothing is copied.
        if (msg.isDryRun()) {
            VmInstanceInventory vm = VmInstanceInventory.valueOf(dbf.findByUuid(msg.getVmInstanceUuid(), VmInstanceVO.class));
            ZBoxVmBackupInfo info = ZBoxVmBackupInfo.valueOf(vm);
            info.setTotalSize(vm.getAllVolumes().stream().mapToLong(VolumeInventory::getActualSize).sum());

            outRely.setInfo(info);
            bus.reply(msg, outRely);
            return;
        }

        // The inner message targets the external backup service and travels inside a VM overlay
        // routed by VM uuid to the VM service.
        CreateVmZBoxBackupInnerMsg innerMsg = CreateVmZBoxBackupInnerMsg.valueOf(msg, getInventory());
        bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, innerMsg.getVmInstanceUuid());

        VmExternalBackupOverlayMsg omsg = new VmExternalBackupOverlayMsg();
        omsg.setMessage(innerMsg);
        omsg.setVmInstanceUuid(msg.getVmInstanceUuid());
        bus.makeTargetServiceIdByResourceUuid(omsg, VmInstanceConstant.SERVICE_ID, omsg.getVmInstanceUuid());

        bus.send(omsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    outRely.setError(reply.getError());
                } else {
                    // A successful overlay reply is expected to be a CreateVmZBoxBackupReply; only
                    // its info is copied to the outer reply.
                    CreateVmZBoxBackupReply r = reply.castReply();
                    outRely.setInfo(r.getInfo());
                }
                bus.reply(msg, outRely);
            }
        });
    }

    private void handle(CreateVmZBoxBackupInnerMsg msg) {
        // The locked set only grows by one per round, so it can never outgrow the volume list.
        DebugUtils.Assert(msg.getLockedVolumeUuids().size() <= msg.getVolumeUuids().size(), "size of locked volumes can not larger than jobs");

        // lock one more volume of the VM per round until all of its volumes are locked
        if (msg.getLockedVolumeUuids().size() < msg.getVolumeUuids().size()) {
            CreateVmZBoxBackupInnerMsg innerMsg = new CreateVmZBoxBackupInnerMsg();
            innerMsg.setVolumeUuids(msg.getVolumeUuids());
            innerMsg.setVmInstanceUuid(msg.getVmInstanceUuid());
            innerMsg.setHostUuid(msg.getHostUuid());
            innerMsg.setZboxBackup(getInventory());
            // Copy into a new set so the incoming message's locked set is not modified while the
            // next round is built.
            Set<String> lockedVolumeUuids = new HashSet<>(msg.getLockedVolumeUuids());
            String newLockVolumeUuid = msg.getVolumeUuids().stream().filter(it -> !lockedVolumeUuids.contains(it))
                    .findFirst().orElse(null);
            lockedVolumeUuids.add(newLockVolumeUuid);
            innerMsg.setLockedVolumeUuids(lockedVolumeUuids);
            innerMsg.setSystemTags(msg.getSystemTags());

            bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, newLockVolumeUuid);

            VolumeExternalBackupOverlayMsg omsg = new VolumeExternalBackupOverlayMsg();
            omsg.setVolumeUuid(newLockVolumeUuid);
            omsg.setMessage(innerMsg);
            bus.makeTargetServiceIdByResourceUuid(omsg, VolumeConstant.SERVICE_ID, omsg.getVolumeUuid());

            bus.send(omsg, new CloudBusCallBack(msg) {
                @Override
                public void run(MessageReply reply) {
                    // The reply from the innermost round is passed back unchanged through every
                    // enclosing round.
                    bus.reply(msg, reply);
                }
            });
            return;
        }

        logger.info(String.format("creating volume backups for VM[uuid:%s] on host[uuid:%s]", msg.getVmInstanceUuid(), msg.getHostUuid()));

        ZBoxBackupHypervisorBackend backend = getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(CreateVolumeZBoxBackupMsg msg) {
        CreateVolumeZBoxBackupReply outRely = new CreateVolumeZBoxBackupReply();

        if (msg.isDryRun()) {
            VolumeInventory vol = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));
            ZBoxVolumeBackupInfo info = ZBoxVolumeBackupInfo.valueOf(vol);
            info.setSize(vol.getActualSize());
            outRely.setInfo(info);
            bus.reply(msg, outRely);
            return;
        }

        // This mirrors the VM path, but the inner message is wrapped in a volume overlay routed by
        // volume uuid.
        CreateVolumeZBoxBackupInnerMsg innerMsg = CreateVolumeZBoxBackupInnerMsg.valueOf(msg, getInventory());
        bus.makeTargetServiceIdByResourceUuid(innerMsg, ExternalBackupConstants.SERVICE_ID, innerMsg.getVolumeUuid());

        VolumeExternalBackupOverlayMsg omsg = new VolumeExternalBackupOverlayMsg();
        omsg.setVolumeUuid(msg.getVolumeUuid());
        omsg.setMessage(innerMsg);
        bus.makeTargetServiceIdByResourceUuid(omsg, VolumeConstant.SERVICE_ID, omsg.getVolumeUuid());

        bus.send(omsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    outRely.setError(reply.getError());
                } else {
                    CreateVolumeZBoxBackupReply r = reply.castReply();
                    outRely.setInfo(r.getInfo());
                }
                bus.reply(msg, outRely);
            }
        });
    }

    private void handle(CreateVolumeZBoxBackupInnerMsg msg) {
        ZBoxBackupHypervisorBackend backend = getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(RecoverVolumeZBoxBackupMsg msg) {
        RecoverVolumeZBoxBackupReply reply = new RecoverVolumeZBoxBackupReply();

        ZBoxBackupHypervisorBackend backend = getBackendByHost(msg.getHostUuid());
        VolumeInventory volume = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));
        ZBoxBackupInventory backup = ZBoxBackupInventory.valueOf(dbf.findByUuid(msg.getBackupUuid(), ZBoxBackupVO.class));

        backend.recover(volume, backup, msg.getHostUuid(), new Completion(msg) {
            @Override
            public void success() {
                bus.reply(msg, reply);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                reply.setError(errorCode);
                bus.reply(msg, reply);
            }
        });
    }

    private void handle(RecoverVmZBoxBackupMsg msg) {
        RecoverVolumeZBoxBackupReply reply = new RecoverVolumeZBoxBackupReply();

        ZBoxBackupHypervisorBackend backend = getBackendByHost(msg.getHostUuid());
        List<VolumeVO> vols = Q.New(VolumeVO.class).eq(VolumeAO_.vmInstanceUuid, msg.getVmInstanceUuid()).list();
        ZBoxBackupInventory backup = ZBoxBackupInventory.valueOf(dbf.findByUuid(msg.getBackupUuid(), ZBoxBackupVO.class));
        ErrorCodeList err = new ErrorCodeList();

        // A failed volume adds its error and ends the loop, and the reply then carries the error.
        // With no volumes, the loop ends at once and success is replied.
        new While<>(vols).each((vol, compl) -> recoverVolumeOfVm(backend, backup, msg, reply, vol, compl)).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                if (errorCodeList.getCauses().isEmpty()) {
                    bus.reply(msg, reply);
                } else {
                    bus.replyErrorByMessageType(msg, errorCodeList);
                }
            }
        });
    }

    private void recoverVolumeOfVm(ZBoxBackupHypervisorBackend backend, ZBoxBackupInventory inventory, RecoverVmZBoxBackupMsg msg, RecoverVolumeZBoxBackupReply reply,
                                   VolumeVO vol, WhileCompletion compl) {
        backend.recover(VolumeInventory.valueOf(vol), inventory, msg.getHostUuid(), new Completion(compl) {
            @Override
            public void success() {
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
        ZBoxBackupHypervisorBackend backend = getBackendByHost(msg.getHostUuid());
        backend.handle(msg);
    }

    private void handle(CreateBackupStorageZBoxBackupMsg msg) {
        CreateBackupStorageZBoxBackupReply reply = new CreateBackupStorageZBoxBackupReply();

        ZBoxInventory zbox = ZBoxInventory.valueOf(dbf.findByUuid(self.getZBoxUuid(), ZBoxVO.class));
        // A real backup requires the backup storage to be the one attached to this ZBox. A dry run
        // skips both this check and the pack step.
        if (!msg.isDryRun() && !msg.getBackupStorageUuid().equals(zbox.getBackupStorageUuid())) {
            reply.setError(ZBoxUtils.waitZboxAttachError("backup storage", msg.getBackupStorageUuid()));
            bus.reply(msg, reply);
            return;
        }

        BackupStorageInventory bs = BackupStorageInventory.valueOf(dbf.findByUuid(msg.getBackupStorageUuid(), BackupStorageVO.class));
        ZBoxBackupStorageBackupInfo info = ZBoxBackupStorageBackupInfo.valueOf(bs);

        FlowChain chain = new SimpleFlowChain();
        chain.setName("pack-backup-storage-" + msg.getBackupStorageUuid());
        chain.then(new NoRollbackFlow() {
            String __name__ = "pack-backup-storage";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                if (msg.isDryRun()) {
                    trigger.next();
                    return;
                }

                PackBackupStorageMsg pmsg = new PackBackupStorageMsg();
                pmsg.setUuid(msg.getBackupStorageUuid());
                // The pack destination is derived from the backup install path and the backup
                // storage uuid. Recovery builds the source path with the same helper, so the two
                // must keep matching.
                pmsg.setDstInstallPath(ZBoxBackupPathHelper.buildBackupStorageBackupInstallPath(self.getInstallPath(), pmsg.getUuid()));
                bus.makeTargetServiceIdByResourceUuid(pmsg, BackupStorageConstant.SERVICE_ID, pmsg.getBackupStorageUuid());
                bus.send(pmsg, new CloudBusCallBack(trigger) {
                    @Override
                    public void run(MessageReply r) {
                        if (r.isSuccess()) {
                            trigger.next();
                        } else {
                            trigger.fail(r.getError());
                        }
                    }
                });
            }
        }).done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                reply.setInfo(info);
                bus.reply(msg, reply);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                bus.reply(msg, reply);
            }
        }).start();
    }

    private void handle(RecoverBackupStorageZBoxBackupMsg msg) {
        RecoverBackupStorageZBoxBackupReply r = new RecoverBackupStorageZBoxBackupReply();

        UnpackBackupStorageMsg pmsg = new UnpackBackupStorageMsg();
        pmsg.setUuid(msg.getBackupStorageUuid());
        pmsg.setSrcInstallPath(ZBoxBackupPathHelper.buildBackupStorageBackupInstallPath(self.getInstallPath(), pmsg.getUuid()));
        bus.makeTargetServiceIdByResourceUuid(pmsg, BackupStorageConstant.SERVICE_ID, pmsg.getBackupStorageUuid());
        bus.send(pmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    r.setError(reply.getError());
                }
                bus.reply(msg, r);
            }
        });
    }

    private void handle(BuildZBoxRecoverConfigFileMsg msg) {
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
            writeConfigFile(infos);
        }
        bus.reply(msg, reply);
    }

    public void initHook(Completion completion) {
        FlowChain chain = new SimpleFlowChain();
        chain.setName("init-zbox-backup"+self.getUuid());
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // The first flow must put the backup storage metadata into the flow data before
                // getGlobalMetadata, which receives that same data map. The second flow reads the
                // metadata back from it.
                ZBoxBackupValidator.validateSpaceInBackupStorage(self.getZBoxUuid());

                ZBoxBackupStorageMetadata md = ZBoxBackupHelper.initZBoxBackupStorageMetadata(self);
                data.put(ZBoxBackupConstants.ZBOX_BACKUPSTORAGE_METADATA, md);

                ZBoxBackupMetadata metadata = ZBoxBackupHelper.getGlobalMetadata(self, data);
                data.put(ZBoxBackupConstants.ZBOX_BACKUP_METADATA, metadata);

                // The metadata row for this backup is expected to exist already; here only its
                // content is replaced.
                ExternalBackupMetadataVO vo = dbf.findByUuid(self.getUuid(), ExternalBackupMetadataVO.class);
                vo.setMetadata(JSONObjectUtil.toJsonString(metadata));
                dbf.update(vo);

                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                ZBoxBackupStorageMetadata md = (ZBoxBackupStorageMetadata) data.get(ZBoxBackupConstants.ZBOX_BACKUPSTORAGE_METADATA);
                ZBoxBackupOperation.storeBackupStorageMetadata(self, md);
                trigger.next();
            }
        }).done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    public void cancelHook(String apiId, Completion completion) {
        FlowChain chain = new SimpleFlowChain();
        chain.setName("cancel-zbox-backup"+self.getUuid());
        // Cancel runs in this order: cancel the running backup, restore the ZBox state, then
        // delete the backup.
        chain.then(new CancelBackupFlow(getInventory(), apiId)).then(new RevertZBoxStateFlow(getInventory())).then(new DeleteZBoxBackupFlow(getInventory()))
                .done(new FlowDoneHandler(completion) {
                    @Override
                    public void handle(Map data) {
                        completion.success();
                    }
                }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    public void completeHook(Completion completion) {
        FlowChain chain = new SimpleFlowChain();
        chain.setName("complete-zbox-backup"+self.getUuid());
        // On completion the ZBox state is restored before the success flow runs.
        chain.then(new RevertZBoxStateFlow(getInventory())).then(new CompleteZBoxSuccessflowFlow(getInventory()))
                .done(new FlowDoneHandler(completion) {
                    @Override
                    public void handle(Map data) {
                        completion.success();
                    }
                }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    private boolean configFileExist() {
        return PathUtil.exists(ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()));
    }

    @Deferred
    private void writeConfigFile(Map<String, Map<String, List<NonBackupInfo>>> infos) {
        // The YAML is written to a temp file first and then copied into the backup install dir.
        // The temp file is removed when the method exits.
        String tmpCfgFile = PathUtil.createTempFileWithContent(BackupYamlFile.dump(infos));
        Defer.defer(() -> PathUtil.forceRemoveFile(tmpCfgFile));

        String cmd = String.format("cp %s %s", tmpCfgFile, ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()));
        ShellResult result = ShellUtils.runAndReturn(cmd);
        if (!result.isReturnCode(0)) {
            throw new OperationFailureException(operr("fail to backup database").withOpaque(result));
        }
    }

    @Deferred
    private Map<String, Map<String, List<NonBackupInfo>>> readConfigFile() {
        // The config is copied to a local temp file before being read, and that file is removed
        // when the method exits.
        String tmpCfgFile = PathUtil.createTempFile("zs-", "cfg");
        Defer.defer(() -> PathUtil.forceRemoveFile(tmpCfgFile));

        ShellUtils.run(String.format("cp %s %s", ZBoxBackupPathHelper.buildConfigFileInstallPath(self.getInstallPath()), tmpCfgFile));
        String content = PathUtil.readFileToString(tmpCfgFile, StandardCharsets.UTF_8);
        return BackupYamlFile.load(content);
    }

    /**
     * The trigger advances only when the state change succeeds. Otherwise it fails with the
     * reply's error.
     */
    final void changeZBoxState(String zboxUuid, ZBoxState state, FlowTrigger trigger) {
        ChangeZBoxStateMsg cmsg = new ChangeZBoxStateMsg();
        cmsg.setState(state);
        cmsg.setUuid(zboxUuid);
        bus.makeTargetServiceIdByResourceUuid(cmsg, ZBoxConstants.SERVICE_ID, zboxUuid);
        bus.send(cmsg, new CloudBusCallBack(trigger) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    trigger.next();
                } else {
                    trigger.fail(reply.getError());
                }
            }
        });
    }

    /**
     * The host must exist and its hypervisor type must have a registered backend. Otherwise the
     * callers receive no backend to call.
     */
    final ZBoxBackupHypervisorBackend getBackendByHost(String hostUuid) {
        HostVO hvo = Q.New(HostVO.class).eq(ResourceVO_.uuid, hostUuid).find();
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

        SQL.New(ZBoxVO.class).eq(ZBoxVO_.uuid, self.getZBoxUuid()).set(ZBoxVO_.state, ZBoxState.Enabled).update();
    }

    private void updateNonbackupInfo() {
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return;
        }

        if (!configFileExist()) {
            throw new OperationFailureException(operr("cannot find recover.conf under zbox backup install dir."));
        }

        Map infos = readConfigFile();
        // Each NonBackupInfo may supply an update statement. Entries that return null are skipped.
        infos.values().forEach(m -> ((Map<?, List<NonBackupInfo>>)m).values().forEach(e -> e.forEach(info -> {
            String sql = info.buildUpdateSql();
            if (sql != null) {
                SQL.New(sql).execute();
            }
        })));
    }

    private void addBackupStorageRecoverGcJobs(String gcNamePrefix, String gcNameSuffix, List backupStorageInfos) {
        backupStorageInfos.forEach((Consumer<ZBoxBackupStorageBackupInfo>) bsInfo -> {
            String bsUuid = bsInfo.getUuid();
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
            gc.NAME = name;
            gc.submit();
        });
    }

    private void addHostRecoverGcJobs(String gcNamePrefix, String gcNameSuffix, ZBoxBackupMetadata metadata,
                                      List hostUuids) {
        hostUuids.forEach((Consumer<String>) hostUuid -> {
            String name = gcNamePrefix + "host-" + hostUuid + gcNameSuffix;
            // Same duplicate check as for backup storage, keyed on the host uuid.
            if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, name).isExists()) {
                logger.debug(String.format("there is already a recover gc job for backup storage[uuid:%s]", hostUuid));
                return;
            }

            // A host's GC job covers its detached volumes plus every volume of the VMs backed up
            // on it. A host with neither gets an empty list.
            List detachedVolUuids = metadata.getReadyInfo().getHostVolumeBackupInfos()
                    .getOrDefault(hostUuid, Collections.emptyList()).stream()
                    .map(ResourceExternalBackupInfo::getUuid)
                    .collect(Collectors.toList());
            List attachedVolUuids = metadata.getReadyInfo().getHostVmBackupInfos()
                    .getOrDefault(hostUuid, Collections.emptyList()).stream()
                    .map(VmExternalBackupInfo::getVolumes).flatMap(Collection::stream).map(ResourceExternalBackupInfo::getUuid)
                    .collect(Collectors.toList());
            detachedVolUuids.addAll(attachedVolUuids);

            HostZBoxBackupRecoverGC gc = new HostZBoxBackupRecoverGC();
            gc.hostUuid = hostUuid;
            gc.zboxBackupUuid = self.getUuid();
            gc.volumeUuids = detachedVolUuids;
            gc.NAME = name;
            gc.submit();
        });
    }

}
