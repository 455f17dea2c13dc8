/*
 * Around closure for the CreateVolumeZBoxBackupMsg handler: run reads the base, the message and
 * the JoinPoint from state indexes 0 to 2 and calls handle_aroundBody12.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$AjcClosure13
  extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure13(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase.handle_aroundBody12((ZBoxBackupBase)state[0], (CreateVolumeZBoxBackupMsg)state[1], (JoinPoint)state[2]);return null;
  }
}
