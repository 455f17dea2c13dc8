/*
 * Runs a live shallow backup of a VM's volumes as one workflow step that is never rolled back. It
 * filters the VM's volumes with the given predicate and builds a TakeVolumesBackupCmd that maps
 * each selected volume's device id to its install path under the backup. The command is sent to
 * the VM's current host. When the message names a different host, SSH details for that host are
 * added from the database. TakeTopBackupCompletion then advances or fails the trigger.
 */
package org.fenlario.externalbackup.zbox.kvm;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.zbox.CreateVmZBoxBackupInnerMsg;
import org.fenlario.externalbackup.zbox.ZBoxBackupPathHelper;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.kvm.KVMHostInventory;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.KvmCommandSender;
import org.fenlario.kvm.VolumeTO;
import org.fenlario.zbox.ZBoxVO;
import org.fenlario.zbox.ZBoxVO_;

class TakeTopBackupFlow extends NoRollbackFlow {
    String __name__ = "take-top-backup";

    final ZBoxBackupKvmBackend backend;
    private final boolean liveBackup;
    private final VmInstanceInventory vm;
    private final CreateVmZBoxBackupInnerMsg msg;
    private final Function<VolumeInventory, Boolean> needBackup;
    private final KVMHostInventory host;

    TakeTopBackupFlow(ZBoxBackupKvmBackend backend,
                      boolean liveBackup,
                      VmInstanceInventory vm,
                      CreateVmZBoxBackupInnerMsg msg,
                      Function<VolumeInventory, Boolean> needBackup,
                      KVMHostInventory host) {
        this.backend = backend;
        this.liveBackup = liveBackup;
        this.vm = vm;
        this.msg = msg;
        this.needBackup = needBackup;
        this.host = host;
    }

    /**
     * Offline backups pass over this step entirely, because it runs only when liveBackup is set.
     */
    @Override
    public boolean skip(Map data) {
        return !liveBackup;
    }

    /**
     * Gathers credentials, SSH port and ZBox mount path for the remote node. The hostname comes
     * from backend.getRemoteHostIp given the VM's host and the message's host, not from the
     * looked-up record.
     */
    private ZBoxBackupKvmBackend.RemoteNodeInfo getHostInfo(String hostUuid) {
        KVMHostVO host = backend.dbf.findByUuid(hostUuid, KVMHostVO.class);
        ZBoxBackupKvmBackend.RemoteNodeInfo info = new ZBoxBackupKvmBackend.RemoteNodeInfo();
        info.hostname = backend.getRemoteHostIp(vm.getHostUuid(), msg.getHostUuid());
        info.password = host.getPassword();
        info.username = host.getUsername();
        info.sshPort = host.getPort();
        // Reads just the mount path of the ZBox that owns this backup.
        info.zboxPath = Q.New(ZBoxVO.class).eq(ResourceVO_.uuid, msg.getZboxBackup().getZBoxUuid()).select(ZBoxVO_.mountPath).findValue();
        return info;
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        // The result of needBackup is unboxed to boolean, so it must return a non-null Boolean.
        // Rejected volumes are left out of the command and get no path entry.
        List<VolumeInventory> vols = vm.getAllVolumes().stream()
                .filter(v -> needBackup.apply(v)).collect(Collectors.toList());
        ZBoxBackupKvmBackend.TakeVolumesBackupCmd cmd = new ZBoxBackupKvmBackend.TakeVolumesBackupCmd();
        cmd.vmUuid = vm.getUuid();
        cmd.volumes = VolumeTO.valueOf(vols, host);
        // Remote info is set only when the VM runs on a host other than the one in the message,
        // for example a VM on host A with a message naming host B.
        if (!vm.getHostUuid().equals(msg.getHostUuid())) {
            cmd.remoteInfo = getHostInfo(msg.getHostUuid());
        }
        vols.forEach(vol -> cmd.dstDeviceIdPath.put(vol.getDeviceId().toString(),
                ZBoxBackupPathHelper.buildVolumeBackupInstallPath(msg.getZboxBackup().getInstallPath(), vol)));

        // The checker returns null for a successful response and otherwise an operation error
        // carrying the agent's error text.
        new KvmCommandSender(vm.getHostUuid()).send(cmd, ZBoxBackupKvmBackend.KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH, wrapper -> {
            ZBoxBackupKvmBackend.TaskVolumesBackupRsp rsp = wrapper.getResponse(ZBoxBackupKvmBackend.TaskVolumesBackupRsp.class);
            return rsp.isSuccess() ? null : Platform.operr("%s", rsp.getError());
        }, new TakeTopBackupCompletion(this, msg, new AsyncBackup[0], trigger));
    }
}
