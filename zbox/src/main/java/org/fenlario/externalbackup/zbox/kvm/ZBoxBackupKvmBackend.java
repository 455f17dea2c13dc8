/*
 * Implements the ZBox backup backend for KVM hosts, handling VM backup, volume backup, recover
 * checks, volume recovery and backup initialization. Each public entry point builds an AspectJ
 * join point and passes a closure to either the LogSafeAspect or the AsyncSafeAspect around
 * advice, while the matching static aroundBody method holds the work and reaches the injected
 * services through its ajc$this argument. VM and volume backups run as SimpleFlowChain flows whose
 * done and error handlers fill the inner reply. Recovery and the recover check go through the
 * PrimaryStorageToZBoxMediator chosen by primary storage type, and initialization sends an
 * InitZBoxBackupCmd to the host's agent.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.compute.host.MigrateNetworkExtensionPoint;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.aspect.LogSafeAspect;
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
import org.fenlario.header.core.AsyncBackup;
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

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ZBoxBackupKvmBackend implements ZBoxBackupHypervisorBackend {
    /**
     * Shared logger for the class; nothing in the methods below writes to it directly.
     */
    private static final CLogger logger = Utils.getLogger(ZBoxBackupKvmBackend.class);

    @Autowired
    CloudBus bus;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    DatabaseFacade dbf;
    @Autowired
    ZBoxBackupFactory factory;

    /**
     * Join-point descriptions of the five advised methods, filled once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    static {
        // Runs ajc$preClinit while the class initializes, so the static join-point parts exist
        // before any of the five advised methods builds a join point from them.
        ajc$preClinit();
    }

    @Override
    public String getHypervisorType() {
        // The hypervisor type string this backend answers to, the same name as the KVM host
        // inventory and commands it uses.
        return "KVM";
    }

    /**
     * Agent command naming a VM, the volumes to back up and the remote node to send them to, for
     * the shallow-backup path KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH.
     */
    public static class TakeVolumesBackupCmd extends KVMAgentCommands.AgentCommand implements Serializable, HasThreadContext {
        String vmUuid;
        List<VolumeTO> volumes;
        /**
         * Starts as an empty map, not null, so callers can put entries into it without first
         * calling the setter.
         */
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

    /**
     * Connection details for the remote node in a shallow backup; apart from sshPort, every field
     * starts null until set.
     */
    public static class RemoteNodeInfo implements Serializable {
        String username;
        String hostname;
        @NoLogging
        String password;
        /**
         * Defaults to 22, but TakeTopBackupFlow.getHostInfo always sets it to the ZBox host's configured port.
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
     * Adds no fields, so success and the error text come only from AgentResponse.
     */
    public static class TaskVolumesBackupRsp extends KVMAgentCommands.AgentResponse {

    }

    /**
     * Agent URL path for TakeVolumesBackupCmd, resolved against the KVM host's agent.
     */
    public static String KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH = "/zbox/volumes/takeshallowbackup";


    @Override
    @LogSafe
    public void handle(CreateVmZBoxBackupInnerMsg msg) {
        // Builds the join point for this call from ajc$tjp_0, using this as both the executing
        // object and the target, with msg as the only argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, msg);
        // Hands the LogSafeAspect around advice a closure holding this, msg and the join point;
        // the backup work for this message is in handle_aroundBody0, which takes the same
        // arguments.
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupKvmBackend$AjcClosure1(new Object[]{this, msg, point}), point);
    }

    /**
     * Static, so it reads the injected fields through ajc$this rather than this.
     */
    static final void handle_aroundBody0(ZBoxBackupKvmBackend ajc$this, CreateVmZBoxBackupInnerMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        // Loads the VM and then its host from the database by the UUIDs in the message, and turns
        // both records into inventories for the flows.
        VmInstanceInventory vm = VmInstanceInventory.valueOf(dbf.findByUuid(msg.getVmInstanceUuid(), VmInstanceVO.class));
        KVMHostInventory host = KVMHostInventory.valueOf(dbf.findByUuid(msg.getHostUuid(), KVMHostVO.class));

        CreateVmZBoxBackupInnerReply reply = new CreateVmZBoxBackupInnerReply();
        ZBoxVmBackupInfo info = ZBoxVmBackupInfo.valueOf(vm);

        // Accepts only Data and Root volumes, so any other type, such as Cache, is passed over by
        // the flows that take this predicate.
        Function<VolumeInventory, Boolean> needBackup = vol -> vol.getType().equals(VolumeType.Data.toString())
                || vol.getType().equals(VolumeType.Root.toString());

        // True whenever the VM record names a host; TakeTopBackupFlow receives this flag together
        // with the host loaded above.
        boolean liveBackup = vm.getHostUuid() != null;

        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("create-vm-%s-zbox-backup", msg.getVmInstanceUuid()));
        // Before the flows run, the pre-check asks LongJobUtils for a cancel error, so a job that
        // is already canceled can end the chain with that error.
        chain.preCheck(data -> LongJobUtils.buildErrIfCanceled());
        // A running VM first takes the shallow backup on its host, then every volume is copied to
        // the ZBox.
        chain.then(new TakeTopBackupFlow(ajc$this, liveBackup, vm, msg, needBackup, host))
                .then(new ZBoxBackupKvmBackend$2(ajc$this, info, vm, msg, needBackup))
                .done(new ZBoxBackupKvmBackend$3(ajc$this, msg, new AsyncBackup[0], info, reply, msg))
                .error(new ZBoxBackupKvmBackend$4(ajc$this, msg, new AsyncBackup[0], reply, msg)).start();
    }

    /**
     * Asks each MigrateNetworkExtensionPoint for a migration address, passing the ZBox host first
     * and the VM host second, and returns the srcMigrationAddress of the first non-null answer;
     * with no extensions, or none answering, it returns null.
     */
    final String getRemoteHostIp(String vmLocationHostUuid, String zboxLocationHostUuid) {
        Iterator<MigrateNetworkExtensionPoint> it = pluginRgty.getExtensionList(MigrateNetworkExtensionPoint.class).iterator();
        while (it.hasNext()) {
            MigrateNetworkExtensionPoint ext = it.next();
            MigrateNetworkExtensionPoint.MigrateInfo info = ext.getMigrationAddressForVM(zboxLocationHostUuid, vmLocationHostUuid);
            if (info != null) {
                return info.srcMigrationAddress;
            }
        }

        return null;
    }

    @Override
    @LogSafe
    public void handle(CreateVolumeZBoxBackupInnerMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupKvmBackend$AjcClosure3(new Object[]{this, msg, point}), point);
    }

    /**
     * Volume counterpart of handle_aroundBody0: it loads a single volume, builds its
     * ZBoxVolumeBackupInfo and runs a single flow, with no cancel pre-check on this chain.
     */
    static final void handle_aroundBody2(ZBoxBackupKvmBackend ajc$this, CreateVolumeZBoxBackupInnerMsg msg, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        VolumeInventory volume = VolumeInventory.valueOf(dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class));

        CreateVolumeZBoxBackupInnerReply reply = new CreateVolumeZBoxBackupInnerReply();
        ZBoxVolumeBackupInfo info = ZBoxVolumeBackupInfo.valueOf(volume);

        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("create-volume-%s-zbox-backup", msg.getVolumeUuid()));
        // Only one step here; the done handler receives info and reply to fill the reply, and the
        // error handler receives reply alone.
        chain.then(new ZBoxBackupKvmBackend$5(ajc$this, volume, msg, info))
                .done(new ZBoxBackupKvmBackend$6(ajc$this, msg, new AsyncBackup[0], info, reply, msg))
                .error(new ZBoxBackupKvmBackend$7(ajc$this, msg, new AsyncBackup[0], reply, msg)).start();
    }


    @Override
    @LogSafe
    public void handle(CheckRecoverBitsFromZBoxBackupMsg msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ZBoxBackupKvmBackend$AjcClosure5(new Object[]{this, msg, point}), point);
    }

    /**
     * Answers whether backup bits can be recovered onto the given primary storage from the given
     * host, with the callback replying to msg.
     */
    static final void handle_aroundBody4(ZBoxBackupKvmBackend ajc$this, CheckRecoverBitsFromZBoxBackupMsg msg, JoinPoint point) {
        ZBoxBackupFactory factory = ajc$this.factory;
        CheckRecoverBitsFromZBoxBackupReply reply = new CheckRecoverBitsFromZBoxBackupReply();
        // Reads only the type column of the primary storage row whose UUID is in the message; the
        // type selects the mediator on the next line.
        String psType =
        Q.New(PrimaryStorageVO.class).select(PrimaryStorageAO_.type).eq(ResourceVO_.uuid, msg.getPrimaryStorageUuid()).findValue();
        PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(psType);
        mediator.checkDownload(msg.getPrimaryStorageUuid(), msg.getHostUuid(), new ZBoxBackupKvmBackend$8(ajc$this, msg, new AsyncBackup[0], msg, reply));
    }

    @Override
    @AsyncSafe
    public void recover(VolumeInventory volume, ZBoxBackupInventory zboxBackup, String hostUuid, Completion completion) {
        // Packs all four arguments into an Object array, because the join point carries them as
        // one argument list.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, new Object[]{volume, zboxBackup, hostUuid, completion});
        // Runs under the AsyncSafeAspect around advice instead of LogSafe; the recovery work is in
        // recover_aroundBody6.
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ZBoxBackupKvmBackend$AjcClosure7(new Object[]{this, volume, zboxBackup, hostUuid, completion, point}), point);
    }

    static final void recover_aroundBody6(ZBoxBackupKvmBackend ajc$this, VolumeInventory volume, ZBoxBackupInventory zboxBackup, String hostUuid,
                                          Completion completion, JoinPoint point) {
        DatabaseFacade dbf = ajc$this.dbf;
        CloudBus bus = ajc$this.bus;
        ZBoxBackupFactory factory = ajc$this.factory;
        PrimaryStorageInventory ps = PrimaryStorageInventory.valueOf(dbf.findByUuid(volume.getPrimaryStorageUuid(), PrimaryStorageVO.class));

        // Backup-side path of this volume's data, derived from the backup's install path and the
        // volume.
        String srcPath = ZBoxBackupPathHelper.buildVolumeBackupInstallPath(zboxBackup.getInstallPath(), volume);
        // Every type except Cache is restored by downloading from the backup, and the return below
        // keeps the cache branch from also running for those volumes.
        if (!volume.getType().equals(VolumeType.Cache.toString())) {
            PrimaryStorageToZBoxMediator mediator = factory.getPrimaryStorageMediator(ps.getType());
            // Writes to the volume's own install path on its primary storage, using hostUuid for
            // the transfer, and the mediator reports to the caller's completion directly.
            mediator.downloadBits(ps, volume.getInstallPath(), zboxBackup, srcPath, hostUuid, volume.getUuid(), false, completion);
            return;
        }

        // cache volumes are only instantiated on the primary storage, not restored from the backup
        InstantiateVolumeOnPrimaryStorageMsg imsg = new InstantiateVolumeOnPrimaryStorageMsg();
        // The destination host is loaded by hostUuid, the same host a non-cache volume would be
        // recovered through.
        imsg.setDestHost(HostInventory.valueOf(dbf.findByUuid(hostUuid, HostVO.class)));
        imsg.setPrimaryStorageUuid(volume.getPrimaryStorageUuid());
        imsg.setVolume(volume);
        // Addresses the message to the "storage.primary" service for this primary storage UUID, so
        // the storage that owns the volume handles it.
        bus.makeTargetServiceIdByResourceUuid(imsg, "storage.primary", imsg.getPrimaryStorageUuid());
        // The reply callback receives the caller's completion to report the instantiation result.
        bus.send(imsg, new ZBoxBackupKvmBackend$9(ajc$this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Agent command that prepares a backup on a host, filled field by field in init_aroundBody8,
     * which can set the private fields because it is in the enclosing class.
     */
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

    /**
     * Adds no fields; init reads only isSuccess and getError from it.
     */
    public static class InitZBoxBackupRsp extends KVMAgentCommands.AgentResponse {
    }

    /**
     * Agent URL path for InitZBoxBackupCmd.
     */
    public static String KVM_ZBOX_BACKUP_INIT_PATH = "/zbox/backup/init";

    @Override
    @AsyncSafe
    public void init(String hostUuid, ZBoxBackupInventory backup, Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, new Object[]{hostUuid, backup, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ZBoxBackupKvmBackend$AjcClosure9(new Object[]{this, hostUuid, backup, completion, point}), point);
    }

    /**
     * Copies the backup's install path, ZBox UUID, UUID and name into the command, adds the ZBox
     * mount path from the database, and sends it to the given host.
     */
    static final void init_aroundBody8(ZBoxBackupKvmBackend ajc$this, String hostUuid, ZBoxBackupInventory backup, Completion completion, JoinPoint point) {
        InitZBoxBackupCmd cmd = new InitZBoxBackupCmd();
        cmd.installPath = backup.getInstallPath();
        cmd.zboxUuid = backup.getZBoxUuid();
        cmd.backupUuid = backup.getUuid();
        cmd.name = backup.getName();
        // Selects only the mountPath column of the ZBoxVO whose UUID is the backup's ZBox UUID.
        cmd.mountPath = Q.New(ZBoxVO.class).eq(ResourceVO_.uuid, backup.getZBoxUuid()).select(ZBoxVO_.mountPath).findValue();

        new KvmCommandSender(hostUuid).send(cmd, KVM_ZBOX_BACKUP_INIT_PATH, wrapper -> {
            InitZBoxBackupRsp rsp = wrapper.getResponse(InitZBoxBackupRsp.class);
            // A successful response maps to null, meaning no error; otherwise the agent's error
            // text is passed as an argument to "%s", so any percent signs in it print as-is
            // instead of being read as format directives.
            return rsp.isSuccess() ? null : Platform.operr("%s", rsp.getError());
        }, new InitZBoxBackupCompletion(ajc$this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Every advised method here uses the "method-execution" kind.
     */
    private static void ajc$preClinit() {
        // Factory for this class's static join-point parts; each part below records a method's
        // modifiers, name, declaring type, parameter types and names, and return type.
        Factory factory = new Factory("ZBoxBackupKvmBackend.java", ZBoxBackupKvmBackend.class);
        // Describes handle(CreateVmZBoxBackupInnerMsg), the join point used by the VM backup
        // entry.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "handle", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend",
                "org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg", "msg", "", "void"), 203);
        // Describes handle(CreateVolumeZBoxBackupInnerMsg); its signature differs from the one
        // above only in the message type.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "handle", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend",
                "org.fenlario.externalbackup.zbox.CreateVolumeZBoxBackupInnerMsg", "msg", "", "void"), 340);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "handle", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend",
                "org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupMsg", "msg", "", "void"), 389);
        // For methods with several parameters, the types and the names are each joined with
        // colons, in parameter order.
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recover", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend",
                "org.fenlario.header.volume.VolumeInventory:org.fenlario.externalbackup.zbox.ZBoxBackupInventory:java.lang.String:org.fenlario.header.core.Completion", "volume:zboxBackup:hostUuid:completion", "", "void"), 412);
        // Describes init(String, ZBoxBackupInventory, Completion), the join point built at the
        // start of init.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "init", "org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend",
                "java.lang.String:org.fenlario.externalbackup.zbox.ZBoxBackupInventory:org.fenlario.header.core.Completion", "hostUuid:backup:completion", "", "void"), 504);
    }
}
