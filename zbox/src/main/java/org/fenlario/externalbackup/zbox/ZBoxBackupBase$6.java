/*
 * Completion that answers a RecoverVolumeZBoxBackupMsg over the bus once the recovery it was
 * handed to has finished. success and fail each first run the SetThreadContextAspect
 * before-advice. They then pass a closure to AsyncBackupAspect, which leads to aroundBody2 or
 * aroundBody6. Those wrap the real body in a second closure under CompletionSingleCallAspect. Both
 * paths send the same reply object, so a failure writes its error into that object before it goes
 * out.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$6
extends Completion
{
  /**
   * Owning base object; its bus field sends the reply on both paths.
   */
  final ZBoxBackupBase base;
  /**
   * Message being answered; it stays fixed from construction on, as does the reply beside it.
   */
  private final RecoverVolumeZBoxBackupMsg msg;
  private final RecoverVolumeZBoxBackupReply reply;

  ZBoxBackupBase$6(ZBoxBackupBase base, AsyncBackup parent, AsyncBackup[] children, RecoverVolumeZBoxBackupMsg msg, RecoverVolumeZBoxBackupReply reply)
  {
    super(parent, children);
    this.base = base;
    this.msg = msg;
    this.reply = reply;
    // parent and children go to Completion, and the HasThreadContextAspect after-advice then runs
    // on the built object.
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }

  @Override
  public void success()
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZBoxBackupBase$6$AjcClosure3(new Object[] { this }));
  }

  @Override
  public void fail(ErrorCode err)
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZBoxBackupBase$6$AjcClosure7(new Object[] { this, err }));
  }

  static final void success_aroundBody0(ZBoxBackupBase$6 completion)
  {
    // Success sends the reply untouched, so it carries no error.
    completion.base.bus.reply(completion.msg, completion.reply);
  }

  // wraps the success body in the single-call guard
  static final void success_aroundBody2(ZBoxBackupBase$6 completion)
  {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new ZBoxBackupBase$6$AjcClosure1(new Object[] { completion }));
  }

  static final void fail_aroundBody4(ZBoxBackupBase$6 completion, ErrorCode err)
  {
    // The error must be set before bus.reply, or the sender would see a successful reply.
    completion.reply.setError(err);
    completion.base.bus.reply(completion.msg, completion.reply);
  }

  // wraps the failure body in the single-call guard
  static final void fail_aroundBody6(ZBoxBackupBase$6 completion, ErrorCode err)
  {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new ZBoxBackupBase$6$AjcClosure5(new Object[] { completion, err }));
  }
}
