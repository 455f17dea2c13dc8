// Stand-in for the host: finds the extensions of a type.
package org.fenlario.core.componentloader;

import java.util.List;

public interface PluginRegistry {
    <T> List<T> getExtensionList(Class<T> clz);
}
