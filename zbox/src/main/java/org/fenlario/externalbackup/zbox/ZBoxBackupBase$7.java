/*
 * Completion that answers a RecoverVmZBoxBackupMsg with a reply typed as
 * RecoverVolumeZBoxBackupReply once the work it was handed to ends. success and fail first apply
 * the SetThreadContextAspect before-advice. They then hand a closure to AsyncBackupAspect, which
 * reaches aroundBody2 or aroundBody6. Those nest the body under CompletionSingleCallAspect before
 * it replies on the base's bus. One reply object is shared by both paths, and only the failure
 * path writes an error into it.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$7
extends Completion
{
  /**
   * Owning base object; its bus sends the reply.
   */
  final ZBoxBackupBase base;
  private final RecoverVmZBoxBackupMsg msg;
  /**
   * Reply fixed at construction; success sends it as is, and failure adds the error first.
   */
  private final RecoverVolumeZBoxBackupReply reply;

  ZBoxBackupBase$7(ZBoxBackupBase base, AsyncBackup parent, AsyncBackup[] children, RecoverVmZBoxBackupMsg msg, RecoverVolumeZBoxBackupReply reply)
  {
    super(parent, children);
    this.base = base;
    this.msg = msg;
    this.reply = reply;
    // parent and children go to Completion, and the HasThreadContextAspect after-advice then runs
    // on this object.
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }

  @Override
  public void success()
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZBoxBackupBase$7$AjcClosure3(new Object[] { this }));
  }

  @Override
  public void fail(ErrorCode err)
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZBoxBackupBase$7$AjcClosure7(new Object[] { this, err }));
  }

  static final void success_aroundBody0(ZBoxBackupBase$7 completion)
  {
    // No error is set here, so the sender reads the reply as a success.
    completion.base.bus.reply(completion.msg, completion.reply);
  }

  // wraps the success body in the single-call guard
  static final void success_aroundBody2(ZBoxBackupBase$7 completion)
  {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new ZBoxBackupBase$7$AjcClosure1(new Object[] { completion }));
  }

  static final void fail_aroundBody4(ZBoxBackupBase$7 completion, ErrorCode err)
  {
    // The error is written before sending; if the two lines were swapped, the reply would go out
    // looking successful.
    completion.reply.setError(err);
    completion.base.bus.reply(completion.msg, completion.reply);
  }

  // wraps the failure body in the single-call guard
  static final void fail_aroundBody6(ZBoxBackupBase$7 completion, ErrorCode err)
  {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new ZBoxBackupBase$7$AjcClosure5(new Object[] { completion, err }));
  }
}
