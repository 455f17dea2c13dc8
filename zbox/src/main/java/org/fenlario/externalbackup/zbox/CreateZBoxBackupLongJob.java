/*
 * Runs zbox backup creation as a long job. Start and resume both turn the stored job data back
 * into a CreateZBoxBackupMsg, tag it with the job uuid and send it over the cloud bus to the
 * external backup service. A successful reply becomes an API event carrying the backup inventory,
 * and a failed one becomes a job failure. Cancel sends a cancellation for the backup named in the
 * job's spec and deletes that backup's row once the cancellation succeeds.
 */
package org.fenlario.externalbackup.zbox;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.SQL;
import org.fenlario.externalbackup.APICreateExternalBackupEvent;
import org.fenlario.externalbackup.CancelExternalBackupMsg;
import org.fenlario.externalbackup.CreateExternalBackupReply;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.longjob.LongJob;
import org.fenlario.header.longjob.LongJobFor;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.longjob.LongJobUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

/**
 * Binds this job to APICreateZBoxBackupMsg; preConstruction injection lets the bus field be filled
 * even when the job framework creates the instance itself.
 */
@LongJobFor(APICreateZBoxBackupMsg.class)
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class CreateZBoxBackupLongJob implements LongJob {
    private static final CLogger logger = Utils.getLogger(CreateZBoxBackupLongJob.class);

    @Autowired
    private CloudBus bus;

    @Override
    @AsyncSafe
    public void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        doCreateBackup(job, completion);
    }

    @Override
    @AsyncSafe
    public void resume(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        // Resume does exactly what start does, so a resumed job sends the whole create request
        // again under the same long job uuid.
        doCreateBackup(job, completion);
    }

    @AsyncSafe
    private void doCreateBackup(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        // The job data holds the create message as JSON, and the long job uuid is set again
        // because it is not taken from that JSON.
        CreateZBoxBackupMsg msg = JSONObjectUtil.toObject(job.getJobData(), CreateZBoxBackupMsg.class);
        msg.setLongJobUuid(job.getUuid());

        // Routing by the zbox uuid sends every backup request for one zbox to the same service
        // instance.
        bus.makeTargetServiceIdByResourceUuid(msg, ExternalBackupConstants.SERVICE_ID, msg.getzBox().getUuid());
        bus.send(msg, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    // The event is built with the job's API id so it answers the original API
                    // call.
                    APICreateExternalBackupEvent evt = new APICreateExternalBackupEvent(job.getApiId());
                    CreateExternalBackupReply r = reply.castReply();

                    evt.setInventory(r.getInventory());
                    completion.success(evt);
                } else {
                    // internal and invalid argument errors, or a canceled job, fail as they are;
                    // any other error marks the job as interrupted
                    if (reply.getError().isError(SysErrors.INTERNAL, SysErrors.INVALID_ARGUMENT_ERROR) ||
                            LongJobUtils.jobCanceled()) {
                        completion.fail(reply.getError());
                    } else {
                        completion.fail(LongJobUtils.interruptedErr(job.getUuid(), reply.getError()));
                    }
                }
            }
        });
    }

    @Override
    @AsyncSafe
    public void cancel(LongJobVO job, ReturnValueCompletion<Boolean> completion) {
        CreateZBoxBackupMsg msg = JSONObjectUtil.toObject(job.getJobData(), CreateZBoxBackupMsg.class);
        // Without a backup install path in the spec there is nothing to cancel, so the job answers
        // false and sends no message.
        if (msg.getSpec() == null || msg.getSpec().getBackupInstallPath() == null) {
            completion.success(false);
            return;
        }

        CancelExternalBackupMsg cmsg = new CancelExternalBackupMsg();
        // The cancellation names the backup by the spec's backup uuid and carries the job's API id
        // as the cancelling call.
        cmsg.setUuid(msg.getSpec().getBackupUuid());
        cmsg.setCancellationApiId(job.getApiId());
        // Unlike the create path, which routes by zbox uuid, the cancel message goes to the local
        // instance of the service.
        bus.makeLocalServiceId(cmsg, ExternalBackupConstants.SERVICE_ID);
        bus.send(cmsg, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    completion.fail(reply.getError());
                    return;
                }

                // The backup row is removed only after the service confirms the cancellation; a
                // failed cancel keeps it and passes the error on.
                SQL.New(ZBoxBackupVO.class).eq(ResourceVO_.uuid, cmsg.getUuid()).delete();
                completion.success(false);
            }
        });
    }
}
