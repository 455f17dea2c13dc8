/*
 * Adapts the agent's reply to an init-backup command into a plain Completion. A reply is read as
 * an InitZBoxBackupRsp and then reported as a bare success, and an error code passes through
 * unchanged.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.kvm.KvmResponseWrapper;

class InitZBoxBackupCompletion extends ReturnValueCompletion<KvmResponseWrapper> {
    final ZBoxBackupKvmBackend backend;

    private final Completion completion;

    /**
     * The backup and backups arguments go only to the superclass, and the outer completion is the
     * only receiver of the result.
     */
    InitZBoxBackupCompletion(ZBoxBackupKvmBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.backend = backend;
        this.completion = completion;
    }

    public void success(KvmResponseWrapper ret) {
        ZBoxBackupKvmBackend.InitZBoxBackupRsp rsp = ret.getResponse(ZBoxBackupKvmBackend.InitZBoxBackupRsp.class);
        completion.success();
    }

    public void fail(ErrorCode err) {
        completion.fail(err);
    }
}
