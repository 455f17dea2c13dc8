/*
 * Lets AspectJ around advice proceed into ZBoxBackupBase.cancelHook_aroundBody30 with the captured
 * call arguments.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class ZBoxBackupBase$AjcClosure31 extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure31(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    // Slots: 0 is the target, 1 the String argument, 2 the Completion, 3 the JoinPoint.
    Object[] state = this.state;
    ZBoxBackupBase.cancelHook_aroundBody30((ZBoxBackupBase)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
