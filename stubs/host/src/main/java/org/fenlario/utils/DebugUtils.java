// Stand-in for the host: assertions that hold in production too.
package org.fenlario.utils;

import org.fenlario.header.exception.CloudRuntimeException;

public class DebugUtils {
    public static void Assert(boolean condition, String message) {
        if (!condition) {
            throw new CloudRuntimeException(message);
        }
    }
}
