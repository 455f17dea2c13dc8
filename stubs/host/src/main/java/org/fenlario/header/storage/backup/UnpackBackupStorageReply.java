// Stand-in for the host: the answer to UnpackBackupStorageMsg.
package org.fenlario.header.storage.backup;

import org.fenlario.header.message.MessageReply;

public class UnpackBackupStorageReply extends MessageReply {
}
