// Stand-in for the host: the host service, as far as the plug-in sends to it (canceling a call's host tasks).
package org.fenlario.compute.host;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.host.CancelHostTasksMsg;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.KvmCommandSender;
import org.fenlario.kvm.KvmResponseWrapper;

import static org.fenlario.core.Platform.operr;

public class HostService implements CloudBusService {
    /** The id the plug-in sends host messages to. */
    public static final String SERVICE_ID = "host";
    /** The KVM agent's path that stops the commands of one API call (body {"cancellationApiId": ...}). */
    public static final String CANCEL_TASKS_PATH = "/host/tasks/cancel";

    @Autowired
    private CloudBus bus;

    @Override
    public String getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof CancelHostTasksMsg) {
            handle((CancelHostTasksMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /** The agent of every KVM host stops the call's commands; it answers once they have ended. */
    private void handle(CancelHostTasksMsg msg) {
        MessageReply reply = new MessageReply();
        List<String> hostUuids = msg.getCancellationApiId() == null ? List.of()
                : Q.New(KVMHostVO.class).select(ResourceVO_.uuid).listValues();
        new While<>(hostUuids).each((hostUuid, compl) -> new KvmCommandSender(hostUuid).send(
                Map.of("cancellationApiId", msg.getCancellationApiId()), CANCEL_TASKS_PATH, wrapper -> {
                    KVMAgentCommands.AgentResponse rsp = wrapper.getResponse(KVMAgentCommands.AgentResponse.class);
                    return rsp.isSuccess() ? null : operr("%s", rsp.getError());
                }, new ReturnValueCompletion<KvmResponseWrapper>(compl) {
                    @Override
                    public void success(KvmResponseWrapper wrapper) {
                        compl.done();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        compl.addError(errorCode);
                        compl.done();
                    }
                })).run(new WhileDoneCompletion(msg) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        if (!errorCodeList.getCauses().isEmpty()) {
                            reply.setError(errorCodeList.getCauses().get(0));
                        }
                        bus.reply(msg, reply);
                    }
                });
    }
}
