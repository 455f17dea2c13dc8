// Stand-in for the host: gives the garbage collector jobs their beans and reloads the saved jobs at start.
package org.fenlario.core.gc;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationContext;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/** A bean of host-stub/gc.xml. */
public class GarbageCollectorManager {
    private static final CLogger logger = Utils.getLogger(GarbageCollectorManager.class);

    /** Jobs submitted or loaded in this JVM and not finished: a load does not make them twice. */
    static final Set<String> liveJobUuids = ConcurrentHashMap.newKeySet();

    /** Fills the @Autowired fields of a job, which is not a bean. */
    static void autowire(EventBasedGarbageCollector gc) {
        ApplicationContext context = Platform.getApplicationContext();
        if (context == null) {
            throw new CloudRuntimeException("the Spring context has not started");
        }
        context.getAutowireCapableBeanFactory().autowireBean(gc);
    }

    /** Rebuilds every saved job that is not Done and not live already (e.g. submitted while the context started); called once at start. */
    public void loadUnfinishedJobs() {
        List<GarbageCollectorVO> vos = Q.New(GarbageCollectorVO.class).notEq(GarbageCollectorVO_.status, GCStatus.Done).list();
        vos.removeIf(vo -> liveJobUuids.contains(vo.getUuid()));
        for (GarbageCollectorVO vo : vos) {
            try {
                Constructor<?> constructor = Class.forName(vo.getRunnerClass()).getDeclaredConstructor();
                constructor.setAccessible(true);
                ((EventBasedGarbageCollector) constructor.newInstance()).load(vo);
            } catch (ReflectiveOperationException | RuntimeException e) {
                logger.warn(String.format("cannot reload gc job[name:%s, uuid:%s, class:%s]", vo.getName(), vo.getUuid(), vo.getRunnerClass()), e);
            }
        }
        logger.info(String.format("reloaded %d gc jobs", vos.size()));
    }
}
