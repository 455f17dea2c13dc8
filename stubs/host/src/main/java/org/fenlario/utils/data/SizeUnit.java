// Stand-in for the host: units of data size (powers of 1024).
package org.fenlario.utils.data;

public enum SizeUnit {
    KILOBYTE(1L << 10),
    MEGABYTE(1L << 20),
    GIGABYTE(1L << 30),
    TERABYTE(1L << 40);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    /** The size in bytes of the given number of this unit: GIGABYTE.toByte(2) is 2147483648. */
    public long toByte(long size) {
        return Math.multiplyExact(size, bytes);
    }
}
