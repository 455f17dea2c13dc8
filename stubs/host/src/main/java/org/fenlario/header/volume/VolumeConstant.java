// Stand-in for the host: the volume service's constants.
package org.fenlario.header.volume;

public interface VolumeConstant {
    String SERVICE_ID = "storage.volume";
}
