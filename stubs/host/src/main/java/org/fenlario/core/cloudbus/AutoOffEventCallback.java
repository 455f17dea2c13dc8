// Stand-in for the host: an event callback that is unregistered once its run returns true.
package org.fenlario.core.cloudbus;

import java.util.Map;

public abstract class AutoOffEventCallback {
    protected abstract boolean run(Map tokens, Object data);
}
