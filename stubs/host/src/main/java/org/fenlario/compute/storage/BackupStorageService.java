// Stand-in for the host: the backup storage service; a backup storage is a directory (its url) on this machine.
package org.fenlario.compute.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.message.Message;
import org.fenlario.header.storage.backup.ArchiveBackupStorageMsg;
import org.fenlario.header.storage.backup.ArchiveBackupStorageReply;
import org.fenlario.header.storage.backup.BackupStorageConstant;
import org.fenlario.header.storage.backup.BackupStorageVO;
import org.fenlario.header.storage.backup.UnpackBackupStorageMsg;
import org.fenlario.header.storage.backup.UnpackBackupStorageReply;

public class BackupStorageService implements CloudBusService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getServiceId() {
        return BackupStorageConstant.SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof ArchiveBackupStorageMsg) {
            handle((ArchiveBackupStorageMsg) msg);
        } else if (msg instanceof UnpackBackupStorageMsg) {
            handle((UnpackBackupStorageMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /** Copies the storage's directory to the target path; answers the bytes of its files (a dry run copies nothing). */
    private void handle(ArchiveBackupStorageMsg msg) {
        ArchiveBackupStorageReply reply = new ArchiveBackupStorageReply();
        BackupStorageVO bs = dbf.findByUuid(msg.getBackupStorageUuid(), BackupStorageVO.class);
        if (bs == null) {
            reply.setError(Platform.operr("cannot find the backup storage[uuid:%s]", msg.getBackupStorageUuid()));
            bus.reply(msg, reply);
            return;
        }

        Path dir = Paths.get(bs.getUrl());
        try {
            if (!Files.isDirectory(dir)) {
                throw new IOException(String.format("the directory[%s] does not exist", dir));
            }
            reply.setSize(sizeOf(dir));
            if (!msg.isDryRun()) {
                copyTree(dir, Paths.get(msg.getTargetInstallPath()));
            }
        } catch (IOException | RuntimeException e) {
            reply.setError(Platform.operr("cannot archive the backup storage[uuid:%s] to %s: %s",
                    bs.getUuid(), msg.getTargetInstallPath(), e.getMessage()));
        }
        bus.reply(msg, reply);
    }

    /** Copies the archived directory back into the storage's directory. */
    private void handle(UnpackBackupStorageMsg msg) {
        UnpackBackupStorageReply reply = new UnpackBackupStorageReply();
        BackupStorageVO bs = dbf.findByUuid(msg.getBackupStorageUuid(), BackupStorageVO.class);
        if (bs == null) {
            reply.setError(Platform.operr("cannot find the backup storage[uuid:%s]", msg.getBackupStorageUuid()));
            bus.reply(msg, reply);
            return;
        }

        Path src = Paths.get(msg.getSrcInstallPath());
        try {
            if (!Files.isDirectory(src)) {
                throw new IOException(String.format("the directory[%s] does not exist", src));
            }
            copyTree(src, Paths.get(bs.getUrl()));
        } catch (IOException | RuntimeException e) {
            reply.setError(Platform.operr("cannot unpack %s into the backup storage[uuid:%s]: %s",
                    msg.getSrcInstallPath(), bs.getUuid(), e.getMessage()));
        }
        bus.reply(msg, reply);
    }

    private static long sizeOf(Path dir) throws IOException {
        long size = 0;
        for (Path file : regularFiles(dir)) {
            size += Files.size(file);
        }
        return size;
    }

    private static List<Path> regularFiles(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    /** Copies every file under src to the same place under dst, replacing what is there. */
    private static void copyTree(Path src, Path dst) throws IOException {
        Files.createDirectories(dst);
        for (Path file : regularFiles(src)) {
            Path target = dst.resolve(src.relativize(file).toString());
            Files.createDirectories(target.getParent());
            Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
