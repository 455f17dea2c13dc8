/*
 * Lets AspectJ around advice proceed into ZBoxBackupBase.lambda$6_aroundBody34 with the eight
 * values captured at the call.
 */
package org.fenlario.externalbackup.zbox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.volume.VolumeVO;

public class ZBoxBackupBase$AjcClosure35 extends AroundClosure
{
  public ZBoxBackupBase$AjcClosure35(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    // Slots in order: target, hypervisor backend, backup inventory, recover message, recover
    // reply, volume row, WhileCompletion, JoinPoint; each cast must match its slot.
    Object[] state = this.state;
    ZBoxBackupBase.lambda$6_aroundBody34((ZBoxBackupBase)state[0], (ZBoxBackupHypervisorBackend)state[1], (ZBoxBackupInventory)state[2], (RecoverVmZBoxBackupMsg)state[3], (RecoverVolumeZBoxBackupReply)state[4], (VolumeVO)state[5], (WhileCompletion)state[6], (JoinPoint)state[7]);
    return null;
  }
}
