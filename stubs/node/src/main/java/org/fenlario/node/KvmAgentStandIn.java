// Stand-in for the host: the KVM agent behind KvmCommandSender, serving the plug-in's agent paths on this machine.
package org.fenlario.node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.fenlario.compute.host.HostService;
import org.fenlario.externalbackup.zbox.kvm.ZBoxBackupKvmBackend;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KvmCommandSender;
import org.fenlario.kvm.VolumeTO;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Every host of the stand-in is this machine (the seeded host's management IP is 127.0.0.1), so the
 * agent works on the local disk. Commands run within their HTTP call, calls in parallel; a cancel of
 * an API call (HostService.CANCEL_TASKS_PATH) interrupts the commands sent for it and answers once they ended.
 */
public class KvmAgentStandIn {
    private static final CLogger logger = Utils.getLogger(KvmAgentStandIn.class);
    private static final Gson gson = new Gson();

    /** Test hook: a take-volumes-backup command runs it before it copies (a test holds a backup there). */
    static volatile Work<ZBoxBackupKvmBackend.TakeVolumesBackupCmd> beforeShallowBackup;

    private HttpServer server;
    private ExecutorService executor;
    /** The threads at work on a command -> the API call the command works for. */
    private final Map<Thread, String> tasks = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1 at the port (KvmCommandSender.getAgentPort(): system property kvm.agent.port, default 7070). */
    public synchronized void start(int port) throws IOException {
        executor = Executors.newCachedThreadPool();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        logger.info(String.format("KVM agent stand-in listening on 127.0.0.1:%d", port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String apiId = exchange.getRequestHeaders().getFirst(KvmCommandSender.API_ID_HEADER);
            KVMAgentCommands.AgentResponse rsp;
            if (HostService.CANCEL_TASKS_PATH.equals(path)) {
                rsp = run(body, Map.class, KVMAgentCommands.AgentResponse::new, this::cancelTasks);
            } else if (ZBoxBackupKvmBackend.KVM_ZBOX_BACKUP_INIT_PATH.equals(path)) {
                rsp = run(body, ZBoxBackupKvmBackend.InitZBoxBackupCmd.class, ZBoxBackupKvmBackend.InitZBoxBackupRsp::new, this::init);
            } else if (ZBoxBackupKvmBackend.KVM_TAKE_VOLUMES_SHALLOW_BACKUP_PATH.equals(path)) {
                rsp = runTask(apiId, () -> run(body, ZBoxBackupKvmBackend.TakeVolumesBackupCmd.class,
                        ZBoxBackupKvmBackend.TaskVolumesBackupRsp::new, this::takeVolumesShallowBackup));
            } else {
                answer(exchange, 404, String.format("no such path[%s]", path));
                return;
            }
            answer(exchange, 200, gson.toJson(rsp));
        }
    }

    /** Runs a command as a task of the API call, which a cancel of the call interrupts. */
    private <R> R runTask(String apiId, Supplier<R> command) {
        if (apiId != null) {
            tasks.put(Thread.currentThread(), apiId);
        }
        try {
            return command.get();
        } finally {
            synchronized (tasks) {
                tasks.remove(Thread.currentThread());
                tasks.notifyAll();
            }
            // an interrupt that came as the command ended must not reach the answer's write
            Thread.interrupted();
        }
    }

    interface Work<T> {
        void run(T cmd) throws IOException, InterruptedException;
    }

    /** Runs the command; a failure becomes {"success":false,"error":...}. */
    private <T, R extends KVMAgentCommands.AgentResponse> R run(String body, Class<T> cmdClass, Supplier<R> rspMaker,
                                                                Work<T> work) {
        R rsp = rspMaker.get();
        try {
            work.run(gson.fromJson(body, cmdClass));
        } catch (IOException | InterruptedException | RuntimeException e) {
            logger.warn(String.format("KVM agent stand-in: %s failed: %s", cmdClass.getSimpleName(), e));
            rsp.setSuccess(false);
            rsp.setError(e instanceof InterruptedException ? "the command is canceled" : e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return rsp;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Interrupts the commands of the API call and waits until they have ended. */
    private void cancelTasks(Map<?, ?> cmd) throws InterruptedException {
        String apiId = String.valueOf(cmd.get("cancellationApiId"));
        synchronized (tasks) {
            tasks.forEach((thread, id) -> {
                if (id.equals(apiId)) {
                    thread.interrupt();
                }
            });
            while (tasks.containsValue(apiId)) {
                tasks.wait();
            }
        }
    }

    /** Makes the backup's install directory on the ZBox; the ZBox must be mounted (its mount path a directory). */
    private void init(ZBoxBackupKvmBackend.InitZBoxBackupCmd cmd) throws IOException {
        if (cmd.getMountPath() == null || !Files.isDirectory(Paths.get(cmd.getMountPath()))) {
            throw new IOException(String.format("the zbox[uuid:%s] is not mounted at %s", cmd.getZboxUuid(), cmd.getMountPath()));
        }
        Files.createDirectories(Paths.get(cmd.getInstallPath()));
    }

    /**
     * Writes each volume of the running VM to its path on the ZBox (dstDeviceIdPath, by device id). With
     * remoteInfo the ZBox sits on another host reached over SSH; every stand-in host is this machine, so
     * the copy is local either way.
     */
    private void takeVolumesShallowBackup(ZBoxBackupKvmBackend.TakeVolumesBackupCmd cmd) throws IOException, InterruptedException {
        Work<ZBoxBackupKvmBackend.TakeVolumesBackupCmd> hook = beforeShallowBackup;
        if (hook != null) {
            hook.run(cmd);
        }
        Map<String, String> dstPaths = cmd.getDstDeviceIdPath();
        for (VolumeTO volume : cmd.getVolumes()) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (!VolumeTO.FILE.equals(volume.getDeviceType())) {
                throw new IOException(String.format("the volume[uuid:%s] is not a file: %s", volume.getVolumeUuid(), volume.getInstallPath()));
            }
            String dst = dstPaths.get(String.valueOf(volume.getDeviceId()));
            if (dst == null) {
                throw new IOException(String.format("no backup path for the volume[uuid:%s, deviceId:%s] of the vm[uuid:%s]",
                        volume.getVolumeUuid(), volume.getDeviceId(), cmd.getVmUuid()));
            }
            Path source = Paths.get(volume.getInstallPath());
            if (!Files.isRegularFile(source)) {
                throw new IOException(String.format("the file[%s] of the volume[uuid:%s] does not exist", source, volume.getVolumeUuid()));
            }
            Path target = Paths.get(dst);
            Files.createDirectories(target.getParent());
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
