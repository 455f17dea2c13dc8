/*
 * Around closure for the archive callback: run takes the callback from args[0] and the
 * MessageReply from captured state[1], then calls run_aroundBody0.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZBoxBackupBase$9$1$AjcClosure1 extends AroundClosure
{
  public ZBoxBackupBase$9$1$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;ZBoxBackupBase$9$1.run_aroundBody0((ZBoxBackupBase$9$1)args[0], (MessageReply)state[1]);return null;
  }
}
