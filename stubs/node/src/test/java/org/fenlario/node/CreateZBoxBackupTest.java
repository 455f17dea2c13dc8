package org.fenlario.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.mevoco.MevocoGlobalConfig;
import org.fenlario.zbox.ZBoxLocationRefVO;
import org.fenlario.zbox.ZBoxLocationRefVO_;
import org.fenlario.zbox.ZBoxState;
import org.fenlario.zbox.ZBoxUtils;

/** A ZBox backup of the example node, and its dry run, through the node's API. */
class CreateZBoxBackupTest extends NodeTestBase {
    @Test
    void backupLandsDumpStorageAndVolumesOnTheZBox() throws Exception {
        Answer answer = call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), quoted(BACKUP_STORAGE), false));

        assertEquals(200, answer.status, answer.json.toString());
        JsonObject inventory = answer.json.getAsJsonObject("inventory");
        assertEquals("Ready", inventory.get("state").getAsString());
        assertEquals(TOTAL_SIZE, inventory.get("totalSize").getAsLong());
        Path installPath = Path.of(inventory.get("installPath").getAsString());
        assertTrue(installPath.startsWith(MOUNT));

        List<String> files = filesUnder(installPath);
        assertTrue(files.stream().anyMatch(f -> f.matches("mysql-backup-.*\\.gz")), files.toString());
        assertTrue(files.contains("backup-storage/" + BACKUP_STORAGE + "/images/0e000000000000000000000000000001.qcow2"), files.toString());
        assertTrue(files.contains("volume-backup/" + DETACHED_VOLUME + "/" + DETACHED_VOLUME + ".qcow2"), files.toString());
        assertEquals(4, files.stream().filter(f -> f.startsWith("vm-backup/")).count(), files.toString());
        assertEquals(Files.size(EXAMPLE.resolve("primary/02000000000000000000000000000011.qcow2")),
                Files.size(installPath.resolve("vm-backup/" + VM1 + "/0-02000000000000000000000000000011/02000000000000000000000000000011.qcow2")));

        // the dump carries the backup's label, so a node started on it knows it was restored
        String dumped = new String(new java.util.zip.GZIPInputStream(Files.newInputStream(dumpFile(installPath))).readAllBytes());
        assertTrue(dumped.contains(inventory.get("uuid").getAsString()));

        JsonObject details = call("GET", "/externalbackup/zbox/" + inventory.get("uuid").getAsString() + "/details", null).json;
        assertEquals(2, details.getAsJsonArray("vmBackupInfos").size());
        for (JsonElement vm : details.getAsJsonArray("vmBackupInfos")) {
            assertEquals("Ready", vm.getAsJsonObject().get("state").getAsString());
            assertEquals(2, vm.getAsJsonObject().getAsJsonArray("volumes").size());
        }
        assertEquals("Ready", details.getAsJsonArray("volumeBackupInfos").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("Ready", details.getAsJsonArray("backupStorageBackupInfos").get(0).getAsJsonObject().get("state").getAsString());

        assertEquals(ZBoxState.Enabled, zboxState());
        assertFalse(MevocoGlobalConfig.PAUSE_THE_WORLD.value(Boolean.class));
        assertEquals(LongJobState.Succeeded, jobState());
    }

    @Test
    void dryRunReportsTheSizesAndCopiesNothing() throws Exception {
        Answer answer = call("POST", "/externalbackup/zbox", createBody("dry", quoted(HOST), quoted(BACKUP_STORAGE), true));

        assertEquals(200, answer.status, answer.json.toString());
        JsonObject inventory = answer.json.getAsJsonObject("inventory");
        assertEquals(TOTAL_SIZE, inventory.get("totalSize").getAsLong());
        // init and complete still make the backup folder and its recover.conf; no bits are copied
        assertEquals(List.of("recover.conf"), filesUnder(Path.of(inventory.get("installPath").getAsString())));
    }

    @Test
    void interceptorRefusesEmptyLists() throws Exception {
        Answer empty = call("POST", "/externalbackup/zbox", createBody("none", "", "", false));
        assertEquals(400, empty.status);
        assertTrue(empty.error().startsWith("both hostUuids and backupStorageUuids are empty"), empty.error());
        assertFalse(Q.New(LongJobVO.class).isExists());
    }

    @Test
    void zboxMustBeOnAHostAndOnAManagementNode() throws Exception {
        SQL.New(ZBoxLocationRefVO.class).eq(ZBoxLocationRefVO_.resourceType, "HostVO").delete();
        Answer noHost = call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), quoted(BACKUP_STORAGE), false));
        assertEquals("zbox should be inserted to a host first.", noHost.error());

        NodeMain.loadSeed(context, Path.of("seed.sql"));
        SQL.New(ZBoxLocationRefVO.class).eq(ZBoxLocationRefVO_.resourceType, "ManagementNodeVO").delete();
        Answer noNode = call("POST", "/externalbackup/zbox", createBody("b2", quoted(HOST), quoted(BACKUP_STORAGE), false));
        assertEquals("please insert zbox to management node.", noNode.error());
    }

    @Test
    void backupStorageMustBeTheZBoxOne() throws Exception {
        SQL.New("UPDATE ZBoxVO SET backupStorageUuid = :uuid").param("uuid", "ffffffffffffffffffffffffffffffff").execute();
        Answer answer = call("POST", "/externalbackup/zbox", createBody("b1", "", quoted(BACKUP_STORAGE), false));

        // the flow wraps the refusal: its text is the cause's details
        String refusal = ZBoxUtils.waitZboxAttachError("backup storage", BACKUP_STORAGE).getDetails();
        assertTrue(answer.error().contains(refusal), answer.error());
        List<String> files = filesUnder(MOUNT);
        assertTrue(files.stream().noneMatch(f -> f.contains("backup-storage/")), files.toString());
    }
}
