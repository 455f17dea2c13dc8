/*
 * Around closure for the RecoverVolumeZBoxBackupMsg handler: run reads the base, the message and
 * the JoinPoint from state indexes 0 to 2 and calls handle_aroundBody16.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$AjcClosure17
  extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure17(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase.handle_aroundBody16((ZBoxBackupBase)state[0], (RecoverVolumeZBoxBackupMsg)state[1], (JoinPoint)state[2]);return null;
  }
}
