// Stand-in for the host: the in-process, asynchronous message bus of a single management node.
package org.fenlario.core.cloudbus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.ThreadContext;
import org.fenlario.core.defer.Defer;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;

public class CloudBusImpl implements CloudBus, ApplicationListener<ContextRefreshedEvent> {
    private static final Logger logger = Logger.getLogger(CloudBusImpl.class.getName());

    /** A send waiting for its reply. */
    private static class Pending {
        final CloudBusCallBack callback;
        final AtomicBoolean done = new AtomicBoolean();
        // the sender's thread context, restored for the handler and the callback
        final Map<String, String> context = ThreadContext.getContext();

        Pending(CloudBusCallBack callback) {
            this.callback = callback;
        }
    }

    private final Map<String, CloudBusMessageHandler> services = new ConcurrentHashMap<>();
    // by message id; a message passed on with the same id answers the latest send first
    private final Map<String, Deque<Pending>> pendings = new HashMap<>();
    private final Map<String, List<CloudBusEventListener>> eventListeners = new HashMap<>();

    private final ExecutorService pool = Executors.newCachedThreadPool(daemonThreads("cloudbus"));

    static ThreadFactory daemonThreads(String name) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        event.getApplicationContext().getBeansOfType(CloudBusService.class).values()
                .forEach(service -> registerService(service.getServiceId(), service));
    }

    @Override
    public void registerService(String serviceId, CloudBusMessageHandler handler) {
        CloudBusMessageHandler old = services.put(serviceId, handler);
        if (old != null && old != handler) {
            logger.warning(String.format("service[%s] is now handled by %s instead of %s", serviceId, handler, old));
        }
    }

    @Override
    public void makeLocalServiceId(Message msg, String serviceId) {
        msg.setServiceId(serviceId);
    }

    @Override
    public void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid) {
        // one node owns every resource
        msg.setServiceId(serviceId);
    }

    @Override
    public void makeServiceIdByManagementNodeId(Message msg, String serviceId, String managementNodeId) {
        if (!Platform.getManagementServerId().equals(managementNodeId)) {
            logger.warning(String.format("management node[uuid:%s] is not this node[uuid:%s], %s goes to the local service[%s]",
                    managementNodeId, Platform.getManagementServerId(), msg.getClass().getSimpleName(), serviceId));
        }
        msg.setServiceId(serviceId);
    }

    @Override
    public void send(NeedReplyMessage msg, CloudBusCallBack callback) {
        Pending pending = new Pending(callback);
        synchronized (pendings) {
            pendings.computeIfAbsent(msg.getId(), id -> new ArrayDeque<>()).push(pending);
        }
        pool.execute(() -> {
            ThreadContext.setContext(pending.context);
            dispatch(msg, pending);
        });
    }

    private void dispatch(Message msg, Pending pending) {
        CloudBusMessageHandler handler = msg.getServiceId() == null ? null : services.get(msg.getServiceId());
        if (handler == null) {
            ErrorCode error = new ErrorCode(SysErrors.INTERNAL.toString(), "no service",
                    String.format("no service[%s] for %s", msg.getServiceId(), msg.getClass().getName()));
            complete(msg, pending, errorReply(error));
            return;
        }

        try {
            Defer.guarded(() -> handler.handleMessage(msg));
        } catch (Throwable t) {
            logger.log(Level.WARNING, String.format("service[%s] failed on %s", msg.getServiceId(), msg.getClass().getName()), t);
            complete(msg, pending, errorReply(new ErrorCode(SysErrors.INTERNAL.toString(), "internal error", String.valueOf(t.getMessage()))));
        }
    }

    private static MessageReply errorReply(ErrorCode error) {
        MessageReply reply = new MessageReply();
        reply.setError(error);
        return reply;
    }

    /** Answers this send once; later answers are dropped. */
    private void complete(Message request, Pending pending, MessageReply reply) {
        if (!pending.done.compareAndSet(false, true)) {
            return;
        }
        synchronized (pendings) {
            Deque<Pending> deque = pendings.get(request.getId());
            if (deque != null) {
                deque.remove(pending);
                if (deque.isEmpty()) {
                    pendings.remove(request.getId());
                }
            }
        }
        reply.setServiceId(request.getServiceId());
        pool.execute(() -> {
            ThreadContext.setContext(pending.context);
            try {
                pending.callback.run(reply);
            } catch (Throwable t) {
                logger.log(Level.WARNING, String.format("callback of %s failed", request.getClass().getName()), t);
            }
        });
    }

    @Override
    public void reply(Message request, MessageReply reply) {
        Pending pending;
        synchronized (pendings) {
            Deque<Pending> deque = pendings.get(request.getId());
            pending = deque == null ? null : deque.peek();
        }
        if (pending == null) {
            logger.fine(String.format("no one waits for the reply of %s[id:%s]", request.getClass().getSimpleName(), request.getId()));
            return;
        }
        complete(request, pending, reply);
    }

    @Override
    public void publish(APIEvent event) {
        List<CloudBusEventListener> listeners;
        // an API message is answered by one event
        synchronized (eventListeners) {
            listeners = eventListeners.remove(event.getApiId());
        }
        if (listeners == null) {
            logger.fine(String.format("no one waits for %s[apiId:%s]", event.getClass().getSimpleName(), event.getApiId()));
            return;
        }
        listeners.forEach(listener -> pool.execute(() -> {
            try {
                listener.handle(event);
            } catch (Throwable t) {
                logger.log(Level.WARNING, String.format("listener of %s failed", event.getClass().getName()), t);
            }
        }));
    }

    @Override
    public void subscribeEvent(String apiId, CloudBusEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.computeIfAbsent(apiId, id -> new ArrayList<>()).add(listener);
        }
    }

    @Override
    public void replyErrorByMessageType(Message msg, ErrorCode error) {
        if (msg instanceof NeedReplyMessage) {
            reply(msg, errorReply(error));
        } else {
            logger.warning(String.format("%s needs no reply, error dropped: %s", msg.getClass().getName(), error));
        }
    }

    @Override
    public void dealWithUnknownMessage(Message msg) {
        replyErrorByMessageType(msg, new ErrorCode(SysErrors.INTERNAL.toString(), "unknown message",
                "unknown message " + msg.getClass().getName()));
    }
}
