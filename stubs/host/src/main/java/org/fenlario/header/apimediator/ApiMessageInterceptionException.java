// Stand-in for the host: an API message refused by an interceptor, with the reason.
package org.fenlario.header.apimediator;

import org.fenlario.header.errorcode.ErrorCode;

public class ApiMessageInterceptionException extends RuntimeException {
    private final ErrorCode errorCode;

    public ApiMessageInterceptionException(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
