// Stand-in for the host: process-wide switches.
package org.fenlario.core;

public class CoreGlobalProperty {
    /** Set by a test to skip what needs real machines. */
    public static boolean UNIT_TEST_ON = false;
}
