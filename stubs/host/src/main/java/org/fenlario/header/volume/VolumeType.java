// Stand-in for the host: the kinds of volume.
package org.fenlario.header.volume;

public enum VolumeType {
    Root,
    Data,
    Cache
}
