// Stand-in for the host: asks the ZBox service to delete a file (or, with dir, a directory) on a ZBox (uuid).
package org.fenlario.zbox;

import org.fenlario.header.message.NeedReplyMessage;

public class DeleteBitsOnZBoxMsg extends NeedReplyMessage {
    private String uuid;
    private String installPath;
    private boolean dir;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getZBoxUuid() {
        return uuid;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }
}
