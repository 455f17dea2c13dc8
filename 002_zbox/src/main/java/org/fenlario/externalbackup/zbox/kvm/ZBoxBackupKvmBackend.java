package org.fenlario.externalbackup.zbox.kvm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.compute.host.MigrateNetworkExtensionPoint;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupMsg;
import org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupReply;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerReply;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerReply;
import org.fenlario.externalbackup.zbox.PrimaryStorageToZBoxMediator;
import org.fenlario.externalbackup.zbox.ZBoxBackupFactory;
import org.fenlario.externalbackup.zbox.ZBoxBackupHypervisorBackend;
import org.fenlario.externalbackup.zbox.ZBoxBackupInventory;
import org.fenlario.externalbackup.zbox.ZBoxBackupPathHelper;
import org.fenlario.externalbackup.zbox.ZBoxVmBackupInfo;
import org.fenlario.externalbackup.zbox.ZBoxVolumeBackupInfo;
import org.fenlario.header.HasThreadContext;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.LogSafe;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.log.NoLogging;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.primary.InstantiateVolumeOnPrimaryStorageMsg;
import org.fenlario.header.storage.primary.PrimaryStorageAO_;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KVMHostInventory;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.KvmCommandSender;
import org.fenlario.kvm.KvmResponseWrapper;
import org.fenlario.kvm.VolumeTO;
import org.fenlario.longjob.LongJobUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zbox.ZBoxVO;
import org.fenlario.zbox.ZBoxVO_;

