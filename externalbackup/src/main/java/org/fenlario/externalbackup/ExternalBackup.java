package org.fenlario.externalbackup;

import org.fenlario.header.core.Completion;
import org.fenlario.header.message.Message;

/**
 * One backup record at work: the service hands it the messages addressed to the backup.
 * ExternalBackupBase answers the init, complete, cancel and delete messages through the hooks;
 * the recover hook runs when a node starts on a database restored from the backup.
 */
public interface ExternalBackup {
    void handleMessage(Message msg);

    void initHook(Completion completion);

    void completeHook(Completion completion);

    void cancelHook(String apiId, Completion completion);

    void deleteHook(Completion completion);

    void recoverHook(Completion completion);
}
