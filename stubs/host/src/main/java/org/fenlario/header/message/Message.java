// Stand-in for the host: the base of every message on the bus.
package org.fenlario.header.message;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;

public abstract class Message implements Serializable, AsyncBackup {
    private String id = Platform.getUuid();
    private String serviceId;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /** A new uuid in the host's form (32 hex digits, no dashes); the API examples use it. */
    public static String uuid() {
        return Platform.getUuid();
    }

    /** The example uuid of a resource class: the same class always gives the same uuid. */
    public static String uuid(Class<?> resourceClass) {
        return UUID.nameUUIDFromBytes(resourceClass.getName().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
