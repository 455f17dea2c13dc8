// Stand-in for the host: asks a primary storage to make a volume's bits for use on destHost.
package org.fenlario.header.storage.primary;

import org.fenlario.header.host.HostInventory;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.volume.VolumeInventory;

public class InstantiateVolumeOnPrimaryStorageMsg extends NeedReplyMessage {
    private String primaryStorageUuid;
    private VolumeInventory volume;
    private HostInventory destHost;

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public void setPrimaryStorageUuid(String primaryStorageUuid) {
        this.primaryStorageUuid = primaryStorageUuid;
    }

    public VolumeInventory getVolume() {
        return volume;
    }

    public void setVolume(VolumeInventory volume) {
        this.volume = volume;
    }

    public void setDestHost(HostInventory destHost) {
        this.destHost = destHost;
    }
}
