// Stand-in for the host: actions to run, last first, when the current scope of this thread ends.
package org.fenlario.core.defer;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Nothing weaves @Deferred here, so the scopes are opened by the around advices that run handler
 * bodies (guard() before the body, runPending(mark) after it) and by plain callers through guarded().
 * An action deferred outside any scope runs when the next outermost scope of its thread ends.
 */
public final class Defer {
    private static final CLogger logger = Utils.getLogger(Defer.class);

    private static final class Scopes {
        final List<Runnable> actions = new ArrayList<>();
        int depth;
    }

    private static final ThreadLocal<Scopes> scopes = ThreadLocal.withInitial(Scopes::new);

    private Defer() {
    }

    public static void defer(Runnable action) {
        Scopes s = scopes.get();
        if (s.depth == 0) {
            logger.debug("Defer.defer outside a deferred scope; the action runs when the next scope of this thread ends");
        }
        s.actions.add(action);
    }

    /** Opens a scope; returns the mark to give to runPending. */
    public static int guard() {
        Scopes s = scopes.get();
        s.depth++;
        return s.actions.size();
    }

    /** Closes the scope opened at mark: runs, last first, the actions deferred since. */
    public static void runPending(int mark) {
        Scopes s = scopes.get();
        s.depth = Math.max(0, s.depth - 1);
        int from = s.depth == 0 ? 0 : mark;
        while (s.actions.size() > from) {
            Runnable action = s.actions.remove(s.actions.size() - 1);
            try {
                action.run();
            } catch (Throwable t) {
                logger.warn("a deferred action threw", t);
            }
        }
    }

    /** Runs the body in a scope of its own, then its deferred actions, even when it throws. */
    public static void guarded(Runnable body) {
        int mark = guard();
        try {
            body.run();
        } finally {
            runPending(mark);
        }
    }
}
