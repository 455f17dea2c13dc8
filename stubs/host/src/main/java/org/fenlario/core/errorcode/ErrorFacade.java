// Stand-in for the host: the error facade (the plug-in only injects it).
package org.fenlario.core.errorcode;

public interface ErrorFacade {
}
