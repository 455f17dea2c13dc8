// Stand-in for the host: the body of a KVM agent answer, read as the response class asked for.
package org.fenlario.kvm;

import com.google.gson.Gson;

public class KvmResponseWrapper {
    private static final Gson gson = new Gson();

    private final String body;

    public KvmResponseWrapper(String body) {
        this.body = body;
    }

    public <T> T getResponse(Class<T> responseClass) {
        return gson.fromJson(body, responseClass);
    }
}
