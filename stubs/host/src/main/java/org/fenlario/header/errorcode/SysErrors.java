// Stand-in for the host: the system error codes.
package org.fenlario.header.errorcode;

public enum SysErrors {
    INTERNAL,
    OPERATION_ERROR,
    INVALID_ARGUMENT_ERROR,
    TIMEOUT,
    CANCELED,
    INTERRUPTED
}
