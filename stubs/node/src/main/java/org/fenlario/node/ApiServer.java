// Stand-in for the host: the node's REST API (every @RestRequest message, the long jobs) on the JDK's HTTP server.
package org.fenlario.node;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;
import org.fenlario.compute.ConnectionStatusService;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.query.QueryService;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.SysErrors;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.QueryCondition;
import org.fenlario.header.rest.APINoSee;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.longjob.LongJobRunner;
import org.fenlario.utils.FieldUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

import static org.fenlario.core.Platform.argerr;
import static org.fenlario.core.Platform.operr;

/**
 * A call: method + path of a @RestRequest (`{name}` parts fill the message's field of that name, or
 * become conditions of a query), the message's fields from the JSON body's object under the
 * annotation's parameterName, `q=name=value` conditions for queries; then the @APIParam checks and
 * the ApiMessageInterceptor beans; then the message runs as a long job (when a @LongJobFor names it)
 * or goes to the bus. The answer is the event or reply as JSON, shaped by @RestResponse; an error
 * answers {"error": ...} with HTTP 400 (refused) or 500 (failed).
 * Long jobs: GET /longjobs, GET /longjobs/{uuid}, PUT /longjobs/{uuid}/actions with
 * {"cancelLongJob": {}} or {"resumeLongJob": {}}.
 * Reconnect (the status event goes out): PUT /hosts/{uuid}/actions with {"reconnectHost": {}},
 * PUT /backup-storage/{uuid}/actions with {"reconnectBackupStorage": {}}; answers {"inventory": ...}.
 */
public class ApiServer {
    private static final CLogger logger = Utils.getLogger(ApiServer.class);

    /** A refused or failed call. */
    private static class ApiError extends RuntimeException {
        final int status;
        final ErrorCode error;

        ApiError(int status, ErrorCode error) {
            super(String.valueOf(error));
            this.status = status;
            this.error = error;
        }
    }

    /** One path of a message class. */
    private static class Route {
        final Class<? extends APIMessage> messageClass;
        final RestRequest rest;
        final String[] parts;

        Route(Class<? extends APIMessage> messageClass, RestRequest rest, String path) {
            this.messageClass = messageClass;
            this.rest = rest;
            this.parts = split(path);
        }

