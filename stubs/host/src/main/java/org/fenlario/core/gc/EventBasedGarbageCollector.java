// Stand-in for the host: a garbage collector job that waits for events; saved, and reloaded at start until its work succeeds.
package org.fenlario.core.gc;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import org.springframework.beans.factory.annotation.Autowired;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public abstract class EventBasedGarbageCollector {
    private static final CLogger logger = Utils.getLogger(EventBasedGarbageCollector.class);

    /** The job's name (its record's name); the class name when not set. */
    public String NAME;

    @Autowired
    protected CloudBus bus;
    @Autowired
    protected EventFacade evtf;
    @Autowired
    private DatabaseFacade dbf;

    private String uuid;
    private final List<EventCallback> callbacks = new ArrayList<>();
    /** Set while the work runs: events that come meanwhile start no second run. */
    private final AtomicBoolean running = new AtomicBoolean();
    private volatile boolean finished;

    /** A filter of the events the job listens to: true starts the work. */
    public interface EventTrigger {
        boolean trigger(Map tokens, Object data);
    }

    protected EventBasedGarbageCollector() {
        GarbageCollectorManager.autowire(this);
    }

    /** Registers the job's events (onEvent); called on submit and on reload. */
    protected abstract void setup();

    /** Does the job's work and reports its end to the completion. */
    protected abstract void triggerNow(GCCompletion completion);

    /** Whether a job reloaded at start runs its work at once, before any event. */
    protected boolean triggerAfterLoad() {
        return true;
    }

    /** Listens to the event path; when the trigger says true, the work runs (one run at a time). */
    protected void onEvent(String path, EventTrigger trigger) {
        EventCallback callback = new EventCallback() {
            @Override
            protected void run(Map tokens, Object data) {
                if (finished) {
                    return;
                }
                boolean matches;
                try {
                    matches = trigger.trigger(tokens, data);
                } catch (RuntimeException e) {
                    logger.warn(String.format("the event filter of gc job[name:%s] failed", NAME), e);
                    return;
                }
                if (matches) {
                    runNow();
                }
            }
        };
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        evtf.on(path, callback);
    }

    /** Saves the job with its @GC fields, status Idle, and starts listening. */
    public void submit() {
        if (NAME == null) {
            NAME = getClass().getName();
        }
        uuid = Platform.getUuid();
        GarbageCollectorManager.liveJobUuids.add(uuid);

        GarbageCollectorVO vo = new GarbageCollectorVO();
        vo.setUuid(uuid);
        vo.setName(NAME);
        vo.setRunnerClass(getClass().getName());
        vo.setContext(context());
        vo.setStatus(GCStatus.Idle);
        vo.setLastOpDate(now());
        dbf.persist(vo);

        logger.debug(String.format("submitted gc job[name:%s, uuid:%s]", NAME, uuid));
        setup();
    }

    /** Saves the current values of the @GC fields. */
    protected void updateContext() {
        SQL.New(GarbageCollectorVO.class).eq(ResourceVO_.uuid, uuid)
                .set(GarbageCollectorVO_.context, context())
                .set(GarbageCollectorVO_.lastOpDate, now())
                .update();
    }

    /** Rebuilds a saved job: its @GC fields, its name, its events; runs it at once if triggerAfterLoad. */
    void load(GarbageCollectorVO vo) {
        uuid = vo.getUuid();
        NAME = vo.getName();
        GarbageCollectorManager.liveJobUuids.add(uuid);
        Map<String, JsonElement> values = JSONObjectUtil.toObject(vo.getContext(),
                TypeToken.getParameterized(Map.class, String.class, JsonElement.class).getType());
        for (Field field : gcFields()) {
            JsonElement value = values.get(field.getName());
            if (value == null) {
                continue;
            }
            try {
                field.set(this, JSONObjectUtil.toObject(value.toString(), field.getGenericType()));
            } catch (IllegalAccessException e) {
                throw new CloudRuntimeException(e);
            }
        }
        if (vo.getStatus() == GCStatus.Processing) {
            setStatus(GCStatus.Idle);
        }

        logger.debug(String.format("reloaded gc job[name:%s, uuid:%s]", NAME, uuid));
        setup();
        if (triggerAfterLoad()) {
            runNow();
        }
    }

    private void runNow() {
        if (finished || !running.compareAndSet(false, true)) {
            return;
        }
        setStatus(GCStatus.Processing);

        AtomicBoolean called = new AtomicBoolean();
        GCCompletion completion = new GCCompletion() {
            @Override
            public void success() {
                if (called.compareAndSet(false, true)) {
                    finish();
                    setStatus(GCStatus.Done);
                    logger.debug(String.format("gc job[name:%s, uuid:%s] is done", NAME, uuid));
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                if (called.compareAndSet(false, true)) {
                    setStatus(GCStatus.Idle);
                    running.set(false);
                    logger.warn(String.format("gc job[name:%s, uuid:%s] failed, it waits for its next trigger: %s", NAME, uuid, errorCode));
                }
            }
        };

        try {
            triggerNow(completion);
        } catch (RuntimeException e) {
            logger.warn(String.format("gc job[name:%s, uuid:%s] threw", NAME, uuid), e);
            completion.fail(new ErrorCode(SysErrors.INTERNAL.toString(), "gc job threw", String.valueOf(e)));
        }
    }

    private void finish() {
        finished = true;
        GarbageCollectorManager.liveJobUuids.remove(uuid);
        synchronized (callbacks) {
            callbacks.forEach(evtf::off);
            callbacks.clear();
        }
    }

    private void setStatus(GCStatus status) {
        SQL.New(GarbageCollectorVO.class).eq(ResourceVO_.uuid, uuid)
                .set(GarbageCollectorVO_.status, status)
                .set(GarbageCollectorVO_.lastOpDate, now())
                .update();
    }

    private String context() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : gcFields()) {
            try {
                values.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                throw new CloudRuntimeException(e);
            }
        }
        return JSONObjectUtil.toJsonString(values);
    }

    private List<Field> gcFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != EventBasedGarbageCollector.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(GC.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
