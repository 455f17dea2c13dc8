/*
 * Around closure for ZBoxBackupBase.deleteHook: run reads the base, the Completion and the
 * JoinPoint from captured state indexes 0 to 2 and calls deleteHook_aroundBody0.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class ZBoxBackupBase$AjcClosure1
  extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase.deleteHook_aroundBody0((ZBoxBackupBase)state[0], (Completion)state[1], (JoinPoint)state[2]);return null;
  }
}
