// Stand-in for the host: the event facade; callbacks run on a pool thread, one event at a time each.
package org.fenlario.core.cloudbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventFacadeImpl implements EventFacade {
    private static final Logger logger = Logger.getLogger(EventFacadeImpl.class.getName());

    // EventCallback or AutoOffEventCallback
    private final Map<String, List<Object>> callbacks = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(CloudBusImpl.daemonThreads("event"));

    @Override
    public void on(String path, EventCallback callback) {
        add(path, callback);
    }

    @Override
    public void on(String path, AutoOffEventCallback callback) {
        add(path, callback);
    }

    private synchronized void add(String path, Object callback) {
        callbacks.computeIfAbsent(path, p -> new ArrayList<>()).add(callback);
    }

    @Override
    public void off(EventCallback callback) {
        remove(callback);
    }

    private synchronized void remove(Object callback) {
        callbacks.values().forEach(list -> list.remove(callback));
    }

    private synchronized boolean isOn(String path, Object callback) {
        List<Object> list = callbacks.get(path);
        return list != null && list.contains(callback);
    }

    @Override
    public void fire(String path, Object data) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks.getOrDefault(path, List.of()));
        }
        pool.execute(() -> targets.forEach(callback -> deliver(path, callback, data)));
    }

    private void deliver(String path, Object callback, Object data) {
        synchronized (callback) {
            // an earlier event may have turned it off meanwhile
            if (!isOn(path, callback)) {
                return;
            }
            try {
                if (callback instanceof AutoOffEventCallback) {
                    if (((AutoOffEventCallback) callback).run(new HashMap<>(), data)) {
                        remove(callback);
                    }
                } else {
                    ((EventCallback) callback).run(new HashMap<>(), data);
                }
            } catch (Throwable t) {
                logger.log(Level.WARNING, String.format("event callback on %s failed", path), t);
            }
        }
    }
}
