// Stand-in for the host: the start of the management node (context, database, seed, GC jobs, long jobs, REST API).
package org.fenlario.node;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.fenlario.core.HostContext;
import org.fenlario.core.gc.GarbageCollectorManager;
import org.fenlario.kvm.KvmCommandSender;
import org.fenlario.longjob.LongJobRunner;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Usage: NodeMain [SEED.sql]; settings: system properties api.port (default 8989) and those of the
 * database (db.url, db.user, db.password).
 */
public class NodeMain {
    private static final CLogger logger = Utils.getLogger(NodeMain.class);

    public static void main(String[] args) throws Exception {
        Path seedFile = args.length > 0 ? Path.of(args[0]) : null;
        ApiServer server = start(seedFile, Integer.getInteger("api.port", 8989));
        logger.info(String.format("the node serves its API on 127.0.0.1:%d", server.getPort()));
        Thread.currentThread().join();
    }

    /** Starts the node, once per JVM; the seed file may be null. Port 0 takes a free port. */
    public static ApiServer start(Path seedFile, int port) throws IOException {
        // the stand-in's XML and the plug-in's springConfigXml; the database comes up with it
        ApplicationContext context = HostContext.start();
        if (seedFile != null) {
            loadSeed(context, seedFile);
        }
        // the plain stand-ins of what the node calls outside itself: the KVM agent and the dump command
        new KvmAgentStandIn().start(KvmCommandSender.getAgentPort());
        ShellUtils.addToPath(DumpCommandInstaller.install());
        context.getBean(GarbageCollectorManager.class).loadUnfinishedJobs();
        context.getBean(LongJobRunner.class).resumeRunningJobs();
        ApiServer server = new ApiServer(context);
        server.start(port);
        return server;
    }

    /** Runs the file's statements (each ends with `;` at a line end) on one JDBC connection, in one transaction. */
    static void loadSeed(ApplicationContext context, Path seedFile) throws IOException {
        List<String> statements = new ArrayList<>();
        for (String chunk : Files.readString(seedFile).split("(?m);\\s*$")) {
            String statement = chunk.lines().filter(line -> !line.isBlank() && !line.trim().startsWith("--"))
                    .collect(Collectors.joining("\n"));
            if (!statement.isBlank()) {
                statements.add(statement);
            }
        }

        EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
        try {
            em.getTransaction().begin();
            em.unwrap(Session.class).doWork(connection -> {
                try (Statement statement = connection.createStatement()) {
                    for (String sql : statements) {
                        statement.execute(sql);
                    }
                }
            });
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
        logger.info(String.format("loaded %d statements of the seed %s", statements.size(), seedFile));
    }
}
