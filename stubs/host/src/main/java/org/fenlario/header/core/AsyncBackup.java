// Stand-in for the host: marks what an asynchronous call hands on (messages, completions, triggers),
// so that an error thrown inside the call can be sent back to it.
package org.fenlario.header.core;

public interface AsyncBackup {
}
