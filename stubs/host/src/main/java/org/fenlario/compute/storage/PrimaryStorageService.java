// Stand-in for the host: the primary storage service, as far as the plug-in sends to it (making a volume's file on this machine).
package org.fenlario.compute.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.header.message.Message;
import org.fenlario.header.storage.primary.InstantiateVolumeOnPrimaryStorageMsg;
import org.fenlario.header.storage.primary.InstantiateVolumeOnPrimaryStorageReply;

public class PrimaryStorageService implements CloudBusService {
    /** The id the plug-in sends primary storage messages to. */
    public static final String SERVICE_ID = "storage.primary";

    @Autowired
    private CloudBus bus;

    @Override
    public String getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof InstantiateVolumeOnPrimaryStorageMsg) {
            handle((InstantiateVolumeOnPrimaryStorageMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /** Makes an empty file at the volume's install path (an existing file stays as it is). */
    private void handle(InstantiateVolumeOnPrimaryStorageMsg msg) {
        InstantiateVolumeOnPrimaryStorageReply reply = new InstantiateVolumeOnPrimaryStorageReply();
        Path file = Paths.get(msg.getVolume().getInstallPath());
        try {
            Files.createDirectories(file.getParent());
            if (!Files.exists(file)) {
                Files.createFile(file);
            }
            reply.setVolume(msg.getVolume());
        } catch (IOException | RuntimeException e) {
            reply.setError(Platform.operr("cannot make the file[%s] of the volume[uuid:%s] on the primary storage[uuid:%s]: %s",
                    file, msg.getVolume().getUuid(), msg.getPrimaryStorageUuid(), e.getMessage()));
        }
        bus.reply(msg, reply);
    }
}
