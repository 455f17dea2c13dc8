/*
 * Around closure for the failure body: run takes the completion from args[0] and the ErrorCode
 * from captured state[1], then calls fail_aroundBody4.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZBoxBackupBase$7$AjcClosure5
  extends AroundClosure
{
  public ZBoxBackupBase$7$AjcClosure5(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase$7.fail_aroundBody4((ZBoxBackupBase$7)args[0], (ErrorCode)state[1]);return null;
  }
}
