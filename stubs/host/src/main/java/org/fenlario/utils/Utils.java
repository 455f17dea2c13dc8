// Stand-in for the host: small helpers; here the logger factory.
package org.fenlario.utils;

import java.util.logging.Logger;

import org.fenlario.utils.logging.CLogger;

public class Utils {
    public static CLogger getLogger(Class<?> clz) {
        return new CLogger(Logger.getLogger(clz.getName()));
    }
}
