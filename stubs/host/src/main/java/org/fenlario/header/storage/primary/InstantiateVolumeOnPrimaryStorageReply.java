// Stand-in for the host: the answer to InstantiateVolumeOnPrimaryStorageMsg, with the volume made.
package org.fenlario.header.storage.primary;

import org.fenlario.header.message.MessageReply;
import org.fenlario.header.volume.VolumeInventory;

public class InstantiateVolumeOnPrimaryStorageReply extends MessageReply {
    private VolumeInventory volume;

    public void setVolume(VolumeInventory volume) {
        this.volume = volume;
    }
}
