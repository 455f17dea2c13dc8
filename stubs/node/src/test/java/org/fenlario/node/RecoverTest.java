package org.fenlario.node;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupHelper;
import org.fenlario.externalbackup.ExternalBackupManagerImpl;
import org.fenlario.externalbackup.zbox.RecoverVmZBoxBackupMsg;
import org.fenlario.header.backup.BackupYamlFile;
import org.fenlario.header.backup.NonBackupInfo;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.primary.PrimaryStorageAO_;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.VolumeAO_;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.zbox.ZBoxState;

/**
 * A backup of the example node; the node then loses its files, its database is restored
 * from the backup's dump with MariaDB's client, and what a start does on it runs (the service's check
 * for a label); then hosts and backup storages are reconnected.
 */
class RecoverTest extends NodeTestBase {
    private static final String HOST2 = "0a000000000000000000000000000002";
    private static final String PRIMARY_STORAGE = "0b000000000000000000000000000001";
    private static final String VM1_DATA = "02000000000000000000000000000012";
    private static final Path IMAGE = EXAMPLE.resolve("backup-storage/images/0e000000000000000000000000000001.qcow2");

    private String backupUuid;
    private Path installPath;
    /** The example's volume and image files as they were backed up. */
    private final Map<Path, byte[]> files = new HashMap<>();

    @AfterEach
    void removeSecondHost() {
        DatabaseFacade dbf = context.getBean(DatabaseFacade.class);
        HostVO host = dbf.findByUuid(HOST2, HostVO.class);
        if (host != null) {
            dbf.remove(host);
        }
    }

    private void backup() throws Exception {
        try (Stream<Path> paths = Stream.concat(Files.list(EXAMPLE.resolve("primary")), Stream.of(IMAGE))) {
            for (Path file : paths.collect(Collectors.toList())) {
                files.put(file, Files.readAllBytes(file));
            }
        }
        Answer answer = call("POST", "/externalbackup/zbox", createBody("b1", quoted(HOST), quoted(BACKUP_STORAGE), false));
        assertEquals(200, answer.status, answer.json.toString());
        JsonObject inventory = answer.json.getAsJsonObject("inventory");
        backupUuid = inventory.get("uuid").getAsString();
        installPath = Path.of(inventory.get("installPath").getAsString());
    }

    /** The backup; then the files are lost, the dump is restored and the start's recovery runs. */
    private void backupLoseFilesAndRestore() throws Exception {
        backup();
        removeTree(EXAMPLE.resolve("primary"));
        removeTree(EXAMPLE.resolve("backup-storage"));
        String restoreDump = "gunzip -c " + dumpFile(installPath) + " | mariadb -h 127.0.0.1 -u fenlario -pfenlario fenlario";
        Process restore = new ProcessBuilder("bash", "-c", restoreDump).inheritIO().start();
        assertEquals(0, restore.waitFor());
        startNodeHook();
    }

    /** What a start does on the database: the external-backup service looks for a label. */
    private static void startNodeHook() {
        context.getBean(ExternalBackupManagerImpl.class).onApplicationEvent(null);
    }

    private static void reconnect(String resources, String uuid, String action) {
        Answer answer = call("PUT", "/" + resources + "/" + uuid + "/actions", "{\"" + action + "\":{}}");
        assertEquals(200, answer.status, answer.json.toString());
    }

    private static GarbageCollectorVO gcJob(String kind) {
        return Q.New(GarbageCollectorVO.class).like(GarbageCollectorVO_.name, "gc-recover-" + kind + "-%").find();
    }

