// Stand-in for the host: the node-wide settings the plug-in changes.
package org.fenlario.mevoco;

import org.fenlario.core.config.GlobalConfig;

public class MevocoGlobalConfig {
    /** True while a backup holds the node still. */
    public static final GlobalConfig PAUSE_THE_WORLD = new GlobalConfig("pauseTheWorld", false);
}
