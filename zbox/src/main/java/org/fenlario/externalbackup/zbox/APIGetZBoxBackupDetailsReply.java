/*
 * Flattens ZBox backup metadata into one details reply. The metadata holds three groups (ready,
 * creating, waiting), and each group keys VM and volume infos by host. valueOf walks the groups in
 * that order and stamps each info with its group's state. It then appends the infos to the
 * inherited VM, volume and backup storage lists, so every entry in the reply is tagged with a
 * backup state.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.externalbackup.APIGetExternalBackupDetailsReply;
import org.fenlario.externalbackup.ResourceBackupState;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = {"all"})
public class APIGetZBoxBackupDetailsReply extends APIGetExternalBackupDetailsReply {
    // The order of the calls sets the list order: all Ready entries come first, then Creating,
    // then Waiting.
    public static APIGetZBoxBackupDetailsReply valueOf(ZBoxBackupMetadata metadata) {
        APIGetZBoxBackupDetailsReply reply = new APIGetZBoxBackupDetailsReply();

        reply.addBackupInfo(metadata.getReadyInfo(), ResourceBackupState.Ready);
        reply.addBackupInfo(metadata.getCreatingInfo(), ResourceBackupState.Creating);
        reply.addBackupInfo(metadata.getWaitingInfo(), ResourceBackupState.Waiting);

        return reply;
    }

    // peek sets the state on the metadata's own info objects, not on copies, because collect pulls
    // every element through it. The host keys are dropped, and the per-host lists are concatenated
    // in map iteration order.
    private void addBackupInfo(ZBoxBackupBaseInfo baseInfo, ResourceBackupState state) {
        for (List<ZBoxVmBackupInfo> vmInfos : baseInfo.getHostVmBackupInfos().values()) {
            vmBackupInfos.addAll(vmInfos.stream().peek(it -> it.setState(state)).collect(Collectors.toList()));
        }

        for (List<ZBoxVolumeBackupInfo> volumeInfos : baseInfo.getHostVolumeBackupInfos().values()) {
            volumeBackupInfos.addAll(volumeInfos.stream().peek(it -> it.setState(state)).collect(Collectors.toList()));
        }

        backupStorageBackupInfos.addAll(baseInfo.getBackupStorageBackupInfos().stream().peek(it -> it.setState(state)).collect(Collectors.toList()));
    }


    // Builds a sample install path from a mount path and a backup uuid, then gives each list one
    // example entry that uses that path.
    public static APIGetZBoxBackupDetailsReply __example__() {
        String zboxMountPath = ZBoxBackupPathHelper.buildMountPath(uuid(ZBoxBackupVO.class));
        String zboxBackupPath = ZBoxBackupPathHelper
                .buildBackupInstallPath(zboxMountPath, uuid(ZBoxBackupVO.class), "3.8.0");
        APIGetZBoxBackupDetailsReply reply = new APIGetZBoxBackupDetailsReply();

        reply.vmBackupInfos = Collections.singletonList(ZBoxVmBackupInfo.__example__(zboxBackupPath));
        reply.volumeBackupInfos = Collections.singletonList(ZBoxVolumeBackupInfo.__example__(zboxBackupPath));
        reply.backupStorageBackupInfos = Collections.singletonList(ZBoxBackupStorageBackupInfo.__example__(zboxBackupPath));
        reply.version = "3.9.0";

        return reply;
    }
}
