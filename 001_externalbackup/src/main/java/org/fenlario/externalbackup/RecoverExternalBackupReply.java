package org.fenlario.externalbackup;

import org.fenlario.header.message.MessageReply;

public class RecoverExternalBackupReply extends MessageReply {
}
