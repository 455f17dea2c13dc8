// Stand-in for the host: process-wide switches.
package org.fenlario.core;

public class CoreGlobalProperty {
    /** The plug-in skips what needs real machines when set; nothing here sets it. */
    public static boolean UNIT_TEST_ON = false;
}
