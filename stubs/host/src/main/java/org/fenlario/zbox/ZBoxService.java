// Stand-in for the host: the ZBox service (state changes, removing bits under a ZBox's mount path on this machine).
package org.fenlario.zbox;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.path.PathUtil;

public class ZBoxService implements CloudBusService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getServiceId() {
        return ZBoxConstants.SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof ChangeZBoxStateMsg) {
            handle((ChangeZBoxStateMsg) msg);
        } else if (msg instanceof DeleteBitsOnZBoxMsg) {
            handle((DeleteBitsOnZBoxMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handle(ChangeZBoxStateMsg msg) {
        MessageReply reply = new MessageReply();
        int updated = SQL.New(ZBoxVO.class).eq(ResourceVO_.uuid, msg.getUuid()).set(ZBoxVO_.state, msg.getState()).update();
        if (updated == 0) {
            reply.setError(Platform.operr("cannot find the zbox[uuid:%s]", msg.getUuid()));
        }
        bus.reply(msg, reply);
    }

    private void handle(DeleteBitsOnZBoxMsg msg) {
        MessageReply reply = new MessageReply();
        ZBoxVO zbox = dbf.findByUuid(msg.getZBoxUuid(), ZBoxVO.class);
        if (zbox == null) {
            reply.setError(Platform.operr("cannot find the zbox[uuid:%s]", msg.getZBoxUuid()));
            bus.reply(msg, reply);
            return;
        }

        Path mountPath = Paths.get(zbox.getMountPath()).toAbsolutePath().normalize();
        Path path = Paths.get(msg.getInstallPath()).toAbsolutePath().normalize();
        if (!path.startsWith(mountPath) || path.equals(mountPath)) {
            reply.setError(Platform.operr("the path[%s] is not inside the mount path[%s] of the zbox[uuid:%s]",
                    msg.getInstallPath(), zbox.getMountPath(), zbox.getUuid()));
            bus.reply(msg, reply);
            return;
        }

        try {
            if (msg.isDir()) {
                PathUtil.forceRemoveFile(path.toString());
            } else if (Files.isDirectory(path)) {
                reply.setError(Platform.operr("the path[%s] on the zbox[uuid:%s] is a directory", path, zbox.getUuid()));
            } else {
                Files.deleteIfExists(path);
            }
        } catch (IOException | RuntimeException e) {
            reply.setError(Platform.operr("cannot delete the path[%s] on the zbox[uuid:%s]: %s", path, zbox.getUuid(), e.getMessage()));
        }
        bus.reply(msg, reply);
    }
}
