// Stand-in for the host: the logger the code writes to (on java.util.logging).
package org.fenlario.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLogger {
    private final Logger logger;

    public CLogger(Logger logger) {
        this.logger = logger;
    }

    public void trace(String msg) {
        logger.log(Level.FINEST, msg);
    }

    public void trace(String msg, Throwable t) {
        logger.log(Level.FINEST, msg, t);
    }

    public void debug(String msg) {
        logger.log(Level.FINE, msg);
    }

    public void debug(String msg, Throwable t) {
        logger.log(Level.FINE, msg, t);
    }

    public void info(String msg) {
        logger.log(Level.INFO, msg);
    }

    public void info(String msg, Throwable t) {
        logger.log(Level.INFO, msg, t);
    }

    public void warn(String msg) {
        logger.log(Level.WARNING, msg);
    }

    public void warn(String msg, Throwable t) {
        logger.log(Level.WARNING, msg, t);
    }

    public void error(String msg) {
        logger.log(Level.SEVERE, msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}
