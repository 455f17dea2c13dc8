/*
 * Around closure for the RecoverVmZBoxBackupMsg handler: run reads the base, the message and the
 * JoinPoint from state indexes 0 to 2 and calls handle_aroundBody18.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$AjcClosure19
  extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure19(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase.handle_aroundBody18((ZBoxBackupBase)state[0], (RecoverVmZBoxBackupMsg)state[1], (JoinPoint)state[2]);return null;
  }
}
