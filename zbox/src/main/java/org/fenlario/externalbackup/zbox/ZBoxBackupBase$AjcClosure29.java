/*
 * Lets AspectJ around advice proceed into ZBoxBackupBase.initHook_aroundBody28 with the captured
 * call arguments.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class ZBoxBackupBase$AjcClosure29 extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure29(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    // Fixed slots: 0 is the ZBoxBackupBase target, 1 the Completion, 2 the JoinPoint.
    Object[] state = this.state;
    ZBoxBackupBase.initHook_aroundBody28((ZBoxBackupBase)state[0], (Completion)state[1], (JoinPoint)state[2]);
    return null;
  }
}
