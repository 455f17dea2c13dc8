/*
 * Lets AspectJ around advice proceed into the ZBoxBackupBase handler for
 * CreateDatabaseZBoxBackupMsg.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$AjcClosure5 extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure5(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    // Fixed slots: 0 is the ZBoxBackupBase target, 1 the message, 2 the JoinPoint.
    Object[] state = this.state;
    ZBoxBackupBase.handle_aroundBody4((ZBoxBackupBase)state[0], (CreateDatabaseZBoxBackupMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
