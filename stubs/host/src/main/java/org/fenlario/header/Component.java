// Stand-in for the host: a bean started after the context is up.
package org.fenlario.header;

public interface Component {
    boolean start();

    boolean stop();
}
