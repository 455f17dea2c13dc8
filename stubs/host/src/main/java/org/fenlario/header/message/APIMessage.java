// Stand-in for the host: a message that comes in through the API.
package org.fenlario.header.message;

public abstract class APIMessage extends NeedReplyMessage {
    /** A fresh uuid, as the messages' __example__ methods use. */
    public static String uuid() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    public static String uuid(Class<?> resourceClass) {
        return uuid();
    }
}
