// Stand-in for the host: posts a command as JSON to the KVM agent of one host and hands back its answer.
package org.fenlario.kvm;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.Function;

import com.google.gson.Gson;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.ThreadContext;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class KvmCommandSender {
    private static final CLogger logger = Utils.getLogger(KvmCommandSender.class);
    private static final HttpClient httpClient = HttpClient.newHttpClient();
    private static final Gson gson = new Gson();

    /** The header that names the API call a command works for, so that a cancel of the call can stop it on the host. */
    public static final String API_ID_HEADER = "X-Api-Id";

    private final String hostUuid;

    public KvmCommandSender(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /** The agent's port on every host: system property kvm.agent.port, default 7070. */
    public static int getAgentPort() {
        return Integer.getInteger("kvm.agent.port", 7070);
    }

    /**
     * Sends cmd to the agent's path; the checker reads the answer and returns an error, or null when
     * the agent did the work. The completion gets the answer or the error.
     */
    public void send(Object cmd, String path, Function<KvmResponseWrapper, ErrorCode> checker,
                     ReturnValueCompletion<KvmResponseWrapper> completion) {
        KVMHostVO host = Q.New(KVMHostVO.class).eq(ResourceVO_.uuid, hostUuid).find();
        if (host == null) {
            completion.fail(Platform.operr("cannot find the KVM host[uuid:%s]", hostUuid));
            return;
        }

        String url = String.format("http://%s:%s%s", host.getManagementIp(), getAgentPort(), path);
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(gson.toJson(cmd)));
        String apiId = ThreadContext.get(ThreadContext.API);
        if (apiId != null) {
            request.header(API_ID_HEADER, apiId);
        }

        httpClient.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) -> {
            KvmResponseWrapper wrapper = null;
            ErrorCode err;
            if (error != null) {
                err = Platform.operr("failed to call the KVM agent at %s: %s", url, error);
            } else if (response.statusCode() / 100 != 2) {
                err = Platform.operr("the KVM agent at %s answered with status %s: %s", url, response.statusCode(), response.body());
            } else {
                wrapper = new KvmResponseWrapper(response.body());
                try {
                    err = checker.apply(wrapper);
                } catch (RuntimeException e) {
                    err = Platform.operr("cannot read the answer of the KVM agent at %s: %s", url, e);
                }
            }

            try {
                if (err != null) {
                    completion.fail(err);
                } else {
                    completion.success(wrapper);
                }
            } catch (Throwable t) {
                logger.warn(String.format("the completion of the call to the KVM agent at %s threw: %s", url, t));
            }
        });
    }
}
