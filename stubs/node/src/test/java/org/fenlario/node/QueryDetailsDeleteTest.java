package org.fenlario.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.externalbackup.ExternalBackupState;
import org.fenlario.externalbackup.ExternalBackupVO;
import org.fenlario.externalbackup.ExternalBackupVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.zbox.ZBoxVO;
import org.fenlario.zbox.ZBoxVO_;

/** Query, details and delete of ZBox backups through the node's API. */
class QueryDetailsDeleteTest extends NodeTestBase {
    private static JsonObject backup(String name, boolean dryRun) {
        Answer answer = call("POST", "/externalbackup/zbox", createBody(name, quoted(HOST), quoted(BACKUP_STORAGE), dryRun));
        assertEquals(200, answer.status, answer.json.toString());
        return answer.json.getAsJsonObject("inventory");
    }

    private static JsonArray query(String pathAndQuery) {
        Answer answer = call("GET", "/externalbackup/zbox" + pathAndQuery, null);
        assertEquals(200, answer.status, answer.json.toString());
        return answer.json.getAsJsonArray("inventories");
    }

    @Test
    void queryListsTheBackupsAndConditionsNarrowThem() throws Exception {
        String b1 = backup("b1", false).get("uuid").getAsString();
        String b2 = backup("b2", true).get("uuid").getAsString();

        assertEquals(2, query("").size());
        JsonArray byName = query("?q=name=b2");
        assertEquals(1, byName.size());
        assertEquals(b2, byName.get(0).getAsJsonObject().get("uuid").getAsString());
        // the {uuid} path part becomes a condition; values are read as the attribute's type (an enum here)
        JsonObject one = query("/" + b1 + "?q=state=Ready").get(0).getAsJsonObject();
        assertEquals(ZBOX, one.get("zBoxUuid").getAsString());
        assertEquals(0, query("?q=name=b1&q=state=Deleting").size());
    }

    @Test
    void detailsOfAFailedBackupTellReadyFromUnfinishedEntries() throws Exception {
        Files.delete(EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2"));
        assertTrue(call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), "", false)).status >= 400);
        String uuid = Q.New(ExternalBackupVO.class).select(ResourceVO_.uuid).findValue();

        Answer details = call("GET", "/externalbackup/zbox/" + uuid + "/details", null);
        assertEquals(200, details.status, details.json.toString());
        // the VMs were backed up before the volume's upload failed
        for (JsonElement vm : details.json.getAsJsonArray("vmBackupInfos")) {
            assertEquals("Ready", vm.getAsJsonObject().get("state").getAsString());
        }
        JsonObject volume = details.json.getAsJsonArray("volumeBackupInfos").get(0).getAsJsonObject();
        assertEquals(DETACHED_VOLUME, volume.get("uuid").getAsString());
        assertEquals("Creating", volume.get("state").getAsString());
    }

    @Test
    void deleteRemovesTheFolderAndTheRecord() throws Exception {
        JsonObject inventory = backup("b1", false);
        String uuid = inventory.get("uuid").getAsString();

        Answer answer = call("DELETE", "/externalbackup/" + uuid, null);

        assertEquals(200, answer.status, answer.json.toString());
        assertFalse(Files.exists(Path.of(inventory.get("installPath").getAsString())));
        assertTrue(Files.isDirectory(MOUNT));
        assertFalse(Q.New(ExternalBackupVO.class).isExists());
        assertEquals(0, query("").size());
    }

    @Test
    void failedBitsRemovalAnswersTheErrorAndKeepsTheRecord() throws Exception {
        JsonObject inventory = backup("b1", false);
        String uuid = inventory.get("uuid").getAsString();
        // the ZBox is mounted elsewhere now: the backup's folder is not under its mount path
        SQL.New(ZBoxVO.class).set(ZBoxVO_.mountPath, "/tmp/zbox-example/elsewhere").update();

        Answer answer = call("DELETE", "/externalbackup/" + uuid, null);

        assertEquals(500, answer.status, answer.json.toString());
        assertTrue(answer.error().contains("is not inside the mount path"), answer.error());
        assertTrue(Files.isDirectory(Path.of(inventory.get("installPath").getAsString())));
        assertEquals(ExternalBackupState.Deleting,
                Q.New(ExternalBackupVO.class).eq(ResourceVO_.uuid, uuid).select(ExternalBackupVO_.state).findValue());
    }
}
