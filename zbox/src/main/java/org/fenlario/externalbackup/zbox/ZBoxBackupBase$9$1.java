/*
 * Bus callback for the ArchiveBackupStorageMsg sent by the pack-backup-storage flow. run applies
 * the SetThreadContextAspect before-advice and then goes through AsyncBackupAspect to
 * run_aroundBody0. That body either fails the flow trigger with the reply's error, or records the
 * archive size and install path in the shared backup info and moves the flow on.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.backup.ArchiveBackupStorageMsg;
import org.fenlario.header.storage.backup.ArchiveBackupStorageReply;

class ZBoxBackupBase$9$1
extends CloudBusCallBack
{
  final ZBoxBackupBase$9 flow;
  /**
   * Flow trigger to advance; each reply calls exactly one of fail or next.
   */
  private final FlowTrigger trigger;
  /**
   * Backup info shared with the flow; it is filled only when the reply succeeds.
   */
  private final ZBoxBackupStorageBackupInfo info;
  /**
   * The request that was sent; the recorded install path is read from it rather than from the
   * reply.
   */
  private final ArchiveBackupStorageMsg pmsg;

  ZBoxBackupBase$9$1(ZBoxBackupBase$9 flow, AsyncBackup parent, AsyncBackup[] children, FlowTrigger trigger, ZBoxBackupStorageBackupInfo info, ArchiveBackupStorageMsg pmsg)
  {
    super(parent, children);
    this.flow = flow;
    this.trigger = trigger;
    this.info = info;
    this.pmsg = pmsg;
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }

  public void run(MessageReply reply)
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$9$1$AjcClosure1(new Object[] { this, reply }));
  }

  // records size and install path of the archived backup storage
  static final void run_aroundBody0(ZBoxBackupBase$9$1 callback, MessageReply reply)
  {
    // On failure info is left untouched, and the return keeps next from also firing.
    if (!reply.isSuccess()) {
      callback.trigger.fail(reply.getError());
      return;
    }
    // The cast is reached only by successful replies.
    ArchiveBackupStorageReply r = (ArchiveBackupStorageReply)reply.castReply();
    callback.info.setSize(r.getSize());
    callback.info.setInstallPath(callback.pmsg.getTargetInstallPath());
    callback.trigger.next();
  }
}