        /** The values of the `{name}` parts, or null when the call is not one of this route. */
        Map<String, String> match(String method, String[] path) {
            if (!rest.method().name().equals(method) || parts.length != path.length) {
                return null;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    values.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final CloudBus bus;
    private final PluginRegistry pluginRgty;
    private final DatabaseFacade dbf;
    private final LongJobRunner longJobs;
    private final ConnectionStatusService connections;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(ApplicationContext context) {
        bus = context.getBean(CloudBus.class);
        pluginRgty = context.getBean(PluginRegistry.class);
        dbf = context.getBean(DatabaseFacade.class);
        longJobs = context.getBean(LongJobRunner.class);
        connections = context.getBean(ConnectionStatusService.class);

        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.setResourceLoader(context);
        scanner.addIncludeFilter(new AnnotationTypeFilter(RestRequest.class));
        for (BeanDefinition definition : scanner.findCandidateComponents("org.fenlario")) {
            Class<? extends APIMessage> clz = ClassUtils.resolveClassName(definition.getBeanClassName(), context.getClassLoader())
                    .asSubclass(APIMessage.class);
            RestRequest rest = clz.getAnnotation(RestRequest.class);
            routes.add(new Route(clz, rest, rest.path()));
            for (String path : rest.optionalPaths()) {
                routes.add(new Route(clz, rest, path));
            }
        }
    }

    /** Serves on 127.0.0.1; port 0 takes a free port. Calls are served in parallel (a cancel comes while its job's call waits). */
    public void start(int port) throws IOException {
        executor = Executors.newCachedThreadPool();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = serve(exchange.getRequestMethod(), exchange.getRequestURI(), body);
        } catch (ApiError e) {
            status = e.status;
            answer = Map.of("error", e.error);
        } catch (RuntimeException | Error e) {
            logger.warn(String.format("%s %s failed", exchange.getRequestMethod(), exchange.getRequestURI()), e);
            status = 500;
            answer = Map.of("error", operr("%s", String.valueOf(e)));
        }

        byte[] bytes = JSONObjectUtil.toJsonString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object serve(String method, URI uri, String body) {
        String[] parts = split(uri.getPath());
        if (parts.length > 0 && parts[0].equals("longjobs")) {
            return serveLongJobs(method, parts, body);
        }
        if (method.equals("PUT") && parts.length == 3 && parts[2].equals("actions")
                && (parts[0].equals("hosts") || parts[0].equals("backup-storage"))) {
            return serveReconnect(parts[0], parts[1], body);
        }

        // no two routes of the plug-in match the same call: the first match is the one
        Route route = null;
        Map<String, String> pathValues = null;
        for (Route candidate : routes) {
            pathValues = candidate.match(method, parts);
            if (pathValues != null) {
                route = candidate;
                break;
            }
        }
        if (route == null) {
            throw new ApiError(404, operr("no API at %s %s", method, uri.getPath()));
        }

        APIMessage msg = buildMessage(route, pathValues, parseQuery(uri.getRawQuery()), body);
        validate(msg);
        for (ApiMessageInterceptor interceptor : pluginRgty.getExtensionList(ApiMessageInterceptor.class)) {
            try {
                msg = interceptor.intercept(msg);
            } catch (ApiMessageInterceptionException e) {
                throw new ApiError(400, e.getErrorCode());
            }
        }
        return shape(longJobs.isLongJob(msg.getClass()) ? runLongJob(msg) : sendToBus(msg));
    }

    private APIMessage buildMessage(Route route, Map<String, String> pathValues, Map<String, List<String>> query, String body) {
        JsonObject params = new JsonObject();
        if (!body.isBlank()) {
            JsonElement json = parseJson(body);
            JsonElement inner = route.rest.parameterName().isEmpty() || !json.isJsonObject() ? json
                    : json.getAsJsonObject().get(route.rest.parameterName());
            if (inner != null && inner.isJsonObject()) {
                params = inner.getAsJsonObject();
            }
        }
        // callers set no @APINoSee field
        for (Field field : FieldUtils.getAllFields(route.messageClass)) {
            if (field.isAnnotationPresent(APINoSee.class)) {
                params.remove(field.getName());
            }
        }
        APIMessage msg;
        try {
            msg = JSONObjectUtil.toObject(params.toString(), route.messageClass);
        } catch (JsonParseException e) {
            throw new ApiError(400, argerr("bad parameters of %s: %s", route.messageClass.getSimpleName(), e.getMessage()));
        }

        for (Map.Entry<String, String> entry : pathValues.entrySet()) {
            Field field = FieldUtils.getAllFields(msg.getClass()).stream()
                    .filter(f -> f.getName().equals(entry.getKey())).findFirst().orElse(null);
            if (field != null) {
                write(field, msg, entry.getValue());
            } else if (msg instanceof APIQueryMessage) {
                ((APIQueryMessage) msg).getConditions().add(new QueryCondition(entry.getKey(), "=", entry.getValue()));
            }
        }
        if (msg instanceof APIQueryMessage) {
            for (String condition : query.getOrDefault("q", List.of())) {
                ((APIQueryMessage) msg).getConditions().add(parseCondition(condition));
            }
        }
        return msg;
    }

    /** name=value, split at the first `=` (so another operator, e.g. `name>=1`, names a field that does not exist). */
    private static QueryCondition parseCondition(String condition) {
        int equals = condition.indexOf('=');
        if (equals <= 0) {
            throw new ApiError(400, argerr("bad query condition[%s]: name=value expected", condition));
        }
        return new QueryCondition(condition.substring(0, equals), "=", condition.substring(equals + 1));
    }

    /** The @APIParam rules: a required field is set; a resourceType field names rows that exist. */
    private void validate(APIMessage msg) {
        for (Field field : FieldUtils.getAllFields(msg.getClass())) {
            APIParam param = field.getAnnotation(APIParam.class);
            if (param == null) {
                continue;
            }
            Object value = read(field, msg);
            if (value == null || "".equals(value)) {
                if (param.required()) {
                    throw new ApiError(400, argerr("field[%s] of %s is required", field.getName(), msg.getClass().getSimpleName()));
                }
                continue;
            }
            if (param.resourceType() == Object.class) {
                continue;
            }
            Collection<?> uuids = value instanceof Collection ? (Collection<?>) value : List.of(value);
            for (Object uuid : uuids) {
                if (dbf.findByUuid(String.valueOf(uuid), param.resourceType()) == null) {
                    throw new ApiError(400, argerr("%s[uuid:%s] of field[%s] is not found",
                            param.resourceType().getSimpleName(), uuid, field.getName()));
                }
            }
        }
    }

    private Object runLongJob(APIMessage msg) {
        CompletableFuture<APIEvent> event = new CompletableFuture<>();
        longJobs.submit(msg, event::complete);
        return event.join();
    }

    private Object sendToBus(APIMessage msg) {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // the service answers with an event published under the message's id, or with a reply
        bus.subscribeEvent(msg.getId(), answer::complete);
        // the query service answers the queries; every other API message that is not a long job
        // goes to the external-backup service, the only other API service of this node
        bus.makeLocalServiceId(msg, msg instanceof APIQueryMessage ? QueryService.SERVICE_ID : ExternalBackupConstants.SERVICE_ID);
        bus.send(msg, new CloudBusCallBack(null) {
            @Override
            public void run(MessageReply reply) {
                answer.complete(reply);
            }
        });
        return answer.join();
    }

    /**
     * The event or reply as the body: @RestResponse(allTo) gives {"x": its x}; the plug-in's only
     * other form, fieldsTo {"all"}, gives every field of the answer's own classes.
     */
    private static JsonElement shape(Object answer) {
        ErrorCode error = answer instanceof APIEvent ? ((APIEvent) answer).getError() : ((MessageReply) answer).getError();
        if (error != null) {
            throw new ApiError(error.isError(SysErrors.INVALID_ARGUMENT_ERROR) ? 400 : 500, error);
        }

        JsonObject all = parseJson(JSONObjectUtil.toJsonString(answer)).getAsJsonObject();
        RestResponse response = answer.getClass().getAnnotation(RestResponse.class);
        if (response == null) {
            return all;
        }
        JsonObject body = new JsonObject();
        if (!response.allTo().isEmpty()) {
            body.add(response.allTo(), all.get(response.allTo()));
            return body;
        }
        // the fields of the answer's classes, not those of the framework's message classes
        for (Field field : FieldUtils.getAllFields(answer.getClass())) {
            if (!field.getDeclaringClass().getPackageName().equals(APIMessage.class.getPackageName())) {
                body.add(field.getName(), all.get(field.getName()));
            }
        }
        return body;
    }

    private Object serveLongJobs(String method, String[] parts, String body) {
        if (method.equals("GET") && parts.length == 1) {
            JsonObject answer = new JsonObject();
            answer.add("inventories", parseJson(JSONObjectUtil.toJsonString(Q.New(LongJobVO.class).list())));
            return answer;
        }
        LongJobVO job = parts.length > 1 ? dbf.findByUuid(parts[1], LongJobVO.class) : null;
        if (job == null) {
            throw new ApiError(404, operr("no long job at %s", String.join("/", parts)));
        }
        if (method.equals("GET") && parts.length == 2) {
            return job;
        }
        if (method.equals("PUT") && parts.length == 3 && parts[2].equals("actions")) {
            JsonElement action = body.isBlank() ? new JsonObject() : parseJson(body);
            if (action.isJsonObject() && action.getAsJsonObject().has("cancelLongJob")) {
                CompletableFuture<ErrorCode> canceled = new CompletableFuture<>();
                longJobs.cancel(job.getUuid(), new Completion(null) {
                    @Override
                    public void success() {
                        canceled.complete(null);
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        canceled.complete(errorCode);
                    }
                });
                ErrorCode error = canceled.join();
                if (error != null) {
                    throw new ApiError(500, error);
                }
                return dbf.findByUuid(job.getUuid(), LongJobVO.class);
            }
            if (action.isJsonObject() && action.getAsJsonObject().has("resumeLongJob")) {
                CompletableFuture<APIEvent> event = new CompletableFuture<>();
                longJobs.resume(job.getUuid(), event::complete);
                return shape(event.join());
            }
            throw new ApiError(400, argerr("the body names no action: {\"cancelLongJob\": {}} or {\"resumeLongJob\": {}}"));
        }
        throw new ApiError(404, operr("no API at %s /%s", method, String.join("/", parts)));
    }

    private Object serveReconnect(String resources, String uuid, String body) {
        boolean isHost = resources.equals("hosts");
        String action = isHost ? "reconnectHost" : "reconnectBackupStorage";
        JsonElement json = body.isBlank() ? new JsonObject() : parseJson(body);
        if (!json.isJsonObject() || !json.getAsJsonObject().has(action)) {
            throw new ApiError(400, argerr("the body names no action: {\"%s\": {}}", action));
        }
        Object inventory = isHost ? connections.reconnectHost(uuid) : connections.reconnectBackupStorage(uuid);
        if (inventory == null) {
            throw new ApiError(404, operr("no %s[uuid:%s]", isHost ? "host" : "backup storage", uuid));
        }
        return Map.of("inventory", inventory);
    }

    private static JsonElement parseJson(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject() && !element.isJsonArray()) {
                throw new JsonParseException("a JSON object is expected");
            }
            return element;
        } catch (JsonParseException e) {
            throw new ApiError(400, argerr("bad JSON: %s", e.getMessage()));
        }
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            String value = nameAndValue.length == 2 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "";
            query.computeIfAbsent(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8), name -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(part -> !part.isEmpty()).toArray(String[]::new);
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
