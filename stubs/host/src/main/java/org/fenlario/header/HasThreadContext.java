// Stand-in for the host: marks an object that carries the thread context of the code that made it.
package org.fenlario.header;

public interface HasThreadContext {
}
