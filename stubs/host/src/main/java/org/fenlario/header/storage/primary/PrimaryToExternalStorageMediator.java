// Stand-in for the host: moves bits between one type of primary storage and an external storage.
package org.fenlario.header.storage.primary;

public interface PrimaryToExternalStorageMediator {
    /** The primary storage type (PrimaryStorageVO.type) this mediator serves. */
    String getSupportedPrimaryStorageType();
}
