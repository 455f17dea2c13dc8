// Stand-in for the host: the logger the code writes to (on java.util.logging).
package org.fenlario.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLogger {
    private final Logger logger;

    public CLogger(Logger logger) {
        this.logger = logger;
    }

    public void debug(String msg) {
        logger.log(Level.FINE, msg);
    }

    public void info(String msg) {
        logger.log(Level.INFO, msg);
    }

    public void warn(String msg) {
        logger.log(Level.WARNING, msg);
    }

    public void warn(String msg, Throwable t) {
        logger.log(Level.WARNING, msg, t);
    }
}
