// Stand-in for the host: the event that answers an asynchronous API message, keyed by its id.
package org.fenlario.header.message;

import org.fenlario.header.errorcode.ErrorCode;

public class APIEvent extends Message {
    private String apiId;
    private ErrorCode error;

    public APIEvent() {
    }

    public APIEvent(String apiId) {
        this.apiId = apiId;
    }

    public String getApiId() {
        return apiId;
    }

    public ErrorCode getError() {
        return error;
    }

    public void setError(ErrorCode error) {
        this.error = error;
    }
}
