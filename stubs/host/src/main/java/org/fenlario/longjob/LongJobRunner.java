// Stand-in for the host: runs the long jobs of API messages, cancels and resumes them, and keeps their LongJobVO records.
package org.fenlario.longjob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.ThreadContext;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.longjob.LongJob;
import org.fenlario.header.longjob.LongJobFor;
import org.fenlario.header.longjob.LongJobState;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

import static org.fenlario.core.Platform.operr;

/** A bean of host-stub/longjob.xml. */
public class LongJobRunner implements ApplicationContextAware {
    private static final CLogger logger = Utils.getLogger(LongJobRunner.class);

    @Autowired
    private DatabaseFacade dbf;

    private ApplicationContext context;
    // API message class -> the LongJob class whose @LongJobFor names it
    private volatile Map<Class<?>, Class<?>> jobClasses;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    /** True when a LongJob class does the work of this API message class. */
    public boolean isLongJob(Class<?> messageClass) {
        return getJobClasses().containsKey(messageClass);
    }

    /**
     * Saves the job of the (intercepted) API message and starts it; done gets the job's event,
     * with the error set when the job failed.
     */
    public LongJobVO submit(APIMessage msg, Consumer<APIEvent> done) {
        LongJobVO job = new LongJobVO();
        job.setUuid(Platform.getUuid());
        job.setJobName(msg.getClass().getSimpleName());
        job.setJobData(JSONObjectUtil.toJsonString(msg));
        job.setApiId(msg.getId());
        job.setState(LongJobState.Running);
        job.setManagementNodeUuid(Platform.getManagementServerId());
        dbf.persist(job);
        run(job, false, done);
        return job;
    }

    /**
     * Marks the job Canceling and calls its cancel; the job ends Canceled. Its running start or
     * resume sees the state through LongJobUtils and stops; its failure then leaves the state as it is.
     */
    public void cancel(String jobUuid, Completion completion) {
        LongJobVO job = dbf.findByUuid(jobUuid, LongJobVO.class);
        if (job == null) {
            completion.fail(operr("cannot find long job[uuid:%s]", jobUuid));
            return;
        }
        LongJobState previous = job.getState();
        if (!changeState(jobUuid, List.of(LongJobState.Waiting, LongJobState.Running, LongJobState.Suspended), LongJobState.Canceling)) {
            completion.fail(operr("long job[uuid:%s] is %s, it cannot be canceled", jobUuid, previous));
            return;
        }
        job.setState(LongJobState.Canceling);

        AtomicBoolean called = new AtomicBoolean();
        ReturnValueCompletion<Boolean> canceled = new ReturnValueCompletion<Boolean>(null) {
            @Override
            public void success(Boolean endsByItself) {
                if (called.compareAndSet(false, true)) {
                    changeState(jobUuid, List.of(LongJobState.Canceling), LongJobState.Canceled);
                    completion.success();
                }
            }

            @Override
            public void fail(ErrorCode error) {
                if (called.compareAndSet(false, true)) {
                    changeState(jobUuid, List.of(LongJobState.Canceling), previous);
                    completion.fail(error);
                }
            }
        };
        // the cancel works for the cancel call, not inside the job it cancels
        Map<String, String> saved = ThreadContext.getContext();
        ThreadContext.clear();
        try {
            getLongJob(job.getJobName()).cancel(job, canceled);
        } catch (RuntimeException e) {
            logger.warn(String.format("long job[uuid:%s] failed to cancel", jobUuid), e);
            canceled.fail(errorOf(e));
        } finally {
            ThreadContext.setContext(saved);
        }
    }

    /** Runs a Suspended (interrupted) job again from its saved job data; done gets its event. */
    public void resume(String jobUuid, Consumer<APIEvent> done) {
        LongJobVO job = dbf.findByUuid(jobUuid, LongJobVO.class);
        if (job == null || !changeState(jobUuid, List.of(LongJobState.Suspended), LongJobState.Running)) {
            APIEvent event = new APIEvent(job == null ? null : job.getApiId());
            event.setError(job == null ? operr("cannot find long job[uuid:%s]", jobUuid)
                    : operr("long job[uuid:%s] is %s, only a Suspended job can be resumed", jobUuid, job.getState()));
            done.accept(event);
            return;
        }
        job.setState(LongJobState.Running);
        run(job, true, done);
    }

