/*
 * Around closure for ZBoxBackupBase$8.done: run takes the completion from args[0] and the
 * ErrorCodeList from captured state[1], then calls done_aroundBody0.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ZBoxBackupBase$8$AjcClosure1
  extends AroundClosure
{
  public ZBoxBackupBase$8$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase$8.done_aroundBody0((ZBoxBackupBase$8)args[0], (ErrorCodeList)state[1]);return null;
  }
}
