// Stand-in for the host: an error with a code, a description, details, an optional cause and opaque data.
package org.fenlario.header.errorcode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorCode implements Serializable {
    private String code;
    private String description;
    private String details;
    private ErrorCode cause;
    private Map<String, Object> opaque;

    public ErrorCode() {
    }

    public ErrorCode(String code, String description, String details) {
        this.code = code;
        this.description = description;
        this.details = details;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setCause(ErrorCode cause) {
        this.cause = cause;
    }

    /** Attaches a value (e.g. a shell result) to the error; returns this error. */
    public ErrorCode withOpaque(Object value) {
        if (opaque == null) {
            opaque = new LinkedHashMap<>();
        }
        opaque.put(value == null ? "null" : value.getClass().getSimpleName(), String.valueOf(value));
        return this;
    }

    /** True when this error's code, or its cause's, is one of the given codes. */
    public boolean isError(Enum<?>... errors) {
        if (Arrays.stream(errors).anyMatch(e -> e.toString().equals(code))) {
            return true;
        }
        return cause != null && cause.isError(errors);
    }

    @Override
    public String toString() {
        return String.format("ErrorCode[code:%s, description:%s, details:%s%s]", code, description, details,
                cause == null ? "" : ", cause:" + cause);
    }
}
