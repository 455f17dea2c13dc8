// Stand-in for the host: the error facade bean.
package org.fenlario.core.errorcode;

public class ErrorFacadeImpl implements ErrorFacade {
}
