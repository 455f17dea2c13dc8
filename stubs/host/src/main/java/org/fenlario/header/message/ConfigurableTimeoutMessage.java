// Stand-in for the host: marks a message whose @DefaultTimeout may be overridden by a setting.
package org.fenlario.header.message;

public interface ConfigurableTimeoutMessage {
}
