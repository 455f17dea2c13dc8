// Stand-in for the host: the in-process message bus.
package org.fenlario.core.cloudbus;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;

public interface CloudBus {
    /** Registers a handler under a service id; messages whose service id is that id go to it. */
    void registerService(String serviceId, CloudBusMessageHandler handler);

    void makeLocalServiceId(Message msg, String serviceId);

    void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid);

    void makeServiceIdByManagementNodeId(Message msg, String serviceId, String managementNodeId);

    void send(NeedReplyMessage msg, CloudBusCallBack callback);

    void reply(Message request, MessageReply reply);

    void publish(APIEvent event);

    /** Subscribes to the events that answer the API message of the given id. */
    void subscribeEvent(String apiId, CloudBusEventListener listener);

    void replyErrorByMessageType(Message msg, ErrorCode error);

    void dealWithUnknownMessage(Message msg);
}
