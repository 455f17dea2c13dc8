// Stand-in for the host: the answer to ArchiveBackupStorageMsg, with the size of the archived bits.
package org.fenlario.header.storage.backup;

import org.fenlario.header.message.MessageReply;

public class ArchiveBackupStorageReply extends MessageReply {
    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
