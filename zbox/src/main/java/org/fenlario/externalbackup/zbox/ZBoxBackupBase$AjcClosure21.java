/*
 * Around closure for the CheckRecoverBitsFromZBoxBackupMsg handler: run reads the base, the
 * message and the JoinPoint from state indexes 0 to 2 and calls handle_aroundBody20.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$AjcClosure21
  extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure21(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase.handle_aroundBody20((ZBoxBackupBase)state[0], (CheckRecoverBitsFromZBoxBackupMsg)state[1], (JoinPoint)state[2]);return null;
  }
}
