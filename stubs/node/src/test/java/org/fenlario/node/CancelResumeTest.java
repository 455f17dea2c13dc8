package org.fenlario.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.ExternalBackupVO;
import org.fenlario.externalbackup.ExternalBackupVO_;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.mevoco.MevocoGlobalConfig;
import org.fenlario.zbox.ZBoxState;

/** Cancel a running backup, resume an interrupted one, through the node's long-job API. */
class CancelResumeTest extends NodeTestBase {
    private static final Path DETACHED_FILE = EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2");

    @AfterEach
    void releaseAgent() {
        KvmAgentStandIn.beforeShallowBackup = null;
    }

    private static String jobUuid() {
        return Q.New(LongJobVO.class).select(LongJobVO_.uuid).findValue();
    }

    private static Answer action(String action) {
        return call("PUT", "/longjobs/" + jobUuid() + "/actions", "{\"" + action + "\":{}}");
    }

    @Test
    void cancelStopsTheAgentAndLeavesNothingBehind() throws Exception {
        // the agent holds the first VM's backup until the cancel interrupts it
        CountDownLatch held = new CountDownLatch(1);
        KvmAgentStandIn.beforeShallowBackup = cmd -> {
            held.countDown();
            new CountDownLatch(1).await(1, TimeUnit.MINUTES);
        };
        CompletableFuture<Answer> create = CompletableFuture.supplyAsync(
                () -> call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), quoted(BACKUP_STORAGE), false)));
        assertTrue(held.await(1, TimeUnit.MINUTES));
        Path installPath = Path.of(Q.New(ExternalBackupVO.class).select(ExternalBackupVO_.installPath).<String>findValue());
        assertTrue(Files.isDirectory(installPath));

        Answer cancel = action("cancelLongJob");
        assertEquals(200, cancel.status, cancel.json.toString());
        assertEquals("Canceled", cancel.json.get("state").getAsString());
        Answer created = create.get(1, TimeUnit.MINUTES);
        assertTrue(created.status >= 400, created.json.toString());

        assertFalse(Files.exists(installPath));
        assertEquals(ZBoxState.Enabled, zboxState());
        assertFalse(MevocoGlobalConfig.PAUSE_THE_WORLD.value(Boolean.class));
        assertFalse(Q.New(ExternalBackupVO.class).isExists());
        assertEquals(LongJobState.Canceled, jobState());
    }

    @Test
    void resumeCopiesOnlyTheItemsLeft() throws Exception {
        // the detached volume's upload fails: an error of the work interrupts the job, it does not fail it
        Files.delete(DETACHED_FILE);
        Answer interrupted = call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), quoted(BACKUP_STORAGE), false));
        assertEquals("INTERRUPTED", interrupted.json.getAsJsonObject("error").get("code").getAsString(), interrupted.json.toString());
        assertTrue(interrupted.status >= 400 && interrupted.json.toString().contains(DETACHED_VOLUME), interrupted.json.toString());
        assertEquals(LongJobState.Suspended, jobState());
        // init left the world paused and the ZBox in use; only complete or cancel give them back
        assertTrue(MevocoGlobalConfig.PAUSE_THE_WORLD.value(Boolean.class));
        assertEquals(ZBoxState.InUse, zboxState());

        // what the first run copied (the image store, both VMs) is marked, to be seen if copied again
        Path installPath = Path.of(Q.New(ExternalBackupVO.class).select(ExternalBackupVO_.installPath).<String>findValue());
        FileTime marked = FileTime.fromMillis(0);
        List<Path> copied = filesUnder(installPath).stream().filter(f -> !f.endsWith(".gz"))
                .map(installPath::resolve).collect(Collectors.toList());
        assertEquals(5, copied.size(), copied.toString());
        for (Path file : copied) {
            Files.setLastModifiedTime(file, marked);
        }

        Files.write(DETACHED_FILE, new byte[512]);
        Answer resumed = action("resumeLongJob");
        assertEquals(200, resumed.status, resumed.json.toString());
        JsonObject inventory = resumed.json.getAsJsonObject("inventory");
        assertEquals("Ready", inventory.get("state").getAsString());
        assertEquals(TOTAL_SIZE, inventory.get("totalSize").getAsLong());
        for (Path file : copied) {
            assertEquals(marked, Files.getLastModifiedTime(file), file.toString());
        }
        assertTrue(Files.exists(installPath.resolve("volume-backup/" + DETACHED_VOLUME + "/" + DETACHED_VOLUME + ".qcow2")));
        assertEquals(LongJobState.Succeeded, jobState());
        assertEquals(ZBoxState.Enabled, zboxState());
        assertFalse(MevocoGlobalConfig.PAUSE_THE_WORLD.value(Boolean.class));
    }

    @Test
    void aResumeThatCannotFinishFailsTheJob() throws Exception {
        Files.delete(DETACHED_FILE);
        call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), "", false));
        assertEquals(LongJobState.Suspended, jobState());

        // the backup is deleted meanwhile: an invalid argument, the job fails instead of waiting for another resume
        String backupUuid = Q.New(ExternalBackupVO.class).select(ResourceVO_.uuid).findValue();
        assertEquals(200, call("DELETE", "/externalbackup/" + backupUuid, null).status);
        Answer resumed = action("resumeLongJob");
        assertEquals(400, resumed.status, resumed.json.toString());
        assertTrue(resumed.error().startsWith("cannot find external backup"), resumed.error());
        assertEquals(LongJobState.Failed, jobState());
    }
}
