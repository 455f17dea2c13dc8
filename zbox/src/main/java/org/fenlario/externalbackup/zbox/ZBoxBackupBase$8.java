/*
 * Completion that runs when a loop of steps ends and answers a RecoverVmZBoxBackupMsg. done passes
 * through AsyncBackupAspect to done_aroundBody0, which replies with the first error of the list
 * handed to done (the steps add theirs there; the list captured at construction stays empty).
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class ZBoxBackupBase$8
extends WhileDoneCompletion
{
  final ZBoxBackupBase base;
  /**
   * Error list shared with whoever built this completion; done reads the list handed to it instead.
   */
  private final ErrorCodeList err;
  private final RecoverVolumeZBoxBackupReply reply;
  private final RecoverVmZBoxBackupMsg msg;

  ZBoxBackupBase$8(ZBoxBackupBase base, AsyncBackup parent, AsyncBackup[] children, ErrorCodeList err, RecoverVolumeZBoxBackupReply reply, RecoverVmZBoxBackupMsg msg)
  {
    super(parent, children);
    this.base = base;
    this.err = err;
    this.reply = reply;
    this.msg = msg;
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }

  public void done(ErrorCodeList errorCodeList)
  {
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new ZBoxBackupBase$8$AjcClosure1(new Object[] { this, errorCodeList }));
  }

  // replies with the first collected error, if any
  static final void done_aroundBody0(ZBoxBackupBase$8 completion, ErrorCodeList errorCodeList)
  {
    // With an empty list the reply goes out with no error; with two causes, only the one at index
    // 0 is reported.
    if (!errorCodeList.getCauses().isEmpty()) {
      completion.reply.setError(errorCodeList.getCauses().get(0));
    }
    completion.base.bus.reply(completion.msg, completion.reply);
  }
}
