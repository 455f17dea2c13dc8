/*
 * Around closure whose run forwards to success_aroundBody2, which adds the single-call guard,
 * taking the completion from args[0].
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;

public class ZBoxBackupBase$7$AjcClosure3
  extends AroundClosure
{
  public ZBoxBackupBase$7$AjcClosure3(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    ZBoxBackupBase$7.success_aroundBody2((ZBoxBackupBase$7)args[0]);return null;
  }
}
