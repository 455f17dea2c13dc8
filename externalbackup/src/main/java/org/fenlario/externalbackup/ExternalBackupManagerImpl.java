package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.CloudBusMessageHandler;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.longjob.LongJobUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

import static org.fenlario.core.Platform.argerr;
import static org.fenlario.core.Platform.operr;

/**
 * The external-backup service (ExternalBackupConstants.SERVICE_ID). It creates backups through the
 * factory of their type, hands every message addressed to a backup to that backup, and, when the
 * node starts on a database that carries a backup label, recovers from that backup.
 */
public class ExternalBackupManagerImpl implements CloudBusMessageHandler, InitializingBean,
        ApplicationListener<ContextRefreshedEvent> {
    private static final CLogger logger = Utils.getLogger(ExternalBackupManagerImpl.class);

    /**
     * Volumes attached to no VM, on a primary storage that the hosts of the host's cluster reach.
     */
    private static final String DETACHED_VOLUMES_OF_HOST = "select vol.uuid from VolumeVO vol, PrimaryStorageClusterRefVO ref, HostVO host"
            + " where vol.vmInstanceUuid is null"
            + " and vol.primaryStorageUuid = ref.primaryStorageUuid"
            + " and ref.clusterUuid = host.clusterUuid"
            + " and host.uuid = :hostUuid";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired(required = false)
    private List<ExternalBackupFactory> factories = new ArrayList<>();

    @Override
    public void afterPropertiesSet() {
        bus.registerService(ExternalBackupConstants.SERVICE_ID, this);
    }

    /**
     * Once the context has started: if its database carries a backup label, it was restored from that
     * backup, so recover from it. The hook's first steps (closing the create jobs the dump left
     * running, submitting the recover GC jobs) run on this thread, before the node loads its GC jobs
     * and resumes its long jobs; the rest waits for events without holding up the start.
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        String backupUuid = ExternalBackupHelper.getLabelBackupUuid();
        if (backupUuid == null) {
            return;
        }

        logger.info(String.format("the database carries the label of external backup[uuid:%s], recovering from it", backupUuid));
        recover(backupUuid);
    }

    /**
     * A throw here is answered by the bus with an internal error.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof CreateExternalBackupMsg) {
            handle((CreateExternalBackupMsg) msg);
        } else if (msg instanceof ExternalBackupMessage) {
            passToBackup(msg, ((ExternalBackupMessage) msg).getExternalBackupUuid());
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private ExternalBackupFactory getFactory(String type) {
        for (ExternalBackupFactory factory : factories) {
            if (factory.getBackupType().equals(type)) {
                return factory;
            }
        }
        throw new OperationFailureException(operr("no external backup factory for type[%s]", type));
    }

    private void passToBackup(Message msg, String backupUuid) {
        ExternalBackupVO vo = dbf.findByUuid(backupUuid, ExternalBackupVO.class);
        if (vo == null) {
            bus.replyErrorByMessageType(msg, operr("cannot find external backup[uuid:%s]", backupUuid));
            return;
        }

        getFactory(vo.getType()).getExternalBackup(vo).handleMessage(msg);
    }

    /**
     * A first run makes the record and the spec; a resumed run (the message comes back from its
     * long job with the spec) goes on with the same record and the rest of the spec.
     */
    private void handle(CreateExternalBackupMsg msg) {
        CreateExternalBackupReply reply = new CreateExternalBackupReply();
        // a job canceled before its backup had a record (its cancel found no install path) starts nothing
        ErrorCode canceled = LongJobUtils.buildErrIfCanceled();
        if (canceled != null) {
            reply.setError(canceled);
            bus.reply(msg, reply);
            return;
        }
        ExternalBackupFactory factory = getFactory(msg.getType());

        ExternalBackupVO vo;
        if (msg.getSpec() == null) {
            vo = createRecordAndSpec(factory, msg);
        } else {
            vo = factory.getEntity(msg.getSpec().getBackupUuid());
            if (vo == null) {
                // the record is gone (e.g. deleted meanwhile): a resume can never finish, so the job fails
                reply.setError(argerr("cannot find external backup[uuid:%s] to resume", msg.getSpec().getBackupUuid()));
                bus.reply(msg, reply);
                return;
            }
        }

        String backupUuid = vo.getUuid();
        InitExternalBackupMsg imsg = new InitExternalBackupMsg();
        imsg.setUuid(backupUuid);
        sendStep(imsg, msg, reply, () -> runCreateChain(factory, backupUuid, msg, reply));
    }

    /** Sends a step of the create to the backup; a failed step answers the create with its error, else `next` runs. */
    private void sendStep(NeedReplyMessage step, CreateExternalBackupMsg msg, CreateExternalBackupReply reply, Runnable next) {
        bus.makeLocalServiceId(step, ExternalBackupConstants.SERVICE_ID);
        bus.send(step, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply r) {
                if (!r.isSuccess()) {
                    reply.setError(r.getError());
                    bus.reply(msg, reply);
                    return;
                }

                next.run();
            }
        });
    }

    private ExternalBackupVO createRecordAndSpec(ExternalBackupFactory factory, CreateExternalBackupMsg msg) {
        ExternalBackupVO vo = new ExternalBackupVO();
        vo.setUuid(Platform.getUuid());
        vo.setName(msg.getName());
        vo.setDescription(msg.getDescription());
        vo.setType(factory.getBackupType());
        vo.setState(ExternalBackupState.Creating);
        vo.setVersion(dbf.getDbVersion());
        vo = factory.createExternalBackup(vo, msg);

        ExternalBackupSpec spec = factory.createBackupSpec(vo, msg);
        fillRestVmsAndVolumes(spec);
        msg.setSpec(spec);
        ExternalBackupContextReloader.saveContext(msg);
        return vo;
    }

    /**
     * Each chosen host backs up the VMs on it and its volumes attached to no VM; a volume that
     * several chosen hosts reach is backed up once, through the first of them.
     */
    private void fillRestVmsAndVolumes(ExternalBackupSpec spec) {
        Map<String, Set<String>> vms = new HashMap<>();
        Map<String, Set<String>> volumes = new HashMap<>();
        Set<String> takenVolumeUuids = new HashSet<>();
        for (String hostUuid : new LinkedHashSet<>(spec.getAllHostUuids())) {
            List<String> vmUuids = Q.New(VmInstanceVO.class).eq(VmInstanceAO_.hostUuid, hostUuid)
                    .select(ResourceVO_.uuid).listValues();
            vms.put(hostUuid, new HashSet<>(vmUuids));

            Set<String> volumeUuids = new HashSet<>();
            for (String volumeUuid : SQL.New(DETACHED_VOLUMES_OF_HOST, String.class).param("hostUuid", hostUuid).list()) {
                if (takenVolumeUuids.add(volumeUuid)) {
                    volumeUuids.add(volumeUuid);
                }
            }
            volumes.put(hostUuid, volumeUuids);
        }
        spec.setRestVmUuids(vms);
        spec.setRestVolumeUuids(volumes);
    }

    @SuppressWarnings("unchecked")
    private void runCreateChain(ExternalBackupFactory factory, String backupUuid, CreateExternalBackupMsg msg,
                                CreateExternalBackupReply reply) {
        FlowChain chain = factory.getCreateBackupFlowChain();
        chain.getData().put(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC, msg.getSpec());
        chain.getData().put(ExternalBackupConstants.EXTERNAL_BACKUP_MSG, msg);
        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                complete(factory, backupUuid, msg, reply);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                bus.reply(msg, reply);
            }
        }).start();
    }

    private void complete(ExternalBackupFactory factory, String backupUuid, CreateExternalBackupMsg msg,
                          CreateExternalBackupReply reply) {
        CompleteExternalBackupMsg cmsg = new CompleteExternalBackupMsg();
        cmsg.setUuid(backupUuid);
        sendStep(cmsg, msg, reply, () -> {
            // the flows have stored the total size on the record as they went
            ExternalBackupVO vo = factory.getEntity(backupUuid);
            vo.setState(ExternalBackupState.Ready);
            vo = dbf.updateAndRefresh(vo);
            reply.setInventory(factory.getInventory(vo));
            bus.reply(msg, reply);
        });
    }

    /**
     * Runs the recover hook of the backup the label names; the label is cleared once the hook
     * succeeded, and stays (refusing new backups) while the recovery is unfinished or failed.
     */
    private void recover(String backupUuid) {
        ExternalBackupVO vo = dbf.findByUuid(backupUuid, ExternalBackupVO.class);
        getFactory(vo.getType()).getExternalBackup(vo).recoverHook(new Completion(null) {
            @Override
            public void success() {
                ExternalBackupHelper.clearLabel(backupUuid);
                logger.info(String.format("recovered from external backup[uuid:%s], label cleared", backupUuid));
            }

            @Override
            public void fail(ErrorCode errorCode) {
                logger.warn(String.format("failed to recover from external backup[uuid:%s]: %s", backupUuid, errorCode));
            }
        });
    }
}