    /** Until the job ran once: its last operation date is cleared first, a run sets it and ends Idle or Done. */
    private static void runAndAwait(String kind, Runnable trigger) throws Exception {
        SQL.New(GarbageCollectorVO.class).eq(ResourceVO_.uuid, gcJob(kind).getUuid()).set(GarbageCollectorVO_.lastOpDate, null).update();
        trigger.run();
        await("the " + kind + " recover job ran", () -> gcJob(kind).getLastOpDate() != null && gcJob(kind).getStatus() != GCStatus.Processing);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), what);
    }

    private void assertFileBack(Path file) throws Exception {
        assertArrayEquals(files.get(file), Files.readAllBytes(file), file.toString());
    }

    private static void reconnectHost(String uuid) {
        reconnect("hosts", uuid, "reconnectHost");
    }

    private static void reconnectBackupStorage() {
        reconnect("backup-storage", BACKUP_STORAGE, "reconnectBackupStorage");
    }

    @Test
    void recoverConfigFileKeepsTheConnectionStatuses() throws Exception {
        backup();
        Map<String, Map<String, List<NonBackupInfo>>> infos = BackupYamlFile.load(Files.readString(installPath.resolve("recover.conf")));
        Set<String> statements = infos.get("connection").values().stream().flatMap(List::stream)
                .map(NonBackupInfo::buildUpdateSql).collect(Collectors.toSet());

        assertEquals(Set.of("UPDATE HostVO SET status = 'Disconnected' WHERE uuid = '" + HOST + "'",
                "UPDATE BackupStorageVO SET status = 'Disconnected' WHERE uuid = '" + BACKUP_STORAGE + "'"), statements);
    }

    @Test
    void startOnTheRestoredDumpRecoversThenClearsTheLabel() throws Exception {
        backupLoseFilesAndRestore();

        assertEquals(backupUuid, ExternalBackupHelper.getLabelBackupUuid());
        assertEquals(LongJobState.Succeeded, jobState());
        assertEquals(ZBoxState.Enabled, zboxState());
        for (VmInstanceVO vm : Q.New(VmInstanceVO.class).list()) {
            assertEquals("Stopped", String.valueOf(vm.getState()));
            assertNull(vm.getHostUuid());
        }
        // recover.conf applied
        assertEquals(HostStatus.Disconnected, Q.New(HostVO.class).eq(ResourceVO_.uuid, HOST).select(HostAO_.status).findValue());
        assertEquals(2, Q.New(GarbageCollectorVO.class).list().size());
        startNodeHook();
        assertEquals(2, Q.New(GarbageCollectorVO.class).list().size(), "a second recover adds no job");
        Answer refused = call("POST", "/externalbackup/zbox", createBody("b2", quoted(HOST), "", true));
        assertEquals(400, refused.status);
        assertEquals(String.format("there is another external backup[uuid: %s] recovering", backupUuid), refused.error());

        reconnectBackupStorage();
        reconnectHost(HOST);
        await("label cleared", () -> ExternalBackupHelper.getLabelBackupUuid() == null);
        assertEquals(200, call("POST", "/externalbackup/zbox", createBody("b2", quoted(HOST), "", true)).status);
    }

    @Test
    void hostReconnectBringsItsVolumeFilesBack() throws Exception {
        backupLoseFilesAndRestore();
        // a cache volume is made anew, not copied back
        SQL.New(VolumeVO.class).eq(ResourceVO_.uuid, VM1_DATA).set(VolumeAO_.type, VolumeType.Cache).update();

        runAndAwait("host", () -> reconnectHost(HOST));

        assertEquals(GCStatus.Done, gcJob("host").getStatus());
        for (Path file : files.keySet()) {
            if (file.equals(IMAGE)) {
                assertFalse(Files.exists(file), "the backup storage is not reconnected yet");
            } else if (file.getFileName().toString().startsWith(VM1_DATA)) {
                assertEquals(0, Files.size(file));
            } else {
                assertFileBack(file);
            }
        }
        assertEquals(backupUuid, ExternalBackupHelper.getLabelBackupUuid());
    }

    @Test
    void backupStorageReconnectUnpacksItsDirectory() throws Exception {
        backupLoseFilesAndRestore();

        runAndAwait("bs", RecoverTest::reconnectBackupStorage);

        assertEquals(GCStatus.Done, gcJob("bs").getStatus());
        assertFileBack(IMAGE);
    }

    @Test
    void recoverVmBringsEveryVolumeBackAndAnswersTheFirstFailure() throws Exception {
        backup();
        List<Path> vmFiles = Q.New(VolumeVO.class).eq(VolumeAO_.vmInstanceUuid, VM1).list().stream()
                .map(v -> Path.of(v.getInstallPath())).collect(Collectors.toList());
        for (Path file : vmFiles) {
            Files.delete(file);
        }

        assertNull(recoverVm().getError());
        for (Path file : vmFiles) {
            assertFileBack(file);
        }
        // the files are there now, and a recovery does not overwrite them
        assertTrue(recoverVm().getError().getDetails().contains("already exists"));
    }

    private MessageReply recoverVm() {
        RecoverVmZBoxBackupMsg msg = new RecoverVmZBoxBackupMsg();
        msg.setBackupUuid(backupUuid);
        msg.setVmInstanceUuid(VM1);
        msg.setHostUuid(HOST);
        CloudBus bus = context.getBean(CloudBus.class);
        bus.makeLocalServiceId(msg, ExternalBackupConstants.SERVICE_ID);
        CompletableFuture<MessageReply> reply = new CompletableFuture<>();
        bus.send(msg, new CloudBusCallBack(null) {
            @Override
            public void run(MessageReply r) {
                reply.complete(r);
            }
        });
        return reply.join();
    }

    @Test
    void hostRecoverWaitsUntilEveryHostOfItsClusterIsConnected() throws Exception {
        backupLoseFilesAndRestore();
        HostVO host2 = new HostVO();
        host2.setUuid(HOST2);
        host2.setName("host-2");
        host2.setClusterUuid(Q.New(HostVO.class).eq(ResourceVO_.uuid, HOST).select(HostAO_.clusterUuid).findValue());
        host2.setHypervisorType("KVM");
        host2.setStatus(HostStatus.Disconnected);
        context.getBean(DatabaseFacade.class).persist(host2);

        reconnectHost(HOST);
        Thread.sleep(1000);
        assertEquals(GCStatus.Idle, gcJob("host").getStatus());
        assertFalse(Files.exists(EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2")));

        // the event of any host of the cluster starts it once all are Connected
        runAndAwait("host", () -> reconnectHost(HOST2));
        assertEquals(GCStatus.Done, gcJob("host").getStatus());
        assertFileBack(EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2"));
    }

    @Test
    void failedBitsCheckRecoversNothingUntilTheNextReconnect() throws Exception {
        backupLoseFilesAndRestore();
        SQL.New(PrimaryStorageVO.class).eq(ResourceVO_.uuid, PRIMARY_STORAGE).set(PrimaryStorageAO_.url, "/tmp/zbox-example/missing").update();

        runAndAwait("host", () -> reconnectHost(HOST));
        assertEquals(GCStatus.Idle, gcJob("host").getStatus());
        assertFalse(JsonParser.parseString(gcJob("host").getContext()).getAsJsonObject().get("checked").getAsBoolean());
        assertFalse(Files.exists(EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2")));

        SQL.New(PrimaryStorageVO.class).eq(ResourceVO_.uuid, PRIMARY_STORAGE).set(PrimaryStorageAO_.url, EXAMPLE.resolve("primary").toString()).update();
        runAndAwait("host", () -> reconnectHost(HOST));
        assertEquals(GCStatus.Done, gcJob("host").getStatus());
    }

    @Test
    void failedVolumeIsLeftForTheNextReconnect() throws Exception {
        backupLoseFilesAndRestore();
        Path detached = EXAMPLE.resolve("primary/" + DETACHED_VOLUME + ".qcow2");
        // a file in the way: the recovery does not overwrite it
        Files.writeString(detached, "in the way");

        runAndAwait("host", () -> reconnectHost(HOST));
        JsonObject jobContext = JsonParser.parseString(gcJob("host").getContext()).getAsJsonObject();
        assertEquals(GCStatus.Idle, gcJob("host").getStatus());
        assertEquals("[\"" + DETACHED_VOLUME + "\"]", jobContext.get("volumeUuids").toString());
        assertFileBack(EXAMPLE.resolve("primary/02000000000000000000000000000011.qcow2"));

        Files.delete(detached);
        runAndAwait("host", () -> reconnectHost(HOST));
        assertEquals(GCStatus.Done, gcJob("host").getStatus());
        assertFileBack(detached);
    }
}
