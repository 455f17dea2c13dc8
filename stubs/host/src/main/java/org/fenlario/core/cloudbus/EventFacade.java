// Stand-in for the host: in-process events keyed by a path.
package org.fenlario.core.cloudbus;

public interface EventFacade {
    void on(String path, EventCallback callback);

    void on(String path, AutoOffEventCallback callback);

    void off(EventCallback callback);

    /** Delivers data asynchronously to the callbacks registered for the path. */
    void fire(String path, Object data);
}
