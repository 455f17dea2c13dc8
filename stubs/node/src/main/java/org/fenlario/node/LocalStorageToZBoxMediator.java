// Stand-in for the host: moves volume files between a local primary storage (a folder on this machine) and a ZBox.
package org.fenlario.node;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.ExternalBackupInventory;
import org.fenlario.externalbackup.zbox.PrimaryStorageToZBoxMediator;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.storage.primary.PrimaryStorageAO_;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vo.ResourceVO_;

/**
 * Every host of the stand-in is this machine, so the host a copy runs through plays no part. The
 * arguments are read as the plug-in's callers pass them (ZBoxBackupKvmBackend), see each method.
 */
public class LocalStorageToZBoxMediator implements PrimaryStorageToZBoxMediator {
    public static final String PRIMARY_STORAGE_TYPE = "LocalStorage";

    @Override
    public String getSupportedPrimaryStorageType() {
        return PRIMARY_STORAGE_TYPE;
    }

    /** Copies the volume's file to its path on the ZBox (under the backup's install path); answers the bytes copied. */
    @Override
    public void uploadBits(PrimaryStorageInventory primaryStorageInventory, String volumeInstallPath, ExternalBackupInventory backupInventory,
                           String zboxPath, String hostUuid, boolean overwrite, ReturnValueCompletion<Long> completion) {
        long size;
        try {
            size = copy(Paths.get(volumeInstallPath), Paths.get(zboxPath), overwrite);
        } catch (IOException | RuntimeException e) {
            completion.fail(Platform.operr("cannot upload %s of the primary storage[uuid:%s] to %s: %s",
                    volumeInstallPath, primaryStorageInventory.getUuid(), zboxPath, e.getMessage()));
            return;
        }
        completion.success(size);
    }

    /** Copies the backed-up file on the ZBox back to the volume's install path. */
    @Override
    public void downloadBits(PrimaryStorageInventory primaryStorageInventory, String volumeInstallPath, ExternalBackupInventory backupInventory,
                             String zboxPath, String hostUuid, String volumeUuid, boolean overwrite, Completion completion) {
        try {
            copy(Paths.get(zboxPath), Paths.get(volumeInstallPath), overwrite);
        } catch (IOException | RuntimeException e) {
            completion.fail(Platform.operr("cannot download %s of the backup[uuid:%s] to %s on the primary storage[uuid:%s]: %s",
                    zboxPath, backupInventory.getUuid(), volumeInstallPath, primaryStorageInventory.getUuid(), e.getMessage()));
            return;
        }
        completion.success();
    }

    /** The bits can come back when the primary storage's folder is on this machine. */
    @Override
    public void checkDownload(String primaryStorageUuid, String hostUuid, Completion completion) {
        String url = Q.New(PrimaryStorageVO.class).eq(ResourceVO_.uuid, primaryStorageUuid).select(PrimaryStorageAO_.url).findValue();
        if (url == null || !Files.isDirectory(Paths.get(url))) {
            completion.fail(Platform.operr("the folder[%s] of the primary storage[uuid:%s] is not on the host[uuid:%s]",
                    url, primaryStorageUuid, hostUuid));
            return;
        }
        completion.success();
    }

    /**
     * Copies the file, making the target's folders; answers the bytes copied. The copy goes to a
     * temporary file beside the target that then takes its name, so a copy cut off (e.g. by a stop
     * of the node) leaves no part of a file at the target, and a resumed backup can copy it again.
     */
    private static long copy(Path source, Path target, boolean overwrite) throws IOException {
        if (!Files.isRegularFile(source)) {
            throw new IOException(String.format("the file[%s] does not exist", source));
        }
        if (!overwrite && Files.exists(target)) {
            throw new IOException(String.format("the file[%s] already exists", target));
        }
        Path folder = Files.createDirectories(target.toAbsolutePath().getParent());
        Path part = Files.createTempFile(folder, target.getFileName().toString(), ".part");
        try {
            Files.copy(source, part, StandardCopyOption.REPLACE_EXISTING);
            Files.move(part, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            Files.deleteIfExists(part);
        }
        return Files.size(target);
    }
}
