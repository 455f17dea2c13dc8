package org.fenlario.node;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.ApplicationContext;
import org.fenlario.core.HostContext;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.mevoco.MevocoGlobalConfig;
import org.fenlario.zbox.ZBoxState;
import org.fenlario.zbox.ZBoxVO;
import org.fenlario.zbox.ZBoxVO_;

/**
 * Starts the whole node once for all tests (MariaDB, the shared context with the plug-in, the API on a
 * free port) and puts the example seed and its files back before each test.
 */
abstract class NodeTestBase {
    static final String HOST = "0a000000000000000000000000000001";
    static final String BACKUP_STORAGE = "0d000000000000000000000000000001";
    static final String ZBOX = "0f000000000000000000000000000001";
    static final String VM1 = "01000000000000000000000000000001";
    static final String DETACHED_VOLUME = "02000000000000000000000000000031";
    static final Path EXAMPLE = Path.of("/tmp/zbox-example");
    static final Path MOUNT = EXAMPLE.resolve("zbox");
    /** The sizes of the example's volume files and image. */
    static final long TOTAL_SIZE = 3072 + 2048 + 3072 + 1024 + 512 + 4096;

    private static ApiServer server;
    private static final HttpClient http = HttpClient.newHttpClient();

    static ApplicationContext context;

    @BeforeAll
    static void startNode() throws IOException {
        if (server == null) {
            server = NodeMain.start(null, 0);
            context = HostContext.start();
        }
    }

    /** Also after each test, so a node started after the tests holds only the example. */
    @BeforeEach
    @AfterEach
    void resetNode() throws Exception {
        for (String table : new String[]{"ZBoxBackupVO", "ExternalBackupVO", "ExternalBackupMetadataVO", "ExternalBackupLabelVO",
                "LongJobVO", "GarbageCollectorVO"}) {
            SQL.New("DELETE FROM " + table).execute();
        }
        MevocoGlobalConfig.PAUSE_THE_WORLD.updateValue(false);
        removeTree(MOUNT);
        Process files = new ProcessBuilder("bash", "example-files.sh").inheritIO().start();
        if (files.waitFor() != 0) {
            throw new IllegalStateException("example-files.sh failed");
        }
        NodeMain.loadSeed(context, Path.of("seed.sql"));
    }

    static void removeTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
        }
    }

    /** The regular files under dir, relative to it, sorted. */
    static List<String> filesUnder(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).sorted().collect(Collectors.toList());
        }
    }

    /** The database dump in a backup's folder. */
    static Path dumpFile(Path installPath) throws IOException {
        try (Stream<Path> paths = Files.list(installPath)) {
            return paths.filter(p -> p.getFileName().toString().endsWith(".gz")).findFirst().orElseThrow();
        }
    }

    static LongJobState jobState() {
        return Q.New(LongJobVO.class).select(LongJobVO_.state).findValue();
    }

    static ZBoxState zboxState() {
        return Q.New(ZBoxVO.class).eq(ResourceVO_.uuid, ZBOX).select(ZBoxVO_.state).findValue();
    }

    /** Calls the node's API; the answer's status and JSON body. */
    static Answer call(String method, String path, String body) {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getPort() + path))
                .timeout(Duration.ofMinutes(2))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        try {
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            return new Answer(response.statusCode(), JsonParser.parseString(response.body()).getAsJsonObject());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The create request of the README's example. */
    static String createBody(String name, String hosts, String backupStorages, boolean dryRun) {
        return String.format("{\"params\":{\"name\":\"%s\",\"zBoxUuid\":\"%s\",\"hostUuids\":[%s],\"backupStorageUuids\":[%s],\"dryRun\":%s}}",
                name, ZBOX, hosts, backupStorages, dryRun);
    }

    static String quoted(String uuid) {
        return "\"" + uuid + "\"";
    }

    static final class Answer {
        final int status;
        final JsonObject json;

        Answer(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }

        /** The details of the first error, under the errors that wrap it (an interrupted long job's). */
        String error() {
            if (!json.has("error")) {
                return null;
            }
            JsonObject error = json.getAsJsonObject("error");
            while (error.has("cause")) {
                error = error.getAsJsonObject("cause");
            }
            return error.get("details").getAsString();
        }
    }
}