    /** At start: the jobs of this node left Running were interrupted by its stop; resume them. */
    public void resumeRunningJobs() {
        List<LongJobVO> jobs = Q.New(LongJobVO.class).eq(LongJobVO_.state, LongJobState.Running)
                .eq(LongJobVO_.managementNodeUuid, Platform.getManagementServerId()).list();
        for (LongJobVO job : jobs) {
            logger.info(String.format("resuming long job[uuid:%s, name:%s] left Running", job.getUuid(), job.getJobName()));
            run(job, true, null);
        }
    }

    private void run(LongJobVO job, boolean resume, Consumer<APIEvent> done) {
        AtomicBoolean called = new AtomicBoolean();
        ReturnValueCompletion<APIEvent> completion = new ReturnValueCompletion<APIEvent>(null) {
            @Override
            public void success(APIEvent event) {
                if (called.compareAndSet(false, true)) {
                    finish(job, event, LongJobState.Succeeded, done);
                }
            }

            @Override
            public void fail(ErrorCode error) {
                if (called.compareAndSet(false, true)) {
                    APIEvent event = new APIEvent(job.getApiId());
                    event.setError(error);
                    // an interrupted job can be resumed
                    boolean interrupted = SysErrors.INTERRUPTED.toString().equals(error.getCode());
                    finish(job, event, interrupted ? LongJobState.Suspended : LongJobState.Failed, done);
                }
            }
        };

        // LongJobUtils finds the running job by the API id in the thread context
        Map<String, String> saved = ThreadContext.getContext();
        ThreadContext.setContext(Map.of(ThreadContext.API, job.getApiId()));
        try {
            LongJob longJob = getLongJob(job.getJobName());
            if (resume) {
                longJob.resume(job, completion);
            } else {
                longJob.start(job, completion);
            }
        } catch (RuntimeException e) {
            logger.warn(String.format("long job[uuid:%s, name:%s] failed to run", job.getUuid(), job.getJobName()), e);
            completion.fail(errorOf(e));
        } finally {
            ThreadContext.setContext(saved);
        }
    }

    private void finish(LongJobVO job, APIEvent event, LongJobState state, Consumer<APIEvent> done) {
        // a job canceled meanwhile keeps its Canceling or Canceled state
        changeState(job.getUuid(), List.of(LongJobState.Running), state);
        if (done != null) {
            done.accept(event);
        }
    }

    private static boolean changeState(String jobUuid, List<LongJobState> from, LongJobState to) {
        return SQL.New(LongJobVO.class).eq(LongJobVO_.uuid, jobUuid).in(LongJobVO_.state, from)
                .set(LongJobVO_.state, to).update() > 0;
    }

    private static ErrorCode errorOf(RuntimeException e) {
        return e instanceof OperationFailureException ? ((OperationFailureException) e).getErrorCode() : operr("%s", String.valueOf(e));
    }

    private LongJob getLongJob(String jobName) {
        for (Map.Entry<Class<?>, Class<?>> entry : getJobClasses().entrySet()) {
            if (entry.getKey().getSimpleName().equals(jobName)) {
                return (LongJob) beanOrNew(entry.getValue());
            }
        }
        throw new OperationFailureException(operr("no long job class for %s", jobName));
    }

    /** The bean of the class, else a new instance with its @Autowired fields filled. */
    private <T> T beanOrNew(Class<T> clz) {
        return context.getBeanProvider(clz).getIfUnique(() -> {
            T job = BeanUtils.instantiateClass(clz);
            context.getAutowireCapableBeanFactory().autowireBean(job);
            return job;
        });
    }

    private Map<Class<?>, Class<?>> getJobClasses() {
        if (jobClasses == null) {
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.setResourceLoader(context);
            scanner.addIncludeFilter(new AnnotationTypeFilter(LongJobFor.class));
            Map<Class<?>, Class<?>> classes = new HashMap<>();
            for (BeanDefinition definition : scanner.findCandidateComponents("org.fenlario")) {
                Class<?> clz = ClassUtils.resolveClassName(definition.getBeanClassName(), context.getClassLoader());
                classes.put(clz.getAnnotation(LongJobFor.class).value(), clz);
            }
            jobClasses = classes;
        }
        return jobClasses;
    }
}
