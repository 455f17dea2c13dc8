// Stand-in for the host: node identity, uuids, error helpers and the application context.
package org.fenlario.core;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.SysErrors;

public class Platform implements ApplicationContextAware {
    private static final String managementServerIp = System.getProperty("node.ip", "127.0.0.1");
    private static final String managementServerId = System.getProperty("node.uuid",
            UUID.nameUUIDFromBytes(managementServerIp.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));

    private static volatile ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getManagementServerId() {
        return managementServerId;
    }

    public static String getManagementServerIp() {
        return managementServerIp;
    }

    public static ErrorCode operr(String fmt, Object... args) {
        String details = args == null || args.length == 0 ? fmt : String.format(fmt, args);
        return new ErrorCode(SysErrors.OPERATION_ERROR.toString(), "operation error", details);
    }

    public static ErrorCode argerr(String fmt, Object... args) {
        String details = args == null || args.length == 0 ? fmt : String.format(fmt, args);
        return new ErrorCode(SysErrors.INVALID_ARGUMENT_ERROR.toString(), "invalid argument", details);
    }

    /** One error that gathers the given ones. */
    public static ErrorCodeList multiErr(List<ErrorCode> errors) {
        ErrorCodeList list = new ErrorCodeList();
        list.setCode(SysErrors.OPERATION_ERROR.toString());
        list.setDescription("multiple errors");
        list.setDetails(errors.stream().map(String::valueOf).collect(Collectors.joining("; ")));
        list.setCauses(errors);
        return list;
    }
}
