/*
 * Restores a host's volumes from a ZBox backup, but only when a host-status event arrives and
 * every host in that host's cluster is Connected. When triggered, it first sends a recover-bits
 * check for each distinct primary storage that holds the volumes. Once all checks pass, it
 * persists a checked flag so later triggers skip straight to recovery. Recovery sends one message
 * per volume, drops each recovered volume from the persisted list, and reports host and volume
 * progress through ExternalBackupRecoverTracker. Full success fires a recover-node-success event;
 * otherwise the volumes still listed wait for a later trigger.
 */
package org.fenlario.externalbackup.zbox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.EventBasedGarbageCollector;
import org.fenlario.core.gc.GC;
import org.fenlario.core.gc.GCCompletion;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupRecoverTracker;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.host.HostCanonicalEvents;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeAO_;
import org.fenlario.header.volume.VolumeVO;

import static org.fenlario.core.Platform.operr;

public class HostZBoxBackupRecoverGC extends EventBasedGarbageCollector {

    @GC
    String hostUuid;
    @GC
    String zboxBackupUuid;
    /**
     * Holds only the volumes not yet recovered; successes are removed and persisted with
     * updateContext, so a retry handles only what is left.
     */
    @GC
    List<String> volumeUuids;
    /**
     * Persisted as true after every primary storage check passes, so later triggers skip the
     * checks.
     */
    @GC
    boolean checked = false;

    private String clusterUuid;

    @Override
    protected boolean triggerAfterLoad() {
        return false;
    }

    @Override
    protected void setup() {
        clusterUuid = Q.New(HostVO.class).eq(ResourceVO_.uuid, hostUuid)
                .select(HostAO_.clusterUuid)
                .findValue();

        onEvent(HostCanonicalEvents.HOST_STATUS_CHANGED_PATH, (tokens, data) -> {
            // True only when no host in the cluster has a status other than Connected. For
            // example, with three hosts of which one is Disconnected, an event reporting another
            // host Connected still gives false. The event may concern any host in the cluster, not
            // just hostUuid.
            boolean isSatisfied = !Q.New(HostVO.class).eq(HostAO_.clusterUuid, clusterUuid)
                    .notEq(HostAO_.status, HostStatus.Connected)
                    .isExists();

            HostCanonicalEvents.HostStatusChangedData d = (HostCanonicalEvents.HostStatusChangedData) data;
            return isSatisfied && d.getNewStatus().equals(HostStatus.Connected.toString());
        });
    }

    @Override
    protected void triggerNow(GCCompletion completion) {
        if (checked) {
            doRecover(completion);
            return;
        }

        // check recover bits
        List<String> locatePsUuids = Q.New(VolumeVO.class).in(ResourceVO_.uuid, volumeUuids)
                .select(VolumeAO_.primaryStorageUuid)
                .listValues();

        // Removes duplicates so that several volumes on the same primary storage cause a single
        // check.
        Set<String> psUuids = new HashSet<>(locatePsUuids);

        final ErrorCodeList errs = new ErrorCodeList();
        new While<>(psUuids).each((psUuid, compl) -> {
            CheckRecoverBitsFromZBoxBackupMsg msg = new CheckRecoverBitsFromZBoxBackupMsg();
            msg.setBackupUuid(zboxBackupUuid);
            msg.setPrimaryStorageUuid(psUuid);
            msg.setHostUuid(hostUuid);
            bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
            bus.send(msg, new CloudBusCallBack(compl) {
                @Override
                public void run(MessageReply reply) {
                    if (!reply.isSuccess()) {
                        errs.getCauses().add(reply.getError());
                        // fail fast
                        compl.allDone();
                        return;
                    }

                    compl.done();
                }
            });
        }).run(new WhileDoneCompletion(completion) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                if (errs.getCauses().isEmpty()) {
                    // Persisting the flag before recovery means a later retry after a volume
                    // failure does not repeat the checks.
                    checked = true;
                    updateContext();

                    doRecover(completion);
                } else {
                    // When a check fails, the host is marked complete with the first error and no
                    // volume recovery is attempted.
                    ExternalBackupRecoverTracker tracker = new ExternalBackupRecoverTracker(zboxBackupUuid);
                    tracker.completeRecover(hostUuid, HostVO.class.getSimpleName(), errs.getCauses().get(0));

                    completion.fail(errs.getCauses().get(0));
                }
            }
        });
    }

    final void doRecover(GCCompletion completion) {
        ExternalBackupRecoverTracker tracker = new ExternalBackupRecoverTracker(zboxBackupUuid);
        tracker.startRecover(hostUuid, HostVO.class.getSimpleName());

        ErrorCodeList err = new ErrorCodeList();
        // Iterates a copy because successful callbacks remove entries from volumeUuids, which
        // would otherwise change the list being walked.
        List<String> volUuids = new ArrayList<>(volumeUuids);
        new While<>(volUuids).each((volUuid, compl) -> {
            tracker.startRecover(volUuid, VolumeVO.class.getSimpleName());

            RecoverVolumeZBoxBackupMsg msg = new RecoverVolumeZBoxBackupMsg();
            msg.setVolumeUuid(volUuid);
            msg.setBackupUuid(zboxBackupUuid);
            msg.setHostUuid(hostUuid);
            bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
            bus.send(msg, new CloudBusCallBack(compl) {
                @Override
                public void run(MessageReply reply) {
                    if (!reply.isSuccess()) {
                        err.getCauses().add(reply.getError());
                    } else {
                        volumeUuids.remove(volUuid);
                        updateContext();
                    }

                    // Called for both outcomes; the reply's error is passed as the volume's
                    // result, so the tracker sees the failure cause.
                    tracker.completeRecover(volUuid, VolumeVO.class.getSimpleName(), reply.getError());
                    compl.done();
                }
            });
        }).run(new WhileDoneCompletion(completion) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                ErrorCode error = null;
                if (err.getCauses().isEmpty()) {
                    completion.success();
                    fireEvent();
                } else {
                    // By this point volumeUuids holds only the volumes that failed, because
                    // successes were removed in the callback.
                    error = operr("some volume[uuids:%s] recover failed. you can trigger it again by reconnect it.", volumeUuids);
                    completion.fail(error);
                }

                // Error stays null on full success, so the tracker records the host as recovered
                // without a cause.
                tracker.completeRecover(hostUuid, HostVO.class.getSimpleName(), error);
            }
        });
    }

    final void fireEvent() {
        ZBoxBackupEvents.RecoverNodeSuccessEvent event = new ZBoxBackupEvents.RecoverNodeSuccessEvent();
        event.setNodeUuid(hostUuid);
        event.setNodeType(HostVO.class.getSimpleName());
        evtf.fire(ZBoxBackupEvents.RECOVER_NODE_SUCCESS, event);
    }
}