/**
 * preConstruction injection fills the autowired fields even when the backend is created with new,
 * before the constructor body runs.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ZBoxBackupKvmBackend implements ZBoxBackupHypervisorBackend {
    private static final CLogger logger = Utils.getLogger(ZBoxBackupKvmBackend.class);

    @Autowired
    CloudBus bus;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    DatabaseFacade dbf;
    @Autowired
    ZBoxBackupFactory factory;

    @Override
    public String getHypervisorType() {
        return "KVM";
    }

    /**
     * Sent to the agent on the VM's current host. volumes describes the root and data disks;
     * remoteInfo tells the agent where the ZBox host can be reached over SSH.
     */
    public static class TakeVolumesBackupCmd extends KVMAgentCommands.AgentCommand implements Serializable, HasThreadContext {
        String vmUuid;
        List<VolumeTO> volumes;
        Map<String, String> dstDeviceIdPath = new HashMap<>();

        RemoteNodeInfo remoteInfo;

        public String getVmUuid() {
            return vmUuid;
        }

        public void setVmUuid(String vmUuid) {
            this.vmUuid = vmUuid;
        }

        public List<VolumeTO> getVolumes() {
            return volumes;
        }

        public void setVolumes(List<VolumeTO> volumes) {
            this.volumes = volumes;
        }

        public Map<String, String> getDstDeviceIdPath() {
            return dstDeviceIdPath;
        }

        public void setDstDeviceIdPath(Map<String, String> dstDeviceIdPath) {
            this.dstDeviceIdPath = dstDeviceIdPath;
        }

        public RemoteNodeInfo getRemoteInfo() {
            return remoteInfo;
        }

        public void setRemoteInfo(RemoteNodeInfo remoteInfo) {
            this.remoteInfo = remoteInfo;
        }
    }

    public static class RemoteNodeInfo implements Serializable {
        String username;
        String hostname;
        /**
         * Excluded from logging so the SSH password does not appear in command logs.
         */
        @NoLogging
        String password;
        /**
         * Defaults to 22, but handle() always overwrites it with the ZBox host's configured port.
         */
        int sshPort = 22;
        String zboxPath;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getSshPort() {
            return sshPort;
        }

        public String getZboxPath() {
            return zboxPath;
        }

        public void setZboxPath(String zboxPath) {
            this.zboxPath = zboxPath;
        }
    }

    /**
     * Carries no fields of its own; only the success flag and error of the base response are read.
     */
    public static class TaskVolumesBackupRsp extends KVMAgentCommands.AgentResponse {

    }

    /**
     * Agent URL for the shallow volume backup; it must match the path the KVM agent serves.
     */
    public static String KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH = "/zbox/volumes/takeshallowbackup";


    @Override
    @LogSafe
    public void handle(CreateVmZBoxBackupInnerMsg msg) {
        VmInstanceInventory vm = VmInstanceInventory.valueOf(dbf.findByUuid(msg.getVmInstanceUuid(), VmInstanceVO.class));
        KVMHostInventory host = KVMHostInventory.valueOf(dbf.findByUuid(msg.getHostUuid(), KVMHostVO.class));

        CreateVmZBoxBackupInnerReply reply = new CreateVmZBoxBackupInnerReply();
        ZBoxVmBackupInfo info = ZBoxVmBackupInfo.valueOf(vm);

        // Only root and data volumes are backed up or sent to the agent; every other volume type
        // is left out of both steps.
        Function<VolumeInventory, Boolean> needBackup = vol -> vol.getType().equals(VolumeType.Data.toString())
                || vol.getType().equals(VolumeType.Root.toString());

        // A VM with no host uuid is treated as stopped. Only a VM with a host takes the agent-side
        // shallow backup; a stopped VM goes straight to the mediator step.
        boolean live_backup = vm.getHostUuid() != null;

        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("create-vm-%s-zbox-backup", msg.getVmInstanceUuid()));
        // Runs before each flow, so a cancelled long job stops the chain before the next step
        // starts.
        chain.preCheck(data -> LongJobUtils.buildErrIfCanceled());
        chain.then(new NoRollbackFlow() {
                       @Override
                       public void run(FlowTrigger trigger, Map data) {
                           // only a running vm needs the agent to take the shallow backup
                           if (!live_backup) {
                               trigger.next();
                               return;
                           }

                           TakeVolumesBackupCmd cmd = new TakeVolumesBackupCmd();
                           cmd.vmUuid = msg.getVmInstanceUuid();
                           // Each volume is converted against the VM's current host, the same host
                           // the command is sent to.
                           cmd.volumes = vm.getAllVolumes().stream()
                                   .filter(needBackup::apply)
                                   .map(vol -> VolumeTO.valueOf(vol, host))
                                   .collect(Collectors.toList());

                           // The SSH credentials and port come from the host record that holds the
                           // ZBox, not from the VM's host.
                           ZBoxVO zbox = dbf.findByUuid(msg.getZboxUuid(), ZBoxVO.class);
                           KVMHostVO zboxHost = dbf.findByUuid(zbox.getHostUuid(), KVMHostVO.class);
                           cmd.remoteInfo = new RemoteNodeInfo();
                           cmd.remoteInfo.username = zboxHost.getUsername();
                           cmd.remoteInfo.password = zboxHost.getPassword();
                           cmd.remoteInfo.sshPort = zboxHost.getPort();
                           // The address for the ZBox host comes from the first migrate-network
                           // extension that returns info for this host pair. If no extension
                           // answers, the hostname stays null.
                           cmd.remoteInfo.hostname = getRemoteHostIp(zboxHost.getUuid(), vm.getHostUuid());
                           cmd.remoteInfo.zboxPath = zbox.getMountPath();

                           // The checker returns null when the agent reports success. A non-null
                           // error routes the call to fail(), which fails the flow.
                           new KvmCommandSender(host.getUuid()).send(cmd, KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH, wrapper -> {
                               TaskVolumesBackupRsp rsp = wrapper.getResponse(TaskVolumesBackupRsp.class);
                               return rsp.isSuccess() ? null : Platform.operr("%s", rsp.getError());
                           }, new ReturnValueCompletion<KvmResponseWrapper>(trigger) {
                               @Override
                               public void success(KvmResponseWrapper returnValue) {
                                   trigger.next();
                               }

                               @Override
                               public void fail(ErrorCode errorCode) {
                                   trigger.fail(errorCode);
                               }
                           });
                       }
                   }
        ).then(new NoRollbackFlow() {
                   @Override
                   public void run(FlowTrigger trigger, Map data) {
                       // The mediator is chosen from the type of the first volume's primary
                       // storage, so every volume passed on is handled by that one mediator. This
                       // step expects the VM to have at least one volume.
                       String psType = Q.New(PrimaryStorageVO.class).select(PrimaryStorageAO_.type)
                               .eq(ResourceVO_.uuid, vm.getAllVolumes().get(0).getPrimaryStorageUuid()).findValue();

                       List<VolumeInventory> volumes = vm.getAllVolumes().stream()
                               .filter(needBackup::apply)
                               .collect(Collectors.toList());

                       PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(psType);
                       mediator.backupVmVolume(vm, volumes, info, msg.getZboxUuid(),
                               new Completion(trigger) {
                                   @Override
                                   public void success() {
                                       trigger.next();
                                   }

                                   @Override
                                   public void fail(ErrorCode errorCode) {
                                       trigger.fail(errorCode);
                                   }
                               });
                   }
               })
                .done(new FlowDoneHandler(msg) {
                    @Override
                    public void handle(Map data) {
                        // info was built from the VM before the chain started, so the reply
                        // carries that snapshot rather than reloading the VM.
                        reply.setInventory(info);
                        bus.reply(msg, reply);
                    }
                })
                .error(new FlowErrorHandler(msg) {
                    @Override
                    public void handle(ErrorCode errCode, Map data) {
                        reply.setError(errCode);
                        bus.reply(msg, reply);
                    }
                }).start();
    }

    /**
     * Only the first extension with a non-null answer counts; later extensions are not consulted.
     */
    final String getRemoteHostIp(String zboxLocationHostUuid, String vmLocationHostUuid) {
        Iterator it = pluginRgty.getExtensionList(MigrateNetworkExtensionPoint.class).iterator();
        while (it.hasNext()) {
            MigrateNetworkExtensionPoint ext = (MigrateNetworkExtensionPoint) it.next();
            MigrateNetworkExtensionPoint.MigrateInfo info = ext.getMigrationAddressForVM(vmLocationHostUuid, zboxLocationHostUuid);
            if (info != null) {
                // The source migration address of that host pair is used as the hostname the agent
                // connects to.
                return info.srcMigrationAddress;
            }
        }

        return null;
    }

    @Override
    @LogSafe
    public void handle(CreateVolumeZBoxBackupInnerMsg msg) {
        VolumeInventory volume = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));

        CreateVolumeZBoxBackupInnerReply reply = new CreateVolumeZBoxBackupInnerReply();
        ZBoxVolumeBackupInfo info = ZBoxVolumeBackupInfo.valueOf(volume);

        // Unlike the VM chain, this chain has no cancel pre-check, so a cancelled long job still
        // runs the mediator call.
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("create-volume-%s-zbox-backup", msg.getVolumeUuid()));
        chain.then(new NoRollbackFlow() {
                    @Override
                    public void run(FlowTrigger trigger, Map data) {
                        // The volume's own primary storage decides which mediator performs the
                        // backup.
                        PrimaryStorageInventory ps = PrimaryStorageInventory.valueOf(dbf.findByUuid(volume.getPrimaryStorageUuid(), PrimaryStorageVO.class));
                        PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(ps.getType());
                        mediator.backupVolume(volume, info, msg.getZboxUuid(), new Completion(trigger) {
                            @Override
                            public void success() {
                                trigger.next();
                            }

                            @Override
                            public void fail(ErrorCode errorCode) {
                                trigger.fail(errorCode);
                            }
                        });
                    }
                })
                .done(new FlowDoneHandler(msg) {
                    @Override
                    public void handle(Map data) {
                        reply.setInventory(info);
                        bus.reply(msg, reply);
                    }
                })
                .error(new FlowErrorHandler(msg) {
                    @Override
                    public void handle(ErrorCode errCode, Map data) {
                        reply.setError(errCode);
                        bus.reply(msg, reply);
                    }
                }).start();
    }


    @Override
    @LogSafe
    public void handle(CheckRecoverBitsFromZBoxBackupMsg msg) {
        CheckRecoverBitsFromZBoxBackupReply reply = new CheckRecoverBitsFromZBoxBackupReply();
        String psType =
        Q.New(PrimaryStorageVO.class).select(PrimaryStorageAO_.type).eq(ResourceVO_.uuid, msg.getPrimaryStorageUuid()).findValue();
        PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(psType);
        // A reply without an error tells the sender that bits can be recovered from this primary
        // storage on the given host.
        mediator.checkDownload(msg.getPrimaryStorageUuid(), msg.getHostUuid(), new Completion(msg) {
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

    @Override
    @AsyncSafe
    public void recover(VolumeInventory volume, ZBoxBackupInventory zboxBackup, String hostUuid, Completion completion) {
        PrimaryStorageInventory ps = PrimaryStorageInventory.valueOf(dbf.findByUuid(volume.getPrimaryStorageUuid(), PrimaryStorageVO.class));

        String srcPath = ZBoxBackupPathHelper.buildVolumeBackupInstallPath(zboxBackup.getInstallPath(), volume);
        // Only cache volumes take the branch below; every other type is restored by downloading
        // its bits from the backup into the volume's install path.
        if (!volume.getType().equals(VolumeType.Cache.toString())) {
            PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(ps.getType());
            mediator.downloadBits(ps, volume.getInstallPath(), zboxBackup, srcPath, hostUuid, volume.getUuid(), false, completion);
            return;
        }

        // cache volumes are only instantiated on the primary storage, not restored from the backup
        InstantiateVolumeOnPrimaryStorageMsg imsg = new InstantiateVolumeOnPrimaryStorageMsg();
        imsg.setDestHost(HostInventory.valueOf(dbf.findByUuid(hostUuid, HostVO.class)));
        imsg.setPrimaryStorageUuid(volume.getPrimaryStorageUuid());
        imsg.setVolume(volume);
        // Routes the message by primary storage uuid, so it reaches the service that owns that
        // storage.
        bus.makeTargetServiceIdByResourceUuid(imsg, "storage.primary", imsg.getPrimaryStorageUuid());
        bus.send(imsg, new CloudBusCallBack(completion) {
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

    public static class InitZBoxBackupCmd extends KVMAgentCommands.AgentCommand {
        private String installPath;
        private String zboxUuid;
        private String mountPath;

        private String backupUuid;
        private String name;

        public String getInstallPath() {
            return installPath;
        }

        public void setInstallPath(String installPath) {
            this.installPath = installPath;
        }

        public String getZboxUuid() {
            return zboxUuid;
        }

        public void setZboxUuid(String zboxUuid) {
            this.zboxUuid = zboxUuid;
        }

        public String getBackupUuid() {
            return backupUuid;
        }

        public void setBackupUuid(String backupUuid) {
            this.backupUuid = backupUuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMountPath() {
            return mountPath;
        }

        public void setMountPath(String mountPath) {
            this.mountPath = mountPath;
        }
    }

    public static class InitZBoxBackupRsp extends KVMAgentCommands.AgentResponse {
    }

    /**
     * Agent URL for preparing a backup on the ZBox side; it must match the path the KVM agent
     * serves.
     */
    public static String KVM_ZBOX_BACKUP_INIT_PATH = "/zbox/backup/init";

    @Override
    @AsyncSafe
    public void init(String hostUuid, ZBoxBackupInventory backup, Completion completion) {
        InitZBoxBackupCmd cmd = new InitZBoxBackupCmd();
        cmd.installPath = backup.getInstallPath();
        cmd.zboxUuid = backup.getZBoxUuid();
        cmd.backupUuid = backup.getUuid();
        cmd.name = backup.getName();
        // The mount path is read from the ZBox record at send time; if that record is absent the
        // command goes out with a null mount path.
        cmd.mountPath = Q.New(ZBoxVO.class).eq(ResourceVO_.uuid, backup.getZBoxUuid()).select(ZBoxVO_.mountPath).findValue();

        // The init command runs on the given host's agent; both a transport failure and an
        // agent-reported error end in completion.fail.
        new KvmCommandSender(hostUuid).send(cmd, KVM_ZBOX_BACKUP_INIT_PATH, wrapper -> {
            InitZBoxBackupRsp rsp = wrapper.getResponse(InitZBoxBackupRsp.class);
            return rsp.isSuccess() ? null : Platform.operr("%s", rsp.getError());
        }, new ReturnValueCompletion<KvmResponseWrapper>(completion) {
            @Override
            public void success(KvmResponseWrapper returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }
}
