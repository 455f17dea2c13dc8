/*
 * Around closure whose run forwards to success_aroundBody0, taking the completion from args[0]; it
 * always returns null.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$7$AjcClosure1
  extends AroundClosure
{
  public ZBoxBackupBase$7$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    ZBoxBackupBase$7.success_aroundBody0((ZBoxBackupBase$7)args[0]);return null;
  }
}
